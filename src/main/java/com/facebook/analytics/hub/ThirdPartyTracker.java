/*
 * Fans analytics calls out to ThinkingAnalytics, under a main app id and an optional ref app id,
 * and to Firebase, Facebook, Tenjin and Yandex. Each is behind its MJSDK.getIsUse* switch and a
 * ready flag set through the static setIs* methods. Switches and flags are read inside the posted
 * task, so a send depends on state when the task runs. Main-app TG events pass routeTgEvent, whose
 * isTgReady fixes tgState once SdkBridge reports loading done. Firebase counts gather in
 * pendingCounts under lock, are mirrored to the mjothers_tmp store and go out as one event per key
 * three minutes after the first count.
 */
package com.facebook.analytics.hub;

import json.EventParams;

import json.JsonParamCodec;

import sdk.helper.Encryptor;

import sdk.helper.KeyValueStore;

import sdk.helper.StringChecks;

import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that passes analytics calls on to ThinkingAnalytics, Firebase, Facebook, Tenjin and
 * Yandex. Most public entry points post their work to TaskExecutor.instance, so callers return at
 * once. A reporter whose ready flag is still false reschedules itself every 2000 ms, with no limit
 * on attempts.
 */
public class ThirdPartyTracker {

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    public static ThirdPartyTracker thisInstance = new ThirdPartyTracker();
    /**
     * Empty until setTgMAId runs. TGER and the main-app user calls pass it to
     * ThinkingAnalyticsSDK.sharedInstance as it is, even when empty; only the login, logout and
     * identify calls skip an empty id.
     */
    public String tgMainAppId = "";
    /**
     * Empty means no ref app: TGAdER, TGAdEUR and setTGRAUP then use the main id, while addTGRUP,
     * setTGRUP and setTGRUPO send nothing.
     */
    public String tgRefAppId = "";
    /**
     * Read by TGAdE and TGAdEU when their task runs, and by getITGCNT. No method here writes it,
     * so it stays true unless outside code changes the public field.
     */
    public boolean tgEnabled = true;
    // -1 = not yet decided, 1 = reporting allowed, 0 = not allowed
    public int tgState = -1;
    /**
     * Filled from the native TGNtFtE list the first time an event is routed. Arrays.asList makes
     * it fixed-size, so it is only ever replaced, never added to.
     */
    public List<String> eventWhitelist = new ArrayList<>();
    /**
     * A boxed Boolean; getOUW unboxes it, so it must never be set to null.
     */
    public Boolean userWriteFlag = true;
    /**
     * The four ready flags are plain fields written by setIsTjIS, setIsFIS, setIsFIES and
     * setIsYmIS and read from posted tasks. Within this class firebaseReady is read only by
     * getIsFIS; fiE and fiSUP gate on FirebaseBridge.getFiIS instead.
     */
    public boolean tenjinReady = false;
    public boolean firebaseReady = false;
    public boolean facebookReady = false;
    public boolean yandexReady = false;
    /**
     * Parsed once from gfbFEM by sfbSpE and reused afterwards.
     */
    public JSONObject cachedFacebookEvents = null;
    /**
     * Guards pendingCounts and its persisted copy. Every method that reads or writes the map holds
     * it.
     */
    public final Object lock = new Object();
    // Keys are the event name, optionally followed by "##" and its parameters as JSON
    public Map<String, Integer> pendingCounts = new HashMap<>();

    /**
     * Replays saved events, grouped by save date, for every bucket except today's, which keeps
     * collecting. A bucket is removed only after all its events were handed on. Any parse error
     * ends the whole pass silently, and later buckets stay stored for another call.
     */
    public static void flushPendingEvents(String key, String eventName, String today) {
        // Everything runs in one posted task. Each replayed event is only posted by TGAdEU, so
        // removing a bucket does not wait for its events to be sent.
        TaskExecutor.instance.postToHandlerThread(() -> {
            try {
                HashMap<String, String> savedEvents = KeyValueStore.getInstance().getAll(key);
                for (String saveDate : savedEvents.keySet()) {
                    // today must be written exactly like the stored keys; any difference in form
                    // makes today's bucket count as a past one, and it is replayed.
                    if (!today.contentEquals(saveDate)) {
                        String jsonEvents = savedEvents.get(saveDate);
                        // An empty bucket is neither sent nor removed.
                        if (!jsonEvents.isEmpty()) {
                            // A bucket that is not a JSON object throws here, which ends the pass
                            // with this bucket and the ones not yet reached still stored.
                            JSONObject jsonObject = new JSONObject(jsonEvents);
                            // The date key must hold the year at characters 0-3, the month at 5-6
                            // and the day at 8-9. Date(int,int,int) takes the year minus 1900 and
                            // a zero-based month, and builds local midnight.
                            Date eventDate = new Date(Integer.valueOf(saveDate.substring(0, 4)) - 1900, Integer.valueOf(saveDate.substring(5, 7)) - 1, Integer.valueOf(saveDate.substring(8, 10)));
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(eventDate.getTime());
                            // Adding the zone and DST offsets turns local midnight into UTC
                            // midnight of the same day. For example, at UTC+3 local midnight is
                            // 21:00 UTC the day before, and adding 3 h gives 00:00 UTC.
                            calendar.add(Calendar.MILLISECOND, calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
                            // Traced with TGAdEUR: at UTC+3 this is 00:00 UTC of the saved day,
                            // TGAdEUR subtracts the same 3 h, and ThinkingAnalytics gets local
                            // midnight of that day as the event time.
                            Date dateNoZone = new Date(calendar.getTimeInMillis());

                            Iterator<String> it = jsonObject.keys();
                            while (it.hasNext()) {
                                String timeWithEvent = it.next();
                                // Each stored value must be a JSON object; its key is not sent.
                                // Every event in the bucket gets the same time, in seconds.
                                TGAdEU(eventName, jsonObject.getJSONObject(timeWithEvent).toString(), dateNoZone.getTime() / 1000);
                            }
                            // If one event in the bucket fails to parse, the events before it are
                            // already posted, this removal is skipped, and the whole bucket is
                            // replayed on a later call.
                            KeyValueStore.getInstance().removeKey(key, saveDate);
                        }
                    }
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * Merges every property stored under key into one JSON object and hands it to addTGRUP as a
     * user_add on the ref app. An empty store still sends "{}".
     */
    public static void flushPendingUsers(String key) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            HashMap<String, String> savedData = KeyValueStore.getInstance().getAll(key);
            JSONObject jsonObject = new JSONObject();
            try {
                for (String props : savedData.keySet()) {
                    jsonObject.put(props, savedData.get(props));
                }
                addTGRUP(jsonObject.toString());
                // Runs as soon as the send is posted, whether or not addTGRUP later sends
                // anything.
                KeyValueStore.getInstance().clearStore(key);
            } catch (JSONException e) {
                // A JSONException from put skips both addTGRUP and clearStore, leaving the store
                // for the next call.
                e.printStackTrace();
            }
        });
    }

    /**
     * tgEnabled is read when the task runs, not when the call is made.
     */
    public static void TGAdE(String eventName, String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // This task only decides whether to go on; TGAdER then posts a second task, so the
            // send happens at least two queued tasks after the call.
            TGAdE(eventName, properties, getInstance().tgEnabled);
        });
    }

    /**
     * Goes to the ref app id when one is set, otherwise to the main one. It waits until
     * DeviceInfo.getIsGAID() is true and SdkBridge.getRNtUTS() is non-zero, retrying every 2000 ms. Invalid JSON
     * properties are logged and the event is dropped, with no retry.
     */
    public static void TGAdER(String eventName, String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // The app id is picked again on every attempt, so a ref id set while the event waits
            // is used by the next retry.
            String appId = getInstance().tgMainAppId;
            if (!getInstance().tgRefAppId.isEmpty()) {
                appId = getInstance().tgRefAppId;
            }
            try {
                // Both conditions are read again on each retry; while either fails, the event
                // keeps waiting for as long as the handler keeps running tasks.
                if (DeviceInfo.getIsGAID() && 0 != SdkBridge.getRNtUTS()) {
                    JSONObject jsonObject;
                    if (null == properties || properties.isEmpty()) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(properties);
                    }
                    // These three keys overwrite any caller keys with the same names.
                    jsonObject.put("ts", SdkBridge.getRNtUTS());
                    jsonObject.put("platform", "android");
                    // idfa holds the GAID only after Encryptor.encrypt; the raw value is not put
                    // into the event.
                    jsonObject.put("idfa", Encryptor.encrypt(DeviceInfo.getgAID()));
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, appId).track(eventName, jsonObject);
                } else {
                    // The retry calls TGAdER again, which posts once more, so each round costs the
                    // 2000 ms delay plus one more queued task.
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        TGAdER(eventName, properties);
                    }, 2000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * As TGAdE, but with a time; tgEnabled is also read when the task runs.
     */
    public static void TGAdEU(String eventName, String properties, long epochSecond) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // epochSecond is captured unchanged, so a delayed or retried event keeps the time it
            // was given.
            TGAdEU(eventName, properties, epochSecond, getInstance().tgEnabled);
        });
    }

    /**
     * Same waiting, app-id choice and added keys as TGAdER, with epochSecond given in seconds.
     */
    public static void TGAdEUR(String eventName, String properties, long epochSecond) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            String appId = getInstance().tgMainAppId;
            if (!getInstance().tgRefAppId.isEmpty()) {
                appId = getInstance().tgRefAppId;
            }
            try {
                // Same gate as TGAdER. ts is the SdkBridge.getRNtUTS value at send time, while the
                // track time comes from epochSecond, so the two can differ.
                if (DeviceInfo.getIsGAID() && 0 != SdkBridge.getRNtUTS()) {
                    JSONObject jsonObject;
                    if (null == properties || properties.isEmpty()) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(properties);
                    }
                    jsonObject.put("ts", SdkBridge.getRNtUTS());
                    jsonObject.put("platform", "android");
                    jsonObject.put("idfa", Encryptor.encrypt(DeviceInfo.getgAID()));
                    // Shift the time back by the local zone and DST offsets
                    Calendar calendar = Calendar.getInstance();
                    // Seconds to milliseconds: an epochSecond of 60 becomes 60000 ms.
                    calendar.setTimeInMillis(epochSecond * 1000);
                    // At UTC+2 without DST, 7200000 ms are subtracted.
                    calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
                    Date calendarWithNoZone = new Date(calendar.getTimeInMillis());
                    // This three-argument track is what carries the shifted time; TGAdER uses the
                    // two-argument form.
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, appId).track(eventName, jsonObject, calendarWithNoZone);
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        TGAdEUR(eventName, properties, epochSecond);
                    }, 2000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Always uses the main app id and has no readiness check of its own; the gating is done in
     * routeTgEvent.
     */
    public static void TGER(String eventName, String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            try {
                // Null or empty properties send an empty object. Invalid JSON throws before track,
                // so that event is printed and lost.
                if (null == properties || properties.isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    // tgMainAppId is read inside the task, so it has to be set before the task
                    // runs, not only before the call.
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).track(eventName, jsonObject);
                } else {
                    JSONObject jsonObject = new JSONObject(properties);
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).track(eventName, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Routing runs on the handler thread, so the whitelist and readiness are read later, not at call time.
     */
    public static void TGEwNN(String eventName, String properties) {
        getInstance().scheduleTgEvent(eventName, properties);
    }

    /**
     * Nothing is sent unless MJSDK.getIsUseTG() is true. Whitelisted events skip isTgReady, except
     * when DeviceInfo.getLC() is "CN" in any case.
     */
    private void routeTgEvent(String eventName, String properties) {
        // Loaded lazily. An empty setting splits to [""], a one-item list, so even then the
        // setting is read only once per process.
        if (eventWhitelist.isEmpty()) {
            eventWhitelist = Arrays.asList(TGNtFtE().split(","));
        }
        // Example: a whitelisted gga_game_login with getLC() "cn" is not whitelisted here and must
        // pass isTgReady like any other event.
        boolean isWhitelisted = eventWhitelist.contains(eventName) && !DeviceInfo.getLC().equalsIgnoreCase("CN");
        // isTgReady is called only for events that are not whitelisted, so a whitelisted event
        // never triggers the one-time tgState decision.
        if (MJSDK.getIsUseTG() && (isWhitelisted || isTgReady())) {
            // Event names are compared ignoring case. For these two events null or an empty
            // string starts from empty params.
            if (eventName.equalsIgnoreCase("gga_first_login") || eventName.equalsIgnoreCase("gga_game_login")) {
                EventParams eventParams = new EventParams();
                if (properties != null && !properties.isEmpty()) {
                    eventParams = JsonParamCodec.parse(properties);
                }
                // The flag is read from FirebaseBridge when the event is routed, not when the game
                // reported it.
                eventParams.values.put("tga_if_frtrack", FirebaseBridge.getInstance().getFiIS());
                TGER(eventName, eventParams.toJson());
            } else {
                // Every other event goes on unchanged; TGER turns null or empty properties into an
                // empty object.
                TGER(eventName, properties);
            }
        }
    }

    /**
     * These three wrappers check MJSDK.getIsUseYAM on the caller's thread, in the schedule
     * methods, before anything is posted. When it is false, the call does nothing.
     */
    public static void YAMAUP(String properties) {
        getInstance().scheduleYandexUserAdd(properties);
    }

    public static void YAME(String eventName, String properties) {
        getInstance().scheduleYandexEvent(eventName, properties);
    }

    public static void YAMSUP(String properties) {
        getInstance().scheduleYandexUserSet(properties);
    }

    /**
     * counters must be a JSON object; bad input is ignored silently.
     */
    public static void aTaRP(String userKey, String counters) {
        // Nothing goes to ThinkingAnalytics here: the sums are only stored in KeyValueStore under
        // userKey. This catch sees parse errors only, because addTgCounterValues does its work in
        // a posted task with its own catch.
        try {
            JSONObject jsonObject = new JSONObject(counters);
            getInstance().addTgCounterValues(userKey, jsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * Adds each numeric value to the float stored under userKey and eventKey, starting from 0. For
     * example, a stored 1.5 plus an Integer 2 gives 3.5. Values that are not numbers add 0 but
     * still write the key. The sum is taken in float, so large Long values lose precision. If an
     * error happens partway, keys already written stay written.
     */
    public static void addTgCounterValues(String userKey, JSONObject counters) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            try {
                HashMap<String, Float> currentCounters = KeyValueStore.getInstance().getAll(userKey);
                Iterator<String> iterator = counters.keys();
                while (iterator.hasNext()) {
                    String eventKey = iterator.next();
                    double floatToAdd = 0;
                    // Text parsed by org.json yields Integer, Long or Double numbers, so the Float
                    // branch is reached only when a Float was put into the object directly.
                    if (counters.get(eventKey) instanceof Double) {
                        floatToAdd = (double) counters.get(eventKey);
                    } else if (counters.get(eventKey) instanceof Integer) {
                        floatToAdd = ((Integer) counters.get(eventKey)).intValue();
                    } else if (counters.get(eventKey) instanceof Float) {
                        floatToAdd = (float) counters.get(eventKey);
                    } else if (counters.get(eventKey) instanceof Long) {
                        floatToAdd = ((Long) counters.get(eventKey)).longValue();
                    }
                    Float currentVal = currentCounters.get(eventKey);
                    if (null == currentVal) {
                        currentVal = 0f;
                    }
                    // Float keeps a 24-bit mantissa. A stored 16777216 plus an Integer 1 sums to
                    // 16777217, which rounds back to 16777216, so the count does not move.
                    KeyValueStore.getInstance().putFloat(userKey, eventKey, currentVal + (float) floatToAdd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Ref app only. It is skipped when the ref id is empty, TG is off, or properties is null or
     * empty.
     */
    public static void addTGRUP(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseTG() && !getInstance().tgRefAppId.isEmpty() && null != properties && !properties.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(properties);
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgRefAppId).user_add(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null or empty properties call user_delete instead of doing nothing. Gated by isTgReady,
     * unlike the ref-app variants.
     */
    public static void addTGUP(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseTG() && getInstance().isTgReady()) {
                try {
                    if (null == properties || properties.isEmpty()) {
                        // aDClLl and aDStLl always pass fixed JSON, so they reach user_add and
                        // never this delete.
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).user_delete();
                    } else {
                        JSONObject jsonObject = new JSONObject(properties);
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).user_add(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Empty properties clear all super properties. There is no isTgReady check here.
     */
    public static void setTGEPP(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // Only the TG switch is checked, so super properties are set or cleared even while
            // tgState is 0.
            if (MJSDK.getIsUseTG()) {
                try {
                    if (null == properties || properties.isEmpty()) {
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).clearSuperProperties();
                    } else {
                        JSONObject jsonObject = new JSONObject(properties);
                        // The SDK adds super properties to every later event of the main-app
                        // instance, including those sent through TGER.
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).setSuperProperties(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When Yandex is not ready, it retries through scheduleYandexEvent, so the retrying stops once
     * MJSDK.getIsUseYAM() turns false.
     */
    private void sendYandexEvent(String eventName, String properties) {
        if (yandexReady) {
            try {
                // reportEvent takes the attributes as a JSON string, so properties is passed
                // unparsed; an exception drops the event with no retry.
                YandexMetrica.reportEvent(eventName, properties);
            } catch (Exception e) {

            }
        } else {
            TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                retryYandexEvent(eventName, properties);
            }, 2000);
        }
    }

    private void retryYandexEvent(String eventName, String properties) {
        scheduleYandexEvent(eventName, properties);
    }

    /**
     * Integer, Float and Double values become counter deltas. Other types are logged and skipped,
     * including Long, which org.json uses for integers outside int range. The profile id is set
     * before each report. Any exception drops the whole profile.
     */
    private void sendYandexUserAdd(String properties) {
        if (yandexReady) {
            try {
                UserProfile.Builder profileBuilder = UserProfile.newBuilder();
                JSONObject propertiesObject = new JSONObject(properties);
                Iterator<String> keys = propertiesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = propertiesObject.get(key);
                    if (value instanceof Integer) {
                        // Example: {"coins":5,"xp":1.5} adds 5 to coins and 1.5 to xp, while
                        // {"big":3000000000} parses to a Long and is skipped.
                        profileBuilder.apply(Attribute.customCounter(key).withDelta((int) value));
                    } else if (value instanceof Float) {
                        profileBuilder.apply(Attribute.customCounter(key).withDelta((float) value));
                    } else if (value instanceof Double) {
                        profileBuilder.apply(Attribute.customCounter(key).withDelta((double) value));
                    } else {
                        LogUtil.logWarn("unsupport yam user vaule");
                    }
                }
                // An empty object, or one whose values were all skipped, still builds and reports
                // a profile with no attributes.
                UserProfile profile = profileBuilder.build();
                // gDID is read at send time, and setUserProfileID runs before every report so that
                // the profile lands on that id.
                YandexMetrica.setUserProfileID(FirebaseBridge.gDID());
                YandexMetrica.reportUserProfile(profile);
            } catch (Exception e) {

            }
        } else {
            TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                retryYandexUserAdd(properties);
            }, 2000);
        }
    }

    private void retryYandexUserAdd(String properties) {
        scheduleYandexUserAdd(properties);
    }

    /**
     * String, Boolean, Integer, Float and Double values are set as attributes. Other types,
     * including Long, are logged and skipped.
     */
    private void sendYandexUserSet(String properties) {
        if (yandexReady) {
            try {
                UserProfile.Builder profileBuilder = UserProfile.newBuilder();
                JSONObject propertiesObject = new JSONObject(properties);
                Iterator<String> keys = propertiesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = propertiesObject.get(key);
                    if (value instanceof String) {
                        // Example: {"name":"a","vip":true,"lv":3} sets one string, one boolean and
                        // one number attribute.
                        profileBuilder.apply(Attribute.customString(key).withValue((String) value));
                    } else if (value instanceof Boolean) {
                        profileBuilder.apply(Attribute.customBoolean(key).withValue((Boolean) value));
                    } else if (value instanceof Integer) {
                        profileBuilder.apply(Attribute.customNumber(key).withValue((int) value));
                    } else if (value instanceof Float) {
                        profileBuilder.apply(Attribute.customNumber(key).withValue((float) value));
                    } else if (value instanceof Double) {
                        profileBuilder.apply(Attribute.customNumber(key).withValue((double) value));
                    } else {
                        // Nested objects, arrays and JSONObject.NULL also land here and are
                        // skipped.
                        LogUtil.logWarn("unsupport yam user vaule");
                    }
                }
                UserProfile profile = profileBuilder.build();
                YandexMetrica.setUserProfileID(FirebaseBridge.gDID());
                YandexMetrica.reportUserProfile(profile);
            } catch (Exception e) {

            }
        } else {
            TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                retryYandexUserSet(properties);
            }, 2000);
        }
    }

    private void retryYandexUserSet(String properties) {
        scheduleYandexUserSet(properties);
    }

    /**
     * Uses the ref app id if set and falls back to the main one. setTGRUP instead sends nothing
     * without a ref id.
     */
    public static void setTGRAUP(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            String appId = getInstance().tgMainAppId;
            if (!getInstance().tgRefAppId.isEmpty()) {
                appId = getInstance().tgRefAppId;
            }
            // There is no isTgReady check, so this send does not wait for tgState or depend on it.
            if (MJSDK.getIsUseTG() && null != properties && !properties.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(properties);
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, appId).user_set(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ref-app user_set that needs TG on, a ref id and non-empty properties; isTgReady is not
     * consulted.
     */
    public static void setTGRUP(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseTG() && !getInstance().tgRefAppId.isEmpty() && null != properties && !properties.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(properties);
                    ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgRefAppId).user_set(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends nothing when DeviceInfo.getInstance().casTaP returns true for these properties.
     */
    public static void setTGRUPO(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseTG() && !getInstance().tgRefAppId.isEmpty() && null != properties && !properties.isEmpty()) {
                try {
                    // casTaP is asked before the JSON is parsed, on the handler thread; when it
                    // returns true, the properties are not sent.
                    boolean exists = DeviceInfo.getInstance().casTaP(properties);
                    if (!exists) {
                        JSONObject jsonObject = new JSONObject(properties);
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgRefAppId).user_set(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null or empty properties call user_delete.
     */
    public static void setTGUP(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseTG() && getInstance().isTgReady()) {
                try {
                    if (null == properties || properties.isEmpty()) {
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).user_delete();
                    } else {
                        JSONObject jsonObject = new JSONObject(properties);
                        // user_set replaces each property's value, where addTGUP's user_add adds
                        // to it.
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).user_set(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses user_setOnce on the main app, and is skipped when casTaP returns true.
     */
    public static void setTGUPO(String properties) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // Unlike setTGUP, null or empty properties send nothing here instead of calling
            // user_delete.
            if (MJSDK.getIsUseTG() && getInstance().isTgReady() && null != properties && !properties.isEmpty()) {
                try {
                    boolean exists = DeviceInfo.getInstance().casTaP(properties);
                    if (!exists) {
                        JSONObject jsonObject = new JSONObject(properties);
                        ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, getInstance().tgMainAppId).user_setOnce(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Does nothing
    public static void fiTPE(long totalValue, String currencyCode) {
    }

    // Does nothing
    public static void fiTPEC(Context context, long amountMicros, String currencyCode) {
    }

    /**
     * A plain write from the caller's thread; tasks already queued read the new id when they run.
     */
    public static void setTgMAId(String tgMAId) {
        getInstance().tgMainAppId = tgMAId;
    }

    public static void setTgRAId(String tgRAId) {
        getInstance().tgRefAppId = tgRAId;
    }

    // Comma list of TG events sent even while cFC keeps full reporting closed
    public static String TGNtFtE() {
        return SdkBridge.nativeSetting("mjsdk.tg.event_whitelist");
    }

    /**
     * The body is empty and the argument is ignored.
     */
    public static void setFUP(String tgMAId) {

    }

    public String getTgMAId() {
        return tgMainAppId;
    }

    public String getTgRAId() {
        return tgRefAppId;
    }

    /**
     * The ref instance is skipped when its id equals the main one, so the same instance is not
     * logged in twice. nlgiMjTG runs even when TG is off.
     */
    public void lgiMjTG(String accountId) {
        if (MJSDK.getIsUseTG()) {
            // Runs on the caller's thread, unlike the posted senders, so the ids and
            // currentActivity are read at call time.
            if (!ThirdPartyTracker.getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgMAId()).login(accountId);
            }
            if (!ThirdPartyTracker.getInstance().getTgRAId().isEmpty() && !ThirdPartyTracker.getInstance().getTgRAId().contentEquals(ThirdPartyTracker.getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgRAId()).login(accountId);
            }
        }
        nlgiMjTG(accountId);
    }

    /**
     * Same main/ref rule as lgiMjTG.
     */
    public void lgoMjTG() {
        if (MJSDK.getIsUseTG()) {
            if (!ThirdPartyTracker.getInstance().getTgMAId().isEmpty()) {
                // Logout leaves in place the Firebase mj_account_id that nlgiMjTG set.
                ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgMAId()).logout();
            }
            if (!ThirdPartyTracker.getInstance().getTgRAId().isEmpty() && !ThirdPartyTracker.getInstance().getTgRAId().contentEquals(ThirdPartyTracker.getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgRAId()).logout();
            }
        }
    }

    /**
     * Calling it after loading can fix tgState for good, since isTgReady makes its one decision on
     * the first call once loading is done.
     */
    public static boolean iTGESVD() {
        return getInstance().isTgReady();
    }

    /**
     * Returns the public static field thisInstance, which every method here goes through.
     */
    public static ThirdPartyTracker getInstance() {
        return thisInstance;
    }

    public static boolean getITGCNT() {
        return ThirdPartyTracker.getInstance().tgEnabled;
    }

    public static void setIsFIS(boolean isFiIS) {
        ThirdPartyTracker.getInstance().firebaseReady = isFiIS;
    }

    public static boolean getIsFIES() {
        return ThirdPartyTracker.getInstance().facebookReady;
    }

    public static void setIsFIES(boolean isFIES) {
        ThirdPartyTracker.getInstance().facebookReady = isFIES;
    }

    public static void setIsTjIS(boolean isTjIS) {
        ThirdPartyTracker.getInstance().tenjinReady = isTjIS;
    }

    public static void setIsYmIS(boolean isYmIS) {
        ThirdPartyTracker.getInstance().yandexReady = isYmIS;
    }

    public static boolean getIsFIS() {
        return ThirdPartyTracker.getInstance().firebaseReady;
    }

    /**
     * Not the same flag as getIsFIS: this asks FirebaseBridge, and it is what fiE and fiSUP wait
     * on.
     */
    public static boolean getIsFiIS() {
        return FirebaseBridge.getInstance().getFiIS();
    }

    /**
     * Alias of getIsTjIS; both read tenjinReady.
     */
    public static boolean getIsTIS() {
        return getIsTjIS();
    }

    public static boolean getIsTjIS() {
        return ThirdPartyTracker.getInstance().tenjinReady;
    }

    public static boolean getIsYmIS() {
        return ThirdPartyTracker.getInstance().yandexReady;
    }

    public static boolean getOUW() {
        return ThirdPartyTracker.getInstance().userWriteFlag;
    }

    /**
     * A null or empty event name is dropped without a retry.
     */
    public static void fE(String eventName) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseF() && eventName != null && !eventName.isEmpty()) {
                if (ThirdPartyTracker.getInstance().facebookReady) {
                    // A new AppEventsLogger is built from currentActivity for each event, and
                    // facebookReady is read in the task.
                    AppEventsLogger.newLogger(MJSDK.currentActivity).logEvent(eventName);
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        fE(eventName);
                    }, 2000);
                }
            }
        });
    }

    /**
     * As fE, with parameters turned into a Bundle by DeviceInfo.jsonStringToBundle; parameters is
     * not checked for null or empty before that.
     */
    public static void fEWB(String eventName, String parameters) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseF() && eventName != null && !eventName.isEmpty()) {
                if (ThirdPartyTracker.getInstance().facebookReady) {
                    AppEventsLogger.newLogger(MJSDK.currentActivity).logEvent(eventName, DeviceInfo.getInstance().jsonStringToBundle(parameters));
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        fEWB(eventName, parameters);
                    }, 2000);
                }
            }
        });
    }

    /**
     * Read from the native setting on every Tenjin send; nothing caches it.
     */
    public String getTjAK() {
        return SdkBridge.nativeSetting("mjsdk.tenjin.api_key");
    }

    public static void tjE(String eventName) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // Only null is filtered; unlike in fE, an empty name still goes to Tenjin.
            if (MJSDK.getIsUseT() && eventName != null) {
                if (ThirdPartyTracker.getInstance().tenjinReady) {
                    TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK()).eventWithName(eventName);
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        tjE(eventName);
                    }, 2000);
                }
            }
        });
    }

    /**
     * When there is no current activity the event is dropped, not retried. Empty parameters send
     * an empty Bundle.
     */
    public static void fiE(String eventName, String parameters) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseFiA() && eventName != null && !eventName.isEmpty()) {
                // The activity is checked before readiness, so its absence drops the event even
                // while Firebase is still not ready.
                if (MJSDK.currentActivity == null) {
                    return;
                }
                if (getIsFiIS()) {
                    if (parameters == null || parameters.isEmpty()) {
                        Bundle emptyBundle = new Bundle();
                        FirebaseAnalytics.getInstance(MJSDK.currentActivity).logEvent(eventName, emptyBundle);
                    } else {
                        FirebaseAnalytics.getInstance(MJSDK.currentActivity).logEvent(eventName, DeviceInfo.getInstance().jsonStringToBundle(parameters));
                    }
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        fiE(eventName, parameters);
                    }, 2000);
                }
            }
        });
    }

    /**
     * Counts one occurrence of baseKey with itemId. Nothing is sent now; the total goes to
     * Firebase in the next flush of pendingCounts.
     */
    public static void fiEBt(String baseKey, String itemId) {
        getInstance().scheduleEventCount(baseKey, itemId);
    }

    /**
     * Example: with {"lv##a":2} pending, fiEBtOd("lv","b") removes lv##a and stores lv##b with 3,
     * so only the latest itemId is kept.
     */
    public void fiEBtOd(String eventKey, String itemId) {
        scheduleIncrementPrefix(eventKey, itemId);
    }

    /**
     * Calls the static flushPendingEvents through the instance, which has the same effect as
     * calling it on the class.
     */
    public static void sRBEs(String key, String eventName, String today) {
        getInstance().flushPendingEvents(key, eventName, today);
    }

    /**
     * Static flushPendingUsers called through the instance, like sRBEs.
     */
    public static void sdATaRp(String key) {
        getInstance().flushPendingUsers(key);
    }

    /**
     * A null or empty key or value is ignored.
     */
    public static void fiSUP(String key, String value) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // Both checks run inside the task, and a null or empty key or value is dropped before
            // any retry is scheduled. Unlike fiE, currentActivity is not checked.
            if (MJSDK.getIsUseFiA() && key != null && value != null) {
                if (!key.isEmpty() && !value.isEmpty()) {
                    if (getIsFiIS()) {
                        FirebaseAnalytics.getInstance(MJSDK.currentActivity).setUserProperty(key, value);
                    } else {
                        TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                            fiSUP(key, value);
                        }, 2000);
                    }
                }
            }
        });
    }

    /**
     * "INVALID" falls back to USD. Currency.getInstance throws on an unknown code; that is caught
     * and the purchase is dropped.
     */
    public static void fLP(double amount, String currencyCode) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            try {
                if (MJSDK.getIsUseF() && currencyCode != null && !currencyCode.isEmpty()) {
                    if (ThirdPartyTracker.getInstance().facebookReady) {
                        AppEventsLogger logger = AppEventsLogger.newLogger(MJSDK.currentActivity);
                        if (currencyCode.isEmpty() || currencyCode.contentEquals("INVALID")) {
                            // BigDecimal.valueOf goes through Double.toString, so an amount of
                            // 0.99 is logged as exactly 0.99.
                            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"));
                        } else {
                            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currencyCode));
                        }
                    } else {
                        TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                            fLP(amount, currencyCode);
                        }, 2000);
                    }
                }
            } catch (Exception e) {

            }
        });
    }

    /**
     * When fromNow is false, the first attempt waits 35000 ms and then runs as fromNow true.
     */
    public static void tjEWSV(String eventName, String value, boolean fromNow) {
        // The delay branch checks neither MJSDK.getIsUseT nor eventName; both are checked when the
        // delayed call runs.
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (fromNow) {
                if (MJSDK.getIsUseT() && eventName != null) {
                    if (ThirdPartyTracker.getInstance().tenjinReady) {
                        TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK()).eventWithNameAndValue(eventName, value);
                    } else {
                        TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                            // fromNow is true on this path, so retries wait 2000 ms and never
                            // repeat the 35000 ms first delay.
                            tjEWSV(eventName, value, fromNow);
                        }, 2000);
                    }
                }
            } else {
                TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                    tjEWSV(eventName, value, true);
                }, 35000);
            }
        });
    }

    public static void tjEWV(String eventName, int value) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            if (MJSDK.getIsUseT() && eventName != null) {
                if (ThirdPartyTracker.getInstance().tenjinReady) {
                    // This overload passes value as an int, where tjEWSV passes a String.
                    TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK()).eventWithNameAndValue(eventName, value);
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        tjEWV(eventName, value);
                    }, 2000);
                }
            }
        });
    }

    /**
     * Sends device, locale and memory details with the stack to Firebase and to TG. A failure
     * while reading memory is swallowed, and the event still goes out without those keys.
     */
    public static void tgFiTANRDE(String stackTrace) {
        // Built on the caller's thread; only the sends are posted, by fiE and by MJSDK.TGE.
        JSONObject eventProps = new JSONObject();
        try {
            eventProps.put("dv", Build.MODEL);
            eventProps.put("osv", Build.VERSION.RELEASE);
            eventProps.put("ct", DeviceInfo.getLC());
            eventProps.put("am", MJSDK.gtAMy());
            eventProps.put("tm", MJSDK.gtTMy());
            eventProps.put("stack", stackTrace);

            try {
                // Memory is reported in MiB: 268435456 bytes / 1024 / 1024 = 256.0.
                float bytesPerKb = 1024.0f;
                float maxMemory = ((float) Runtime.getRuntime().maxMemory()) / bytesPerKb / bytesPerKb;
                eventProps.put("rmax", maxMemory);
                float totalMemory = ((float) Runtime.getRuntime().totalMemory()) / bytesPerKb / bytesPerKb;
                eventProps.put("rtotal", totalMemory);
                float freeMemory = ((float) Runtime.getRuntime().freeMemory()) / bytesPerKb / bytesPerKb;
                eventProps.put("rfree", freeMemory);
                Activity currentActivity = MJSDK.currentActivity;
                // With no activity, astotal is left out but the other keys are still sent.
                if (currentActivity != null) {
                    // getMemoryClass is in megabytes.
                    ActivityManager manager = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    eventProps.put("astotal", manager.getMemoryClass());
                }
            } catch (Exception e) {

            }

            fiE("mt_ANR_check", eventProps.toString());
            // Both events carry the same JSON; an exception earlier in the outer try sends
            // neither.
            MJSDK.TGE("tga_ANR_check", eventProps.toString());
        } catch (Exception e) {

        }
    }

    // Does nothing
    public static void tgFiTCBPE(long amount, String currencyCode) {
    }

    public static void tjPE(String productId, String currencyCode, int quantity, double unitPrice, String transactionId, String receiptData) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            // All four strings must be non-null or the purchase is dropped with no retry; quantity
            // and unitPrice are passed on unchecked.
            if (MJSDK.getIsUseT() && productId != null && currencyCode != null && transactionId != null && receiptData != null) {
                if (ThirdPartyTracker.getInstance().tenjinReady) {
                    TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK()).transaction(productId, currencyCode, quantity, unitPrice, transactionId, receiptData);
                } else {
                    TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> {
                        tjPE(productId, currencyCode, quantity, unitPrice, transactionId, receiptData);
                    }, 2000);
                }
            }
        });
    }

    /**
     * The flag is tgEnabled; when set, the event goes to the ref app (main app when no ref id)
     * through TGAdER.
     */
    public static void TGAdE(String eventName, String properties, boolean flag) {
        if (flag) {
            TGAdER(eventName, properties);
        }
    }

    /**
     * As the three-argument TGAdE, but it goes to TGAdEUR with epochSecond in seconds.
     */
    public static void TGAdEU(String eventName, String properties, long epochSecond, boolean flag) {
        if (flag) {
            TGAdEUR(eventName, properties, epochSecond);
        }
    }

    /**
     * Same as TGEwNN: the event goes to the main app through routeTgEvent.
     */
    public static void TGE(String eventName, String properties) {
        TGEwNN(eventName, properties);
    }

    // Counts as TG user_add on the main app: levels started and levels cleared
    public static void aDClLl() {
        addTGUP("{\"level_clear_count\":1}");
    }

    public static void aDStLl() {
        addTGUP("{\"level_start_count\":1}");
    }

    /**
     * gLFi and nSPLl send "": TGER turns it into an empty object and fiE into an empty Bundle.
     */
    public static void gLFi() {
        reportPlayEvent("level_fail", "");
    }

    public static void nFhLl(int value) {
        reportPlayEvent("level_finish", "{\"level\":" + value + "}");
    }

    public static void nSPLl() {
        reportPlayEvent("level_skip", "");
    }

    public static void nStLl(int value) {
        reportPlayEvent("level_start", "{\"level\":" + value + "}");
    }

    /**
     * A level or play event of the game: to TG as "gga_" + name (routed as MJSDK.TGE), to
     * Firebase as name, and to Facebook when the gfbFEM map names it.
     */
    public static void reportPlayEvent(String name, String properties) {
        // Example: nStLl(7) gives gga_level_start with {"level":7} to TG, level_start with level 7
        // to Firebase, and a Facebook event only if gfbFEM maps level_start.
        TGEwNN("gga_" + name, properties);
        fiE(name, properties);
        // sfbSpE runs on the caller's thread and may parse gfbFEM there; only its fE call is
        // posted.
        getInstance().sfbSpE(name);
    }

    // The account id also goes to Firebase, whether TG is on or not
    public static void nlgiMjTG(String accountId) {
        fiSUP("mj_account_id", accountId);
    }

    // Opens full TG reporting once the SDK has loaded only when the setting is "1"
    private static boolean cFC() {
        // A null setting gives false here rather than throwing, so a missing setting keeps full
        // reporting closed.
        return "1".equals(SdkBridge.nativeSetting("mjsdk.tg.full_report"));
    }

    /**
     * Example: {"id":"42","name":"A"} is stored as fb_id and fb_name.
     */
    public static void sTaFbUP(String properties) {
        setTGUPWithPrefix("fb_", properties);
    }

    public static void sTaGCUPes(String properties) {
        setTGUPWithPrefix("gc_", properties);
    }

    public static void sTaGgUP(String properties) {
        setTGUPWithPrefix("gg_", properties);
    }

    /**
     * Sets the profile JSON as main-app user properties, each key prefixed by its source so that
     * the Facebook, Google and Play Games "id" and "name" do not overwrite each other.
     */
    private static void setTGUPWithPrefix(String prefix, String properties) {
        try {
            JSONObject profile = new JSONObject(properties);
            JSONObject prefixed = new JSONObject();
            Iterator<String> keys = profile.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types; only the keys change.
                prefixed.put(prefix + key, profile.get(key));
            }
            // setTGUP applies the TG switch and isTgReady. An empty profile becomes "{}", which is
            // not empty, so user_set is called with nothing rather than user_delete.
            setTGUP(prefixed.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saAp() {
        reportPlayEvent("share_app", "");
    }

    // JSON object that maps SDK event names to Facebook event names
    public static String gfbFEM() {
        return SdkBridge.nativeSetting("mjsdk.facebook.event_map");
    }

    /**
     * Shorthand with "" parameters, which fiE sends as an empty Bundle.
     */
    public static void fiE(String eventName) {
        fiE(eventName, "");
    }

    /**
     * Shorthand with "" properties, which TGAdER turns into an empty object before adding ts,
     * platform and idfa.
     */
    public static void TGAdE(String name) {
        TGAdE(name, "");
    }

    /**
     * Maps eventName to a Facebook event name through the cached JSON; names not in it are not
     * sent. If parsing fails, the cache stays null and the next call parses again.
     */
    public void sfbSpE(String eventName) {
        try {
            if (this.cachedFacebookEvents == null) {
                // Example: with a map {"share_app":"fb_share"}, saAp leads to fE("fb_share"),
                // while names not in the map send nothing to Facebook.
                this.cachedFacebookEvents = new JSONObject(gfbFEM());
            }
            if (this.cachedFacebookEvents.has(eventName)) {
                fE(this.cachedFacebookEvents.getString(eventName));
            }
        } catch (Exception e) {

        }
    }

    // The state is decided once the SDK has loaded; until then reporting is allowed
    public final boolean isTgReady() {
        if (-1 == this.tgState) {
            // SdkBridge is asked only while tgState is -1. Before loading, every call returns true
            // and leaves tgState at -1.
            if (SdkBridge.getInstance().gsLdLbS()) {
                // Decided only once; after this, cFC is never called again.
                this.tgState = cFC() ? 1 : 0;
            } else {
                return true;
            }
        }

        // Only 0 or 1 come from cFC, so 0 returns false on every later call; there is no path back
        // to -1 here.
        if (this.tgState <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Same main/ref rule as lgiMjTG.
     */
    public void stTGDID(String userId) {
        // identify runs on the caller's thread and does not check isTgReady.
        if (MJSDK.getIsUseTG()) {
            if (!ThirdPartyTracker.getInstance().getTgMAId().isEmpty()) {
                ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgMAId()).identify(userId);
            }
            if (!ThirdPartyTracker.getInstance().getTgRAId().isEmpty() && !ThirdPartyTracker.getInstance().getTgRAId().contentEquals(ThirdPartyTracker.getInstance().getTgMAId())) {
                ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTgRAId()).identify(userId);
            }
        }
    }

    public final void scheduleTgEvent(String eventName, String properties) {
        // Posts routeTgEvent; the TG switch, whitelist and readiness are all read when it runs.
        TaskExecutor.instance.postToHandlerThread(() -> {
            routeTgEvent(eventName, properties);
        });
    }

    /**
     * When Yandex is off nothing is queued, which also ends any retry chain.
     */
    public final void scheduleYandexEvent(String eventName, String properties) {
        if (MJSDK.getIsUseYAM()) {
            TaskExecutor.instance.postToHandlerThread(() -> {
                sendYandexEvent(eventName, properties);
            });
        }
    }

    /**
     * Same switch rule as scheduleYandexEvent. retryYandexUserAdd re-enters here, so turning
     * Yandex off ends its retries too.
     */
    public final void scheduleYandexUserAdd(String properties) {
        if (MJSDK.getIsUseYAM()) {
            TaskExecutor.instance.postToHandlerThread(() -> {
                sendYandexUserAdd(properties);
            });
        }
    }

    public final void scheduleYandexUserSet(String properties) {
        if (MJSDK.getIsUseYAM()) {
            TaskExecutor.instance.postToHandlerThread(() -> {
                sendYandexUserSet(properties);
            });
        }
    }

    public final void scheduleEventCount(String eventName, String itemId) {
        // Posted, so incrementExactCount never runs on the caller's thread; the lock still guards
        // it against load and flush.
        TaskExecutor.instance.postToHandlerThread(() -> {
            incrementExactCount(eventName, itemId);
        });
    }

    public final void scheduleIncrementPrefix(String eventKey, String itemId) {
        TaskExecutor.instance.postToHandlerThread(() -> {
            incrementPrefixCount(eventKey, itemId);
        });
    }

    /**
     * 180000 ms = 3 minutes after the first count goes into an empty map.
     */
    public final void scheduleCountFlush() {
        TaskExecutor.instance.postToHandlerThreadDelayed(() -> {
            // flushPendingCountsAsync posts once more, so the flush is a second task queued after
            // the delay ends.
            flushPendingCountsAsync();
        }, 180000);
    }

    public final void scheduleLoadPendingCounts() {
        TaskExecutor.instance.postToHandlerThread(() -> {
            loadPendingCounts();
        });
    }

    private void flushPendingCountsAsync() {
        TaskExecutor.instance.postToHandlerThread(() -> {
            flushPendingCounts();
        });
    }

    /**
     * The key is eventName, or eventName + "##" + itemId. The map is persisted after every
     * increment so counts survive a restart until rfiEBt reloads them.
     */
    private void incrementExactCount(String eventName, String itemId) {
        synchronized (lock) {
            // A flush is scheduled only when the map goes from empty to non-empty, so each batch
            // gets one flush.
            if (pendingCounts.isEmpty()) {
                scheduleCountFlush();
            }
            String key = eventName;
            // itemId must not contain "##": flushPendingCounts parses only the text between the
            // first and second separator as params.
            if (!StringChecks.isEmpty(itemId)) {
                // Example: fiEBt("buy","{\"id\":1}") twice gives buy##{"id":1} with count 2,
                // flushed as Firebase event buy with id 1 and count 2.
                key = eventName + "##" + itemId;
            }
            Integer currentCount = pendingCounts.get(key);
            if (currentCount == null) {
                currentCount = 0;
            }
            pendingCounts.put(key, currentCount + 1);
            KeyValueStore.getInstance().putString("mjothers_tmp", "fiEBt", new EventParams((Map) pendingCounts).toJson());
        }
    }

    // Replaces any entry with the same event name, carrying its count over
    private void incrementPrefixCount(String eventKey, String itemId) {
        synchronized (lock) {
            if (pendingCounts.isEmpty()) {
                scheduleCountFlush();
            }
            String key = eventKey;
            if (!StringChecks.isEmpty(itemId)) {
                key = eventKey + "##" + itemId;
            }
            // If both lv and lv##a are pending, HashMap order decides which one is carried over,
            // and the other stays as a separate key.
            Integer currentCount = 0;
            for (Map.Entry<String, Integer> entry : pendingCounts.entrySet()) {
                // Only the first entry whose name before "##" matches is taken over.
                String[] parts = entry.getKey().split("##");
                if (parts[0].contentEquals(eventKey)) {
                    currentCount = entry.getValue();
                    // Removing inside the for-each is only safe because of the break right after
                    // it.
                    pendingCounts.remove(entry.getKey());
                    break;
                }
            }
            // When no entry matched, the count starts at 1, as in incrementExactCount.
            pendingCounts.put(key, currentCount + 1);
            KeyValueStore.getInstance().putString("mjothers_tmp", "fiEBt", new EventParams((Map) pendingCounts).toJson());
        }
    }

    /**
     * Replaces the map with the stored copy and schedules a flush; an empty store changes nothing.
     */
    private void loadPendingCounts() {
        synchronized (lock) {
            String stored = KeyValueStore.getInstance().getString("mjothers_tmp", "fiEBt", "");
            if (StringChecks.isEmpty(stored)) {
                return;
            }
            // Every increment writes the full map, so the stored copy normally equals the
            // in-memory one and counts made before the load are kept. A flush may already be
            // pending; flushing an empty map only writes "" again.
            pendingCounts = (Map) JsonParamCodec.parseAs(Map.class, stored);
            scheduleCountFlush();
        }
    }

    /**
     * Sends each key as a Firebase event: the part before "##" is the name, and the part after it
     * is parsed as params with "count" added. For example, count 2 on level_up##{"lv":3} sends
     * level_up with {"lv":3,"count":2}.
     */
    private void flushPendingCounts() {
        // Holding the lock here keeps any increment or load from changing the map while it is
        // walked and cleared.
        synchronized (lock) {
            for (Map.Entry<String, Integer> entry : pendingCounts.entrySet()) {
                String[] parts = entry.getKey().split("##");
                EventParams params;
                if (parts.length > 1) {
                    params = JsonParamCodec.parse(parts[1]);
                } else {
                    params = new EventParams();
                }
                params.values.put("count", entry.getValue());
                // fiE drops the event while Firebase analytics is off, the name is empty or no
                // activity exists; the counts are cleared either way.
                fiE(parts[0], params.toJson());
            }
            // fiE only posts the sends, so clearing here does not wait for delivery.
            pendingCounts.clear();
            // The stored copy is emptied as well, and loadPendingCounts treats "" as nothing to
            // restore, so a restart after a flush does not send the same counts twice.
            KeyValueStore.getInstance().putString("mjothers_tmp", "fiEBt", "");
        }
    }

    /**
     * Restores counts persisted before a restart and schedules their flush.
     */
    public void rfiEBt() {
        scheduleLoadPendingCounts();
    }

    public void setOUW(boolean value) {
        // Autoboxed into userWriteFlag, so this setter cannot make the field null.
        userWriteFlag = value;
    }
}
