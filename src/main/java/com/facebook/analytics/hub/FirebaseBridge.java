package com.facebook.analytics.hub;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.CommonConfigFailureListener;
import app.core.CommonConfigSuccessListener;
import app.core.ConfigCheckThread;
import app.core.DatabaseAnonymousSignInListener;
import app.core.DatabaseFacebookSignInListener;
import app.core.DatabaseSignInListener;
import app.core.DeleteFileAnonymousSignInListener;
import app.core.DeleteFileFacebookSignInListener;
import app.core.DeleteFileSignInListener;
import app.core.DownloadFileAnonymousSignInListener;
import app.core.DownloadFileFacebookSignInListener;
import app.core.DownloadFileSignInListener;
import app.core.ExceptionUploadThread;
import app.core.ForceDownloadFileAnonymousSignInListener;
import app.core.ForceDownloadFileFacebookSignInListener;
import app.core.ForceDownloadFileSignInListener;
import app.core.ForceUploadFileAnonymousSignInListener;
import app.core.ForceUploadFileFacebookSignInListener;
import app.core.ForceUploadFileSignInListener;
import app.core.GameFileDownloadFailureListener;
import app.core.GameFileDownloadSuccessListener;
import app.core.GameFileSync;
import app.core.GameFileUploadThread;
import app.core.InfoboxUpdateAnonymousSignInListener;
import app.core.InfoboxUpdateFacebookSignInListener;
import app.core.InfoboxUpdateSignInListener;
import app.core.InfoboxVersionAnonymousSignInListener;
import app.core.InfoboxVersionFacebookSignInListener;
import app.core.InfoboxVersionSignInListener;
import app.core.MetaDataAnonymousSignInListener;
import app.core.MetaDataFacebookSignInListener;
import app.core.MetaDataSignInListener;
import app.core.NeedDownloadAnonymousSignInListener;
import app.core.NeedDownloadFacebookSignInListener;
import app.core.NeedDownloadSignInListener;
import app.core.ScoresAnonymousSignInListener;
import app.core.ScoresFacebookSignInListener;
import app.core.ScoresSignInListener;
import app.core.SubmitScoreAnonymousSignInListener;
import app.core.SubmitScoreFacebookSignInListener;
import app.core.SubmitScoreSignInListener;
import app.core.TaskResultReporter;
import app.core.UploadExceptionAnonymousSignInListener;
import app.core.UploadExceptionFacebookSignInListener;
import app.core.UploadExceptionSignInListener;
import app.core.UrlDownloadThread;
import app.core.UserDataSaveFailureListener;
import app.core.UserDataSaveSuccessListener;
import app.core.UserDocumentFailureListener;
import app.core.UserDocumentSuccessListener;
import app.core.UserScoreAnonymousSignInListener;
import app.core.UserScoreFacebookSignInListener;
import app.core.UserScoreSignInListener;

import callback.DownloadCallback;
import callback.ResultCallback;

import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.AccessToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import json.EventParams;
import json.JsonParamCodec;

import playgame.PlayGameManager;

import sdk.helper.Encryptor;
import sdk.helper.KeyValueStore;
import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseBridge {
    /**
     * Shared singleton. getInstance returns it, and every static getter and setter below reads or
     * writes this object's fields through getInstance.
     */
    public static FirebaseBridge INSTANCE = new FirebaseBridge();
    /**
     * Reassigned to FirebaseAuth.getInstance() by each entry point just before it checks for a
     * current user, so it always holds the default app's auth once any sign-in path has run.
     */
    public FirebaseAuth auth;
    /**
     * Set to true by analyticsInitDelayed once the consent value is non-zero. While consent stays
     * 0 it keeps its false default, because that method only reschedules itself.
     */
    public boolean ready = false;
    /**
     * Master switch combined with the MJSDK feature flags in almost every feature path. This class
     * only reads it, so turning a feature off at run time means assigning false from outside.
     */
    public boolean enabled = true;
    /**
     * Non-zero lets getFiCL and getFiCS read remote config values regardless of cacheMode.
     * setFLTFFi sets it and getFLTFFi reads it.
     */
    public long cacheVersion = 0;
    /**
     * Starts at -1, which readTestValue treats as "fetch not finished" and keeps waiting on. A
     * failed Firebase init sets it to 0. A value of 1 also opens remote config reads when
     * cacheVersion is 0.
     */
    public short cacheMode = -1;
    /**
     * Comma-separated key,value,key,value list stored by setFiTCg. gFiTV1 and gFiTV2 split it
     * again on every call instead of caching the parsed array.
     */
    public String pairs = "";
    /**
     * Comma-separated list whose first field is returned by gFiTGId and whose second field is
     * returned by gFiTTId.
     */
    public String ids = "";
    /**
     * gtFiDBD compares only the calendar day of this date with today. This class reads it but
     * never assigns it.
     */
    public Date lastCheckDate;
    /**
     * fetchRemoteConfig passes this value to setMinimumFetchIntervalInSeconds, so the default 3600
     * means at least an hour between fetches unless debug mode forces 0.
     */
    public long fileCacheMs = 3600;
    /**
     * Sign-in state of the default FirebaseAuth. It is a boxed Boolean that is unboxed in if
     * tests, so it must never be set to null through setSignedInFor.
     */
    public Boolean signedIn = false;
    /**
     * The "livefirestore" app. It is created once in initLiveFirebase and then reused, because
     * initializing a second app under the same name is rejected by FirebaseApp.
     */
    public FirebaseApp liveApp = null;
    /**
     * True only after anonymous sign-in on liveApp succeeds or finds a current user.
     * scheduleUserDocument, loadCommonConfig, loadUserDocument and sFisUD do nothing while it is
     * false.
     */
    public Boolean liveSignedIn = false;
    /**
     * The latest infobox version read from the database by checkInfoboxVersionInternal, stored
     * whether or not an update is needed.
     */
    public int version = 0;
    /**
     * gtFiDBD starts at most one UrlDownloadThread while this is true and then clears it. It is
     * set back to true only when lastCheckDate falls on a different day.
     */
    public Boolean needFetch = true;
    /**
     * Value that gtFiDBD returns when it is non-empty and lastCheckDate is today. This class never
     * assigns it.
     */
    public String dateKey = "";
    /**
     * Holds the FileDownloadTask started by downloadGameFileIfNewer, so that clDlFiF can report
     * whether that download has finished.
     */
    public com.google.firebase.storage.FileDownloadTask uploadTask;
    /**
     * sFiRpDC writes this value under the current user's version key and then resets it to 0. This
     * class never assigns it any other value.
     */
    public long storedVersion = 0;
    /**
     * The "metajoyma" app used by the meta storage downloads and metadata reads. It is built
     * lazily inside ensureMetaSignIn.
     */
    public FirebaseApp metaApp = null;
    /**
     * Once true, ensureMetaSignIn runs its action at once, without touching auth.
     */
    public Boolean metaSignedIn = false;
    /**
     * True while a meta anonymous sign-in is in flight. Concurrent ensureMetaSignIn calls poll
     * every second until it clears instead of starting a second sign-in.
     */
    public Boolean metaPending = false;
    /**
     * Firestore of the "fsemjact" app, set by itFSeMjAct. While it is null, the read path reports
     * an empty result and the set and update paths do nothing.
     */
    public FirebaseFirestore firestore = null;
    /**
     * Chooses the source of the storage user id in getStorageUserId, and thereby every storage
     * path and version key. The default is the PlayGameManager player id.
     */
    public int authType = Config.SYNC_TYPE_GAMECENTER;

    /**
     * Values of the live Firestore documents (commoncfg bundle and cfg, the user document),
     * merged until fisLUUI hands them on.
     */
    public JSONObject liveUserInfo = new JSONObject();

    // Called after each live Firestore load: the merged values become TG user properties
    public static void fisLUUI() {
        FirebaseBridge self = getInstance();
        // An empty merge is not sent to TG, but the reset below still runs.
        if (self.liveUserInfo.length() > 0) {
            ThirdPartyTracker.setTGUP(self.liveUserInfo.toString());
        }
        // Starts the next batch from an empty object, so keys from documents already handed on are
        // not sent again.
        self.liveUserInfo = new JSONObject();
    }

    // The test config pairs, from the remote config key named by mjsdk.firebase.test_config_key
    public static void iFiTCDFF() {
        // The flag true makes readTestValue store the value with setFiTCg, and false makes it use
        // setFiTGD.
        readTestValue("mjsdk.firebase.test_config_key", true);
    }

    // The test group ids, from the remote config key named by mjsdk.firebase.test_group_key
    public static void iFiTGDFF() {
        readTestValue("mjsdk.firebase.test_group_key", false);
    }

    /**
     * Waits on the handler thread, every second as ThCFiT does, while remote config is on and
     * its fetch has not ended (getFFiT() -1), then stores the value as pairs or ids.
     */
    private static void readTestValue(String setting, boolean config) {
        // The setting names a remote config key, and getFiCS reads that key. With remote config
        // off the wait is skipped, and getFiCS returns "", so pairs or ids become empty. The wait
        // has no cap while cacheMode stays -1.
        if (MJSDK.getIsUseFiC() && -1 == getFFiT()) {
            // The same arguments are reposted, so one call can keep re-queuing itself every second
            // until the fetch ends or remote config is turned off.
            TaskExecutor.instance.postToHandlerThreadDelayed(() -> readTestValue(setting, config), 1000);
        } else if (config) {
            setFiTCg(getFiCS(SdkBridge.nativeSetting(setting)));
        } else {
            setFiTGD(getFiCS(SdkBridge.nativeSetting(setting)));
        }
    }

    // Six comma fields of the FirebaseOptions for the "livefirestore" app, in initLiveFirebase's order
    public static String nGFiLP() {
        return SdkBridge.nativeSetting("mjsdk.firebase.live_options");
    }

    // Six comma fields of the FirebaseOptions for the "metajoyma" app, in ensureMetaSignIn's order
    public static String nGFiMaP() {
        return SdkBridge.nativeSetting("mjsdk.firebase.meta_options");
    }

    /**
     * Every early exit in the activity read paths calls this with false and an empty payload.
     * The result goes to TG as the event gga_mj_activity.
     */
    public static void nRdFSeMjAct(boolean duplicate, String payload) {
        // EventParams.put takes the value first and the key second, the same order used by the
        // other TG events in this file.
        ThirdPartyTracker.TGEwNN("gga_mj_activity", new EventParams().put(duplicate, "duplicate").put(payload, "data").toJson());
    }

    // The Firebase Cloud Messaging token
    public static void sFiCMTn(String value) {
        ThirdPartyTracker.setTGUP(new EventParams().put(value, "fcm_token").toJson());
    }

    // The Firebase Analytics app instance id
    public static void sFiIID(String value) {
        ThirdPartyTracker.setTGUP(new EventParams().put(value, "firebase_iid").toJson());
    }

    /**
     * All three live document setters feed the same liveUserInfo, so a key in a later document
     * overwrites the same key from an earlier one until fisLUUI runs.
     */
    public static void sFisLB(String value) {
        mergeLiveDocument(value);
    }

    /**
     * Carries the cfg document of the live app into the merged TG user properties.
     */
    public static void sFisLGC(String value) {
        mergeLiveDocument(value);
    }

    /**
     * Carries the user document read from the userandroid collection into the merged TG user
     * properties.
     */
    public static void sFisLUD(String value) {
        mergeLiveDocument(value);
    }

    // An empty or unreadable document adds nothing
    private static void mergeLiveDocument(String value) {
        try {
            // Only top-level keys are merged, and nested objects are copied whole. A parse error
            // leaves the merged object untouched, because it is thrown before any key is copied.
            JSONObject document = new JSONObject(value);
            Iterator<String> keys = document.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                getInstance().liveUserInfo.put(key, document.get(key));
            }
        } catch (JSONException e) {

        }
    }

    public static FirebaseBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the first comma field of ids, or "" when ids is null or empty. Example: "g1,t1"
     * gives "g1". String.split keeps a leading empty field, so ",t1" gives "".
     */
    public String gFiTGId() {
        String result = "";

        if(ids != null && ids.length() > 0) {
            String[] items = ids.split(",");
            if(items.length > 0) {
                result = items[0];
            }
        }

        return result;
    }

    /**
     * Returns the second comma field of ids, or "". Example: "g1,t1" gives "t1", and "g1" alone
     * gives "" because the array has only one item.
     */
    public String gFiTTId() {
        String result = "";

        if(ids != null && ids.length() > 0) {
            String[] items = ids.split(",");
            if(items.length > 1) {
                result = items[1];
            }
        }

        return result;
    }

    public String gFiTV1(int pairIndex) {
        String result = "";
        // The pairIndex check comes before the split, so an index of 0 or less returns "" without
        // touching the array.
        if(pairs != null && pairs.length() > 0 && pairIndex >= 1) {
            String[] items = pairs.split(",");
            if(items.length > (pairIndex - 1) * 2) {
                // For pair i = pairIndex (starting at 1) this is field 2(i-1). With pairs "k1,v1,k2,v2" and
                // i=2, the field is index 2, "k2". An i below 1 gives "".
                result = items[(pairIndex - 1) * 2];
            }
        }
        return result;
    }

    /**
     * Returns the value of pair i (starting at 1), which is field 2(i-1)+1. With "k1,v1,k2,v2" and
     * i=2 that is index 3, "v2". With "k1,v1,k2" and i=2, the length 3 is not above 3, so the
     * result is "".
     */
    public String gFiTV2(int pairIndex) {
        String result = "";
        if(pairs != null && pairs.length() > 0 && pairIndex >= 1) {
            String[] items = pairs.split(",");
            if(items.length > (pairIndex - 1) * 2 + 1) {
                result = items[(pairIndex - 1) * 2 + 1];
            }
        }
        return result;
    }

    /**
     * Same value as resolveDeviceId, including the side effect of storing a newly derived id.
     */
    public static String gDID() {
        return resolveDeviceId();
    }

    /**
     * Returns a stable device UUID string. It prefers the stored id, then a name-based UUID from
     * getAddD, then from getgAID, then from getgApsID, and finally a random UUID. A newly derived
     * value is written to "device_id.xml" so that later calls take the first branch.
     */
    public static String resolveDeviceId() {
        String result = null;

        String existDeviceId = KeyValueStore.getInstance().getString("device_id.xml", "device_id", null);
        String addD = DeviceInfo.getAddD();
        try {
            UUID uuid;
            // A stored id is parsed and printed again instead of being returned raw. A stored
            // string that is not a UUID therefore throws, is caught below, and yields "".
            if(existDeviceId != null) {
                result = UUID.fromString(existDeviceId).toString();
            }else {
                if(!StringChecks.isEmptyUuid(addD)) {
                    // nameUUIDFromBytes hashes the UTF-8 bytes, so the same source string always
                    // maps to the same UUID.
                    uuid = UUID.nameUUIDFromBytes(addD.getBytes("utf8"));
                    result = uuid.toString();
                }else
                {
                    String gADId = DeviceInfo.getgAID();
                    if(!StringChecks.isEmptyUuid(gADId)) {
                        uuid =  UUID.nameUUIDFromBytes(gADId.getBytes("utf8"));
                        result = uuid.toString();
                    }else
                    {
                        String gApsID = DeviceInfo.getgApsID();
                        if(!StringChecks.isEmptyUuid(gApsID)) {
                            uuid = UUID.nameUUIDFromBytes(gApsID.getBytes("utf8"));
                            result = uuid.toString();
                        }else
                        {
                            // Used only when none of the three sources passes
                            // StringChecks.isEmptyUuid. This value differs on every derivation,
                            // which is why it has to be stored.
                            result = UUID.randomUUID().toString();
                        }
                    }
                }
                // Stored only on this derive path. A value that already existed is never
                // rewritten.
                KeyValueStore.getInstance().putString("device_id.xml", "device_id", result);
            }
        }catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String fiStDdRtDy() {
        String path = MJSDK.GInPth();
        // Ensures exactly one trailing slash. Example: "/data/app" becomes "/data/app/", and
        // "/data/app/" is returned unchanged.
        return !path.endsWith("/") ? path + "/" : path;
    }

    /**
     * Only a failure while posting is caught here. The init itself runs later on the handler
     * thread, outside this try.
     */
    public static void iFiND() {
        try {
            getInstance().initMainFirebaseAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initMainFirebaseAsync() {
        // Firebase init runs on the TaskExecutor handler thread, so the analytics, remote config
        // and sign-in work below never blocks the caller.
        TaskExecutor.instance.postToHandlerThread(() -> initMainFirebase());
    }

    private void initMainFirebase() {
        // The remote config block runs first and fails on its own, so an exception here turns off
        // only remote config. The auth block below still runs.
        if(MJSDK.getIsUseFiC()) {
            try {
                FirebaseApp.initializeApp(MJSDK.currentActivity.getApplicationContext());
                // With the first-open-time flag set, the fetch waits for consent and a 10 s delay
                // in analyticsInitDelayed. Without it, the fetch starts at once with fileCacheMs
                // and retry count 0.
                if(MJSDK.getIsUseFirebaseFirstOpenTime()) {
                    analyticsInitDelayed(true);
                }else {
                    fetchRemoteConfig(fileCacheMs, 0);
                }
            } catch (Exception e) {
                MJSDK.setIsUseFiC(false);
                cacheMode = 0;
            }
        }

        // The default auth is needed by any of the database, storage, infobox or cloud function
        // features, so one sign-in here serves all of them.
        if(MJSDK.getIsUseFiDB()
            || MJSDK.getIsUseFiS()
            || MJSDK.getIsUseFiDBI()
            || MJSDK.getIsUseFiCF()) {

            auth = FirebaseAuth.getInstance();
            auth.j();
            // A sign-in is started only when getCurrentUser() returns null. Otherwise signedIn is set at once.
            // Unlike the per-feature entry points below, this path does not check
            // ThirdPartyTracker.getIsFIS().
            if(auth.getCurrentUser() == null)
            {
                if(MJSDK.getIsUseF()) {
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    if(accessToken != null) {
                        auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken())).addOnCompleteListener(new OnCompleteListener<Object>() {
                            @Override
                            public void onComplete(@NonNull Task<Object> task) {
                                // signedIn is recorded before the fallback starts, so it stays
                                // false while the anonymous sign-in is running.
                                signedIn = task.isSuccessful();
                                // A failed credential sign-in falls back to an anonymous sign-in, whose
                                // result goes to TaskResultReporter.
                                if(!task.isSuccessful())
                                {
                                    auth.signInAnonymously()
                                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Object> task) {
                                            TaskResultReporter.reportResult(task, FirebaseBridge.this);
                                        }
                                    });
                                }
                            }
                        });
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new OnCompleteListener<Object>() {
                            @Override
                            public void onComplete(@NonNull Task<Object> task) {
                                TaskResultReporter.reportResult(task, FirebaseBridge.this);
                            }
                        });
                    }
                }else
                {
                    auth.signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultReporter.reportResult(task, FirebaseBridge.this);
                        }
                    });
                }
            }else
            {
                // An existing user from an earlier session counts as signed in without any network
                // call.
                signedIn = true;
            }
        }

        // Runs on every init, whatever the flags, and before any sign-in started above has
        // completed.
        GameFileSync.instance.start();
    }

    public final void fetchRemoteConfig(long cacheExpiration, int retryCount) {
        // debug mode fetches without a minimum interval
        long interval = MJSDK.getIsUseFiCDM() ? 0L : cacheExpiration;
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
        // The interval is in seconds. A value of 0 makes fetchAndActivate reach the server on
        // every call.
        settingsBuilder.setMinimumFetchIntervalInSeconds(interval);
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        // The settings task is not awaited. fetchAndActivate is issued right after it, on the same
        // FirebaseRemoteConfig instance.
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(settings);
        // The failure listener receives the retry count, the interval and this bridge, so it can
        // call fetchRemoteConfig again with a higher count.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnSuccessListener(new RemoteConfigFetchSuccessListener())
                .addOnFailureListener(new RemoteConfigFetchFailureListener(retryCount, cacheExpiration, this));
    }

    /**
     * -1 means remote config has not reported yet. readTestValue polls this value once a second.
     */
    public static short getFFiT() {
        return getInstance().cacheMode;
    }

    /**
     * Returns the cacheVersion stored through setFLTFFi. getFiCL and getFiCS open remote config
     * reads when it is non-zero.
     */
    public static long getFLTFFi() {
        return getInstance().cacheVersion;
    }

    /**
     * Returns the infobox version last written by checkInfoboxVersionInternal through
     * setVersionFor, or 0 before any read.
     */
    public int gIbVe() {
        return version;
    }

    /**
     * Returns the ready flag, which analyticsInitDelayed sets once consent is known.
     */
    public boolean getFiIS() {
        return ready;
    }

    public void setFiIS(boolean isReady) {
        ready = isReady;
    }

    /**
     * Writes to the singleton, not to this, so calling it on any bridge object changes the
     * interval used by later fetches.
     */
    public void setFiCE(long cacheMs) {
        getInstance().fileCacheMs = cacheMs;
    }

    /**
     * Changing the type changes getStorageUserId, so later storage paths and the
     * "firebase_storage" version key move to a different user id.
     */
    public void setSnTe(int type) {
        authType = type;
    }

    /**
     * Returns 0 unless remote config is on, enabled is true, and cacheVersion is non-zero or
     * cacheMode is 1. Example: cacheVersion 0 and cacheMode 0 return 0 without reading config.
     * Exceptions also give 0.
     */
    public static long getFiCL(String key) {
        long result = 0;
        try {
            if(MJSDK.getIsUseFiC() && getInstance().enabled) {
                if (0 != getInstance().cacheVersion) {
                    result = FirebaseRemoteConfig.getInstance().getLong(key);
                }else if ( 1 == getInstance().cacheMode){
                    result = FirebaseRemoteConfig.getInstance().getLong(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same gate as getFiCL but returns "" by default. readTestValue and the test
     * config getters depend on this empty fallback.
     */
    public static String getFiCS(String key) {
        String result = "";
        try {
            if(MJSDK.getIsUseFiC() && getInstance().enabled)
            {
                if(0 != getInstance().cacheVersion) {
                    result = FirebaseRemoteConfig.getInstance().getString(key);
                }else if (1 == getInstance().cacheMode){
                    result = FirebaseRemoteConfig.getInstance().getString(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Target of the 10 s delayed fetch that analyticsInitDelayed schedules for consent value 1. It
     * uses fileCacheMs as read when it runs, with retry count 0.
     */
    private void fetchRemoteConfigWithDelay()
    {
        fetchRemoteConfig(fileCacheMs, 0);
    }

    /**
     * Target of the delayed fetch for consent values other than 0 and 1. It behaves the same as
     * the method above.
     */
    private void fetchRemoteConfigWithDelayAlt()
    {
        fetchRemoteConfig(fileCacheMs, 0);
    }

    /**
     * Reposted target that lets analyticsInitDelayed check consent again with the same fetch flag.
     */
    private void retryAnalyticsInit(boolean fetchConfig) {
        analyticsInitDelayed(fetchConfig);
    }

    /**
     * Waits for SdkBridge.ckNITjFi() to become non-zero, checking every 2 s with no cap. Example:
     * consent 2 skips enabling analytics collection, schedules the fetch after 10000 ms when
     * asked, and marks the bridge ready.
     */
    public final void analyticsInitDelayed(boolean fetchConfig) {
        int consent = SdkBridge.ckNITjFi();
        if(consent == 0) {
            // consent not known yet, try again later
            TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> retryAnalyticsInit(fetchConfig), 2000);
        }else if(1 == consent) {
            // Only consent 1 reaches the setAnalyticsCollectionEnabled(true) call. Other non-zero values skip it.
            FirebaseAnalytics.getInstance(MJSDK.currentActivity.getApplicationContext()).setAnalyticsCollectionEnabled(true);
            // The first remote config fetch is held 10 s after consent is known. initLiveFirebase
            // passes false, so its call never fetches.
            if(fetchConfig) {
                TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> fetchRemoteConfigWithDelay(), 10000);
            }
            // Set before the delayed fetch runs, so ready means consent is known, not that remote
            // config has been fetched.
            ready = true;
        }else {
            if(fetchConfig) {
                TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> fetchRemoteConfigWithDelayAlt(), 10000);
            }
            ready = true;
        }
    }

    /**
     * Any non-zero value makes getFiCL and getFiCS read remote config even while cacheMode is not
     * 1.
     */
    public static void setFLTFFi(long cacheVersion) {
        getInstance().cacheVersion = cacheVersion;
    }

    public static void setFFiT(short cacheMode) {
        getInstance().cacheMode = cacheMode;
    }

    /**
     * Stored as the raw string. gFiTV1 and gFiTV2 split it again on each call.
     */
    public static void setFiTCg(String pairs) {
        getInstance().pairs = pairs;
    }

    public static String getFiTCg() {
        return getInstance().pairs;
    }

    /**
     * Stored as the raw string. gFiTGId and gFiTTId split it again on each call.
     */
    public static void setFiTGD(String ids) {
        getInstance().ids = ids;
    }

    public static String getFiTGD() {
        return getInstance().ids;
    }

    /**
     * Waits for KeyValueStore to be ready, checking every second, then starts one
     * ConfigCheckThread. Each call starts its own chain, so two calls made before the store is
     * ready start two threads.
     */
    public void ThCFiT() {
        if(KeyValueStore.getInstance().ready) {
            new ConfigCheckThread().start();
        }else {
            TaskExecutor.instance.postToHandlerThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ThCFiT();
                }
            }, 1000);
        }
    }

    /**
     * 0 means the last game file download is still running, and 1 means it has finished, succeeded
     * or failed.
     */
    public int clDlFiF() {
        StorageTask task = uploadTask;
        // With no stored task the answer is 1, the same as when isComplete() is true.
        return task != null ? (task.isComplete() ? 1 : 0) : 1;
    }

    /**
     * Resets stored versions to just the current user's entry. Example: with storedVersion 7 and
     * user "p1", the store afterwards holds only "p1version" = 7, and the field is 0.
     */
    public void sFiRpDC() {
        // clearStore removes every key in "firebase_storage", including the version keys of other
        // storage user ids.
        KeyValueStore.getInstance().clearStore("firebase_storage");
        long lastVersion = storedVersion;
        // With an empty storage user id the key is just "version".
        KeyValueStore.getInstance().putLong("firebase_storage", getStorageUserId() + "version", lastVersion);
        storedVersion = 0;
    }

    /**
     * This stored version is what checkGameFileVersion, startGameFileUploadThread and
     * downloadGameFileIfNewer compare remote versions against.
     */
    public void sFiSLV(long fileVersion) {
        KeyValueStore.getInstance().putLong("firebase_storage", getStorageUserId() + "version", fileVersion);
    }

    public static void startExceptionUpload(FirebaseBridge self, String upPathIn, String upPathOut) {
        if(MJSDK.getIsUseFiS() && self.enabled) {
            // ExceptionUploadThread takes the out path before the in path. No sign-in is done
            // here, unlike in ulFiEF.
            new ExceptionUploadThread(upPathOut, upPathIn).start();
        }
    }

    /**
     * Uploads through ExceptionUploadThread once the default auth has a user. When storage is off
     * or disabled, nothing happens and no callback is made.
     */
    public void ulFiEF(final String upPathIn, final String upPathOut) {
        if(MJSDK.getIsUseFiS()
                && enabled)
        {
            // Already signed in, so the upload thread starts directly. The flags are checked again
            // just before starting it.
            if(signedIn) {
                if(MJSDK.getIsUseFiS() && enabled) {
                    new ExceptionUploadThread(upPathOut, upPathIn).start();
                }
            }else
            {
                // Reached while signedIn is false. The auth object is fetched fresh so that
                // getCurrentUser reflects the latest state.
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    // The Facebook credential is used only when the Facebook flag and
                    // ThirdPartyTracker.getIsFIS() are both true and a token exists. Every other
                    // case signs in anonymously. Each listener class keeps both paths so the
                    // upload can continue after sign-in.
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new UploadExceptionFacebookSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new UploadExceptionAnonymousSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new UploadExceptionSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                    }
                }else
                {
                    // A user left from an earlier sign-in is accepted without a network call, and
                    // the upload starts at once.
                    signedIn = true;
                    if(MJSDK.getIsUseFiS() && enabled) {
                        new ExceptionUploadThread(upPathOut, upPathIn).start();
                    }
                }
            }
        }
    }

    public final void checkGameFileVersionAsync(final String upPathIn, final String upPathOut, final String config) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && !config.isEmpty()
           && enabled) {
            // Uses the default app's storage, which is not the metaApp storage used by the meta
            // download methods.
            StorageReference storageRefRoot = FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(upPathOut));
            storageRefRoot.child(upPathIn + "/files/" + getStorageUserId() +"/" + file.getLastPathSegment()).getMetadata()
            .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("getmatadata get metadata success");
                    try {
                        JSONObject values = new JSONObject();
                        // The keys of config decide the output. A key with no custom metadata is
                        // reported as "0". Example: config {"version":0,"level":0} with metadata
                        // version=5 gives {"version":"5","level":"0"}.
                        Iterator<String> keys = new JSONObject(config).keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if(storageMetadata.getCustomMetadata(key) != null)
                            {
                                values.put(key, storageMetadata.getCustomMetadata(key));
                            }else
                            {
                                values.put(key, String.valueOf(0));
                            }
                        }

                        // Every value is reported as a string, including the "0" defaults, because
                        // custom metadata values are strings.
                        notifyGetMetaDataSuccessCallback(FirebaseBridge.this, values.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyGetMetaDataFailedCallback(FirebaseBridge.this);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    LogUtil.logError("getmatadata get metadata failed:" + exception.getMessage());
                    // ERROR_OBJECT_NOT_FOUND: the file does not exist in storage yet
                    if(((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        // A missing file is not treated as a failure. Every key is reported as
                        // "0", so the host sees the same shape as for a file with no matching
                        // metadata.
                        try {
                            JSONObject values = new JSONObject();
                            Iterator<String> keys = new JSONObject(config).keys();
                            while (keys.hasNext()) {
                                values.put(keys.next(), String.valueOf(0));
                            }

                            notifyGetMetaDataSuccessCallback(FirebaseBridge.this, values.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyGetMetaDataFailedCallback(FirebaseBridge.this);
                        }
                    }else
                    {
                        // Any other storage error reports failure without a payload.
                        notifyGetMetaDataFailedCallback(FirebaseBridge.this);
                    }
                }
            });
            // Success and failure are reported only by the listeners above. The code below runs
            // only when storage is off, the user id is empty, config is empty or disabled.
            return;
        }
        // With Facebook sync, Facebook login reported non-zero by iFAlL and no Facebook user id
        // yet, SdkBridge.fhFUIN is called before reporting failure.
        if(Config.SYNC_TYPE_FACEBOOK == authType && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }

        notifyGetMetaDataFailed();
    }

    /**
     * Signs in if needed and then calls checkGameFileVersionAsync. Malformed config JSON is
     * reported as a failure at once, before any sign-in.
     */
    public void gtFiMD(final String upPathIn, final String upPathOut, final String config) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && !config.isEmpty()
           && enabled) {
            // Parsing once here means the metadata listeners receive only config that has already
            // parsed.
            try {
                new JSONObject(config);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyGetMetaDataFailed();
                return;
            }
            if(signedIn) {
                checkGameFileVersionAsync(upPathIn, upPathOut, config);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new MetaDataFacebookSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new MetaDataAnonymousSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new MetaDataSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                    }
                }else
                {
                    signedIn = true;
                    checkGameFileVersionAsync(upPathIn, upPathOut, config);
                }
            }
        }else {
            // Same Facebook id step and failure report as when checkGameFileVersionAsync is called
            // with storage off.
            if(Config.SYNC_TYPE_FACEBOOK == authType && SdkBridge.getInstance().iFAlL() != 0
                    && SdkBridge.getInstance().gFbUId().isEmpty()) {
                SdkBridge.getInstance().fhFUIN();
            }

            notifyGetMetaDataFailed();
        }
    }

    /**
     * Signs in if needed and then calls checkGameFileVersion. That reports 0 (local is current), 1
     * (remote is newer), 2 (error) or 3 (no remote file).
     */
    public void iNDlFiF(final String upPathIn, final String upPathOut) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            if(signedIn) {
                checkGameFileVersion(upPathIn, upPathOut);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new NeedDownloadFacebookSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new NeedDownloadAnonymousSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new NeedDownloadSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                    }
                }else
                {
                    signedIn = true;
                    checkGameFileVersion(upPathIn, upPathOut);
                }
            }
        }else {
            if(Config.SYNC_TYPE_FACEBOOK == authType && SdkBridge.getInstance().iFAlL() != 0
                    && SdkBridge.getInstance().gFbUId().isEmpty()) {
                SdkBridge.getInstance().fhFUIN();
            }

            // Code 2 is the same value that checkGameFileVersion uses for a failed metadata read.
            notifyNeedDownloadFile(2);
        }
    }

    /**
     * Deletes the user's remote copy once signed in. When the feature is unavailable it returns
     * without any host callback.
     */
    public void deFiFe(final String upPathIn, final String upPathOut) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            if(signedIn) {
                deleteFileInternal(upPathIn, upPathOut);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new DeleteFileFacebookSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new DeleteFileAnonymousSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new DeleteFileSignInListener(FirebaseBridge.this, upPathIn, upPathOut));
                    }
                }else
                {
                    signedIn = true;
                    deleteFileInternal(upPathIn, upPathOut);
                }
            }
        }
    }

    public final void deleteFileInternal(final String upPathIn, final String upPathOut) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            StorageReference storageRefRoot = FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(upPathOut));
            // The delete reuses the save success and failure listeners. No notify* method tells
            // the host how the delete ended.
            storageRefRoot.child(upPathIn + "/files/" + getStorageUserId() + "/" + file.getLastPathSegment()).delete()
            .addOnSuccessListener(new UserDataSaveSuccessListener())
            .addOnFailureListener(new UserDataSaveFailureListener());
        }
    }

    /**
     * The bridge argument is not used. It always reports a download failure with reason 0.
     */
    public static void notifyFileVersionCheckCallback(FirebaseBridge bridge) {
        notifyDownloadFileFailed(0);
    }

    private void initLiveFirebaseDelayedRun() {
        initLiveFirebase();
    }

    /**
     * initLiveFirebase runs 5000 ms later on the handler thread, so it does not run during the
     * caller's own startup work.
     */
    public final void initLiveFirebaseDelayed() {
        TaskExecutor.instance.postToHandlerThreadDelayed(() -> initLiveFirebaseDelayedRun(), 5000);
    }

    /**
     * Entry point for the live Firestore and analytics setup. It only schedules the delayed run.
     */
    public void iFi() {
        initLiveFirebaseDelayed();
    }

    private void initLiveFirebase() {
        if(MJSDK.getIsUseFiC()) {
            try {
                // Passes false, so only consent handling and the ready flag run here, and no
                // remote config fetch is scheduled.
                analyticsInitDelayed(false);

                // AppInstanceIdListener receives the analytics instance id once it is available.
                FirebaseAnalytics.getInstance(MJSDK.currentActivity).getAppInstanceId()
                .addOnSuccessListener(new AppInstanceIdListener());
            } catch (Exception e) {
                MJSDK.setIsUseFiC(false);
                cacheMode = 0;
            }
        }

        // The live block is separate from the analytics block above, so a failure there does not
        // stop the live Firestore setup.
        if(MJSDK.getIsUseFiFL()) {
            try {
                // FirebaseApp.initializeApp rejects a second app with the same name, so the app is
                // built only while liveApp is null.
                if (liveApp == null) {
                    com.google.firebase.FirebaseOptions.Builder optionsBuilder = new com.google.firebase.FirebaseOptions.Builder();
                    // nGFiLP must give at least six comma fields. Fewer fields throw inside this
                    // try, are swallowed, and leave liveApp null, so the live features stay off.
                    String[] configs = nGFiLP().split(",");

                    optionsBuilder.b(configs[0]);
                    optionsBuilder.c(configs[1]);
                    optionsBuilder.d(configs[2]);
                    optionsBuilder.g(configs[3]);
                    optionsBuilder.h(configs[4]);
                    optionsBuilder.e(null);
                    optionsBuilder.f(configs[5]);
                    liveApp = FirebaseApp.initializeApp(MJSDK.currentActivity, optionsBuilder.build(), "livefirestore");
                }

                // Auth is scoped to liveApp, which is separate from the default auth and the
                // signedIn flag.
                FirebaseAuth liveAuth = FirebaseAuth.getInstance(liveApp);
                liveAuth.j();
                if (liveAuth.getCurrentUser() == null) {
                    liveAuth.signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            // scheduleUserDocument is called even after a failed sign-in. It
                            // checks liveSignedIn itself and does nothing when it is false.
                            liveSignedIn = task.isSuccessful();
                            scheduleUserDocument();
                        }
                    });
                } else {
                    // A current user from an earlier run counts as signed in, so the document
                    // loads are scheduled at once.
                    liveSignedIn = true;
                    scheduleUserDocument();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts ensureUserDocument to the handler thread only when live Firestore is on, signed in and
     * built. Otherwise the call has no effect.
     */
    public final void scheduleUserDocument() {
        try {
            if (MJSDK.getIsUseFiFL()
                    && liveSignedIn
                    && liveApp != null) {
                TaskExecutor.instance.postToHandlerThread(new Runnable() {
                    @Override
                    public void run() {
                        ensureUserDocument();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    private void ensureUserDocument() {
        // An advertising id that is still empty gets exactly one more check after 5000 ms. If it
        // is still empty then, nothing is loaded and nothing is retried.
        if(DeviceInfo.getgAID().isEmpty()) {
            TaskExecutor.instance.postToHandlerThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed check repeats the immediate branch: it loads commoncfg and then
                    // the user document keyed by the hashed id.
                    if(!DeviceInfo.getgAID().isEmpty()
                            && DeviceInfo.getgAID().contentEquals("00000000-0000-0000-0000-000000000000") == false)
                    {
                        // commoncfg is loaded before the user document, but both reads are
                        // asynchronous, so their results can arrive in either order.
                        loadCommonConfig();
                        String hashed = Encryptor.encrypt(DeviceInfo.getgAID());
                        if(hashed != null && !hashed.isEmpty()) {
                            // Slashes are replaced because a slash in a Firestore document path
                            // would start a new path segment.
                            hashed = hashed.replaceAll("/", "_");
                        }else
                        {
                            hashed = "";
                        }
                        // An empty hash makes loadUserDocument return without reading.
                        loadUserDocument(hashed);
                    }
                }
            }, 5000);
        }else
        {
            // An id equal to the literal zero UUID skips both loads.
            if(DeviceInfo.getgAID().contentEquals("00000000-0000-0000-0000-000000000000") == false) {
                loadCommonConfig();
                String hashed = Encryptor.encrypt(DeviceInfo.getgAID());
                if(hashed != null && !hashed.isEmpty()) {
                    hashed = hashed.replaceAll("/", "_");
                }else
                {
                    hashed = "";
                }
                loadUserDocument(hashed);
            }
        }
    }

    /**
     * Reads every document of the "commoncfg" collection from liveApp. Errors before the call are
     * swallowed, and results go to CommonConfigSuccessListener or CommonConfigFailureListener.
     */
    public final void loadCommonConfig() {
        try {
            if(MJSDK.getIsUseFiFL() && liveSignedIn)
            {
                FirebaseApp app = liveApp;
                if(app != null)
                {
                    FirebaseFirestore.getInstance(app).collection("commoncfg")
                    .get()
                    .addOnSuccessListener(new CommonConfigSuccessListener())
                    .addOnFailureListener(new CommonConfigFailureListener());
                }
            }
        } catch (Exception e) {

        }
    }

    public final void loadUserDocument(String idHashStr) {
        try {
            if(MJSDK.getIsUseFiFL() && liveSignedIn && liveApp != null
                    && idHashStr != null && !idHashStr.isEmpty())
            {
                // Reads the single document "userandroid/<hashed id>". Its listener receives the
                // document.
                FirebaseFirestore.getInstance(liveApp).document("userandroid/" + idHashStr)
                .get()
                .addOnSuccessListener(new UserDocumentSuccessListener())
                .addOnFailureListener(new UserDocumentFailureListener());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes a JSON object to the live document keyword/id. Example: keyword "users" and id "a/b"
     * write document "users/a_b". It does nothing when live Firestore is not ready or an argument
     * is empty.
     */
    public static void sFisUD(String keyword, String idStr, String dataStr) {
        FirebaseBridge self = getInstance();
        String id;
        // Slashes in the id become underscores so that the id stays a single path segment.
        if(idStr != null && !idStr.isEmpty()) {
            id = idStr.replaceAll("/", "_");
        }else
        {
            id = "";
        }
        // Converted before the checks. A null or empty map skips the write.
        Map valueMap = DeviceInfo.getInstance().jsonStringToMap(dataStr);
        try {
            if(MJSDK.getIsUseFiFL() && self.liveSignedIn && self.liveApp != null
                    && keyword != null && !keyword.isEmpty()
                    && id != null && !id.isEmpty()
                    && valueMap != null && valueMap.size() > 0) {
                // Firestore set without merge options replaces the whole document with this map.
                FirebaseFirestore.getInstance(self.liveApp).document(keyword + "/" + id)
                .set(valueMap)
                .addOnSuccessListener(new UserDataSaveSuccessListener())
                .addOnFailureListener(new UserDataSaveFailureListener());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the "fsemjact" app from six comma fields and keeps its Firestore for the activity
     * methods. Nothing here catches a second call, which initializeApp rejects because the name
     * already exists.
     */
    public static void itFSeMjAct(String config) {
        FirebaseBridge self = getInstance();
        // An empty config or the activity flag off leaves firestore null, so later activity reads
        // report empty results.
        if(!StringChecks.isEmpty(config) && MJSDK.getIsUseMJAct()) {
            com.google.firebase.FirebaseOptions.Builder optionsBuilder = new com.google.firebase.FirebaseOptions.Builder();
            String[] configs = config.split(",");
            optionsBuilder.b(configs[0]);
            optionsBuilder.c(configs[1]);
            optionsBuilder.d(configs[2]);
            optionsBuilder.g(configs[3]);
            optionsBuilder.h(configs[4]);
            optionsBuilder.e(null);
            optionsBuilder.f(configs[5]);
            self.firestore = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(MJSDK.currentActivity, optionsBuilder.build(), "fsemjact"));
        }
    }

    /**
     * Starts a full document set at retry count 0, on a pool thread.
     */
    public static void adFSeMjAct(String documentId, String data) {
        getInstance().setActivityDocument(0, documentId, data);
    }

    /**
     * Starts a field update at retry count 0. Firestore update fails when the document does not
     * exist.
     */
    public static void uatFSeMjAct(String documentId, String data) {
        getInstance().updateActivity(0, documentId, data);
    }

    /**
     * Reads the activity documents whose field matches one of the comma-separated values.
     */
    public static void rdFSeMjAct(String field, String values) {
        getInstance().readActivity(0, field, values);
    }

    /**
     * Reads activity documents by this device's own ids, after waiting for them to become
     * available.
     */
    public static void trdFSeMjAct(String field) {
        getInstance().queryActivityByDeviceIds(0, field);
    }

    /**
     * Each retry helper calls its method again with the count one higher, which the caps of 5
     * compare against.
     */
    private void retryQueryActivityByDeviceIds(String field, int retryCount) {
        queryActivityByDeviceIds(retryCount + 1, field);
    }

    private void retryReadActivity(String field, String values, int retryCount) {
        readActivity(retryCount + 1, field, values);
    }

    private void retrySetActivity(String documentId, String data, int retryCount) {
        setActivityDocument(retryCount + 1, documentId, data);
    }

    private void retryUpdateActivity(String documentId, String data, int retryCount) {
        updateActivity(retryCount + 1, documentId, data);
    }

    /**
     * Collects the device ids and queries the activity collection where field matches any of them.
     * It reports an empty result when the activity feature is off or no id is available.
     */
    public final void queryActivityByDeviceIds(int retryCount, String field) {
        // Feature off: an empty result is posted so the host still gets an answer.
        if(!MJSDK.getIsUseMJAct()) {
            TaskExecutor.instance.postToHandlerThread(() -> nRdFSeMjAct(false, ""));
            return;
        }
        // && binds tighter than ||, so reaching retry count 5 is enough on its own. Example: with
        // ids still missing, checks at counts 0 to 4 wait 2 s each, and count 5 continues with
        // whatever ids exist.
        if(DeviceInfo.iNCn() > 0 && DeviceInfo.getIsGAID() && DeviceInfo.getIsGApsID() || retryCount >= 5) {
            // Only ids that pass StringChecks.isEmptyUuid are added, and the advertising id is
            // added in its encrypted form, as the user document path also uses it.
            ArrayList<String> list = new ArrayList<>();
            String addD = DeviceInfo.getAddD();
            if(!StringChecks.isEmptyUuid(addD)) {
                list.add(addD);
            }
            String cmCmD = DeviceInfo.getCmCmD();
            if(!StringChecks.isEmptyUuid(cmCmD)) {
                list.add(cmCmD);
            }
            String gAID = DeviceInfo.getgAID();
            if(!StringChecks.isEmptyUuid(gAID)) {
                list.add(Encryptor.encrypt(gAID));
            }
            String gApsID = DeviceInfo.getgApsID();
            if(!StringChecks.isEmptyUuid(gApsID)) {
                list.add(gApsID);
            }
            // No usable id means nothing to match, so an empty result is posted instead of a
            // query.
            if(list.isEmpty()) {
                TaskExecutor.instance.postToHandlerThread(() -> nRdFSeMjAct(false, ""));
                return;
            }
            // The ids are joined with commas because readActivityInternal splits values on commas.
            // Any id containing a comma would split into two values.
            readActivity(0, field, TextUtils.join(",", list));
        }else {
            // wait until the device ids are available
            TaskExecutor.instance.postToHandlerThreadDelayed(() -> retryQueryActivityByDeviceIds(field, retryCount), 2000);
        }
    }

    public final void readActivity(int retryCount, String field, String values) {
        if(!MJSDK.getIsUseMJAct()) {
            TaskExecutor.instance.postToHandlerThread(() -> nRdFSeMjAct(false, ""));
            return;
        }
        // The Firestore query is started from the thread pool, off the caller's thread.
        TaskExecutor.instance.executeInThreadPool(() -> readActivityInternal(field, values, retryCount));
    }

    /**
     * Queries the activity collection with whereIn on field. It reads from the server only, so a
     * cached copy is never returned.
     */
    private void readActivityInternal(String field, String values, int retryCount) {
        // A null firestore or an empty field or value list reports an empty result at once, on
        // this pool thread.
        if(firestore != null && !StringChecks.isEmpty(field) && !StringChecks.isEmpty(values)) {
            // With DeviceInfo.iNCn() at 0, the read is retried every 10000 ms up to 5 times, and
            // then an empty result is reported.
            if(DeviceInfo.iNCn() > 0) {
                // The collection name depends on MJSDK.getIsAmaP(). The values are split on commas
                // into the whereIn list.
                firestore.collection(MJSDK.getIsAmaP() > 0 ? "amazon" : "android").whereIn(field, Arrays.asList(values.split(",")))
                        .get(Source.SERVER).addOnSuccessListener(new ActivityReadSuccessListener(field, values))
                        .addOnFailureListener(new ActivityReadFailureListener(retryCount, this, field, values));
            }else if(retryCount < 5) {
                TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> retryReadActivity(field, values, retryCount), 10000);
            }else {
                TaskExecutor.getInstance().postToHandlerThread(() -> nRdFSeMjAct(false, ""));
            }
            return;
        }
        // Runs on the pool thread, unlike the posted reports above, so this empty result reaches
        // TG from a different thread.
        nRdFSeMjAct(false, "");
    }

    public final void setActivityDocument(int retryCount, String documentId, String data) {
        if(!MJSDK.getIsUseMJAct()) {
            return;
        }
        // The write is started from the thread pool. When the feature is off nothing is reported.
        TaskExecutor.instance.executeInThreadPool(() -> setActivityDocumentInternal(documentId, data, retryCount));
    }

    /**
     * Replaces the whole activity document with the decoded JSON. After 5 offline retries it stops
     * silently.
     */
    private void setActivityDocumentInternal(String documentId, String data, int retryCount) {
        if(firestore != null && !StringChecks.isEmpty(documentId) && !StringChecks.isEmpty(data)) {
            if(DeviceInfo.iNCn() > 0) {
                // JsonParamCodec.toMap turns the JSON string into the map that Firestore stores.
                // Its failure listener gets the count for its own retries.
                firestore.collection(MJSDK.getIsAmaP() > 0 ? "amazon" : "android").document(documentId).set(JsonParamCodec.toMap(data))
                        .addOnSuccessListener(new UserDataSaveSuccessListener())
                        .addOnFailureListener(new ActivitySetFailureListener(retryCount, this, documentId, data));
            }else if(retryCount < 5) {
                // Each offline retry waits 10000 ms. Counts 0 to 4 retry, and count 5 ends the
                // chain without a callback.
                TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> retrySetActivity(documentId, data, retryCount), 10000);
            }
        }
    }

    public final void updateActivity(int retryCount, String documentId, String data) {
        if(!MJSDK.getIsUseMJAct()) {
            return;
        }
        TaskExecutor.instance.executeInThreadPool(() -> updateActivityInternal(documentId, data, retryCount));
    }

    /**
     * Same gates and retry schedule as the set path, but it changes only the given fields of an
     * existing document.
     */
    private void updateActivityInternal(String documentId, String data, int retryCount) {
        if(firestore != null && !StringChecks.isEmpty(documentId) && !StringChecks.isEmpty(data)) {
            if(DeviceInfo.iNCn() > 0) {
                firestore.collection(MJSDK.getIsAmaP() > 0 ? "amazon" : "android").document(documentId).update(JsonParamCodec.toMap(data))
                        .addOnSuccessListener(new UserDataSaveSuccessListener())
                        .addOnFailureListener(new ActivityUpdateFailureListener(retryCount, this, documentId, data));
            }else if(retryCount < 5) {
                TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> retryUpdateActivity(documentId, data, retryCount), 10000);
            }
        }
    }

    /**
     * Runs on a pool thread through uploadGameFileAsync. It makes sure the default auth has a user
     * and then checks the remote version in uploadGameFileInternal with forcing off.
     */
    private void authAndUploadGameFile(final String upPathIn, final String upPathOut, final String config) {
        if(MJSDK.getIsUseFiS()
            && !getStorageUserId().isEmpty()
            && enabled)
        {
            // Already signed in: the upload runs straight away, so the version rule in
            // startGameFileUploadThread decides whether to upload.
            if(signedIn) {
                uploadGameFileInternal(upPathIn, upPathOut, config, false);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new UploadFileFacebookSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                        }else
                        {
                            // The anonymous paths are handled inline. The upload runs only if
                            // signedIn is true after TaskResultReporter has handled the result.
                            auth.signInAnonymously()
                            .addOnCompleteListener(new OnCompleteListener<Object>() {
                                @Override
                                public void onComplete(@NonNull Task<Object> task) {
                                    TaskResultReporter.reportResult(task, FirebaseBridge.this);
                                    if(signedIn) {
                                        uploadGameFileInternal(upPathIn, upPathOut, config, false);
                                    }
                                }
                            });
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new OnCompleteListener<Object>() {
                            @Override
                            public void onComplete(@NonNull Task<Object> task) {
                                TaskResultReporter.reportResult(task, FirebaseBridge.this);
                                if(signedIn) {
                                    uploadGameFileInternal(upPathIn, upPathOut, config, false);
                                }
                            }
                        });
                    }
                }else
                {
                    signedIn = true;
                    uploadGameFileInternal(upPathIn, upPathOut, config, false);
                }
            }
            // When storage is unavailable no host callback is made for uploads, only the Facebook
            // id step below.
            return;
        }
        if(Config.SYNC_TYPE_FACEBOOK == authType
                && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }
    }

    /**
     * Hands the whole upload, sign-in included, to the thread pool, so ulFiF returns at once.
     */
    public final void uploadGameFileAsync(final String upPathIn, final String upPathOut, final String config) {
        TaskExecutor.instance.executeInThreadPool(new Runnable() {
            @Override
            public void run() {
                authAndUploadGameFile(upPathIn, upPathOut, config);
            }
        });
    }

    public void ulFiF(final String upPathIn, final String upPathOut, final String config) {
        uploadGameFileAsync(upPathIn, upPathOut, config);
    }

    /**
     * Downloads the remote game file only when its version is newer than the stored one. The third
     * argument is the local file that receives the download.
     */
    public void dlFiF(final String upPathIn, final String upPathOut, final String config) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            if(signedIn) {
                downloadGameFileInternal(upPathIn, upPathOut, config, false);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new DownloadFileFacebookSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new DownloadFileAnonymousSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new DownloadFileSignInListener(FirebaseBridge.this, upPathIn, upPathOut, config));
                    }
                }else
                {
                    signedIn = true;
                    downloadGameFileInternal(upPathIn, upPathOut, config, false);
                }
            }
        }else {
            if(Config.SYNC_TYPE_FACEBOOK == authType
                    && SdkBridge.getInstance().iFAlL() != 0
                    && SdkBridge.getInstance().gFbUId().isEmpty()) {
                SdkBridge.getInstance().fhFUIN();
            }

            // Reason 0 is the general failure code. Reason 1 is reported only by
            // downloadGameFileIfNewer when the remote copy is not newer.
            notifyDownloadFileFailed(0);
        }
    }

    /**
     * Force download: isMax true skips the version comparison in downloadGameFileIfNewer, so the
     * remote file is fetched even when it is not newer.
     */
    public void fDlFiF(final String upPathIn, final String upPathOut, final String config) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            if(signedIn) {
                downloadGameFileInternal(upPathIn, upPathOut, config, true);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new ForceDownloadFileFacebookSignInListener(this, upPathIn, upPathOut, config));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new ForceDownloadFileAnonymousSignInListener(this, upPathIn, upPathOut, config));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new ForceDownloadFileSignInListener(this, upPathIn, upPathOut, config));
                    }
                }else
                {
                    signedIn = true;
                    downloadGameFileInternal(upPathIn, upPathOut, config, true);
                }
            }
        }else {
            if(Config.SYNC_TYPE_FACEBOOK == authType
                    && SdkBridge.getInstance().iFAlL() != 0
                    && SdkBridge.getInstance().gFbUId().isEmpty()) {
                SdkBridge.getInstance().fhFUIN();
            }

            notifyDownloadFileFailed(0);
        }
    }

    /**
     * Force upload: isMax true makes startGameFileUploadThread upload even when the remote version
     * is newer than the stored one.
     */
    public void fUlFiF(final String upPathIn, final String upPathOut, final String config) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            if(signedIn) {
                uploadGameFileInternal(upPathIn, upPathOut, config, true);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new ForceUploadFileFacebookSignInListener(this, upPathIn, upPathOut, config));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new ForceUploadFileAnonymousSignInListener(this, upPathIn, upPathOut, config));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new ForceUploadFileSignInListener(this, upPathIn, upPathOut, config));
                    }
                }else
                {
                    signedIn = true;
                    uploadGameFileInternal(upPathIn, upPathOut, config, true);
                }
            }
        }else if(Config.SYNC_TYPE_FACEBOOK == authType
                && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            // Unlike the download entry points, a forced upload reports nothing to the host when
            // storage is unavailable.
            SdkBridge.getInstance().fhFUIN();
        }
    }

    /**
     * Starts a metaApp storage download at retry count 0 with no second identifier. The callback
     * is never called when an argument is empty or storage is off.
     */
    public void fiStDdFe(@NonNull final String remotePath, @NonNull final String localPath, @NonNull final String firebasePath, @Nullable final DownloadCallback callback) {
        downloadFileChecked(remotePath, localPath, firebasePath, callback, 0, null);
    }

    /**
     * Reads metaApp storage metadata at retry count 0. MetaSuccessListener passes the result to
     * the callback.
     */
    public void fiStRSMd(@NonNull final String remotePath, @Nullable final ResultCallback callback) {
        fetchMetaChecked(remotePath, callback, 0);
    }

    /**
     * Reads metadata from the metaApp storage. A missing object and the fifth retry both end
     * silently, without calling the callback.
     */
    private void fetchMetaWithRetry(final String remotePath, final ResultCallback callback, final int retryCount) {
        FirebaseStorage.getInstance(metaApp).getReference().child(remotePath).getMetadata()
        .addOnSuccessListener(new MetaSuccessListener(callback))
        .addOnFailureListener(new OnFailureListener() {
            private void retryFetchMeta(final String path, final ResultCallback resultCallback, final int count) {
                fetchMetaChecked(path, resultCallback, count + 1);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                // ERROR_OBJECT_NOT_FOUND: the file does not exist in storage
                if (((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    return;
                }
                // Failures at counts 0 to 4 are retried, so one request makes up to six attempts,
                // 10 s apart.
                if (retryCount >= 5) {
                    return;
                }
                // The retry goes back through fetchMetaChecked, so it checks the storage flag and
                // the meta sign-in again before reading.
                TaskExecutor.getInstance().postToHandlerThreadDelayed(
                        () -> retryFetchMeta(remotePath, callback, retryCount),
                        10000);
            }
        });
    }

    private void ensureMetaSignInDelayed(final Runnable action) {
        ensureMetaSignIn(action);
    }

    /**
     * Runs action once metaApp has a signed-in user. With storage off or a failed sign-in the
     * action is dropped, and the caller is not told.
     */
    public final void ensureMetaSignIn(@NonNull final Runnable action) {
        if(MJSDK.getIsUseFiS() == false) {
            return;
        }
        // The fast path runs the action on the caller's thread. The other paths may run it on an
        // auth callback or handler thread.
        if(metaSignedIn == true) {
            action.run();
            return;
        }
        // Another sign-in is in flight, so this call checks again every second until metaPending
        // clears, and then takes the fast path or a fresh sign-in.
        if(metaPending == true) {
            TaskExecutor.getInstance().postToHandlerThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ensureMetaSignInDelayed(action);
                }
            }, 1000);
            return;
        }
        // Errors are swallowed. The option fields are read before metaPending is set, so bad
        // options leave it false and the next call tries to build the app again.
        try {
            if(metaApp == null) {
                com.google.firebase.FirebaseOptions.Builder optionsBuilder = new com.google.firebase.FirebaseOptions.Builder();
                // nGFiMaP must give at least six comma fields. The field order matches the other
                // two app builders in this file.
                String[] configs = nGFiMaP().split(",");

                optionsBuilder.b(configs[0]);
                optionsBuilder.c(configs[1]);
                optionsBuilder.d(configs[2]);
                optionsBuilder.g(configs[3]);
                optionsBuilder.h(configs[4]);
                optionsBuilder.e(null);
                optionsBuilder.f(configs[5]);
                metaApp = FirebaseApp.initializeApp(MJSDK.currentActivity, optionsBuilder.build(), "metajoyma");
            }
            FirebaseAuth metaAuth = FirebaseAuth.getInstance(metaApp);
            // Set before the user check so that calls arriving during the sign-in wait instead of
            // starting another one.
            metaPending = true;
            metaAuth.j();
            if (metaAuth.getCurrentUser() == null) {
                metaAuth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(@NonNull Task<Object> task) {
                        // Cleared whether the sign-in succeeded or not. After a failure
                        // metaSignedIn is false, so the next call tries to sign in again.
                        metaPending = false;
                        metaSignedIn = task.isSuccessful();
                        if(metaSignedIn) {
                            action.run();
                        }
                    }
                });
            } else {
                metaSignedIn = true;
                metaPending = false;
                action.run();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads the remote file's "version" metadata and passes it to startGameFileUploadThread, which
     * decides whether to upload. A missing local file is only logged.
     */
    public final void uploadGameFileInternal(final String upPathIn, final String upPathOut, final String config, final boolean isMax) {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            StorageReference storageRefRoot = FirebaseStorage.getInstance().getReference();
            File localFile = new File(upPathOut);
            if(!localFile.exists()) {
                LogUtil.logError("uploadGameFile failed, file not exist");
                return;
            }

            Uri file = Uri.fromFile(localFile);
            // The remote path uses the local file's name under the user's folder, the same path
            // the download and delete methods use.
            storageRefRoot.child(upPathIn + "/files/" + getStorageUserId() +"/" + file.getLastPathSegment()).getMetadata()
            .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("uploadGameFile get metadata success");
                    // The version is read as a long from custom metadata.
                    // startGameFileUploadThread compares it with the stored local version.
                    FirebaseBridge.startGameFileUploadThread(Long.parseLong(storageMetadata.getCustomMetadata("version")), FirebaseBridge.this, upPathIn, upPathOut, config, isMax);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // A remote file that does not exist counts as version 0, so it is always at or
                    // below the stored version and the upload goes ahead.
                    if(((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        FirebaseBridge.startGameFileUploadThread(0L, FirebaseBridge.this, upPathIn, upPathOut, config, isMax);
                    }else
                    {
                        // Other metadata errors are only logged, and the host gets no upload
                        // callback.
                        LogUtil.logError("uploadGameFile get metadata failed:" + exception.getMessage());
                    }
                }
            });
            return;
        }
        if(Config.SYNC_TYPE_FACEBOOK == authType
                && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }
    }

    /**
     * Compares the remote "version" metadata with the stored local version and reports a
     * need-download code. Example: remote 5 and local 5 give 0, and remote 6 gives 1.
     */
    public final void checkGameFileVersion(final String upPathIn, final String upPathOut)
    {
        if(MJSDK.getIsUseFiS()
           && !getStorageUserId().isEmpty()
           && enabled) {
            StorageReference storageRefRoot = FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(upPathOut));
            storageRefRoot.child(upPathIn + "/files/" + getStorageUserId() + "/" + file.getLastPathSegment()).getMetadata()
            .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("downloadGameFile get metadata version success");
                    // A user with no stored version counts as 0, so any remote version above 0 is
                    // reported as newer.
                    long localVersion = KeyValueStore.getInstance().getLong("firebase_storage", getStorageUserIdFor(FirebaseBridge.this) + "version", 0L);
                    if(Long.parseLong(storageMetadata.getCustomMetadata("version")) <= localVersion) {
                        notifyNeedDownloadFileCallback(FirebaseBridge.this, 0);
                    }else {
                        notifyNeedDownloadFileCallback(FirebaseBridge.this, 1);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    LogUtil.logError("downloadGameFile get metadata version failed:" + exception.getMessage());
                    // A missing remote file gives 3, and any other error gives 2, so the host can
                    // tell "nothing uploaded yet" from "could not check".
                    if(((StorageException) exception).getErrorCode() == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        notifyNeedDownloadFileCallback(FirebaseBridge.this, 3);
                    }else {
                        notifyNeedDownloadFileCallback(FirebaseBridge.this, 2);
                    }
                }
            });
            return;
        }
        if(Config.SYNC_TYPE_FACEBOOK == authType
                && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }

        notifyNeedDownloadFile(2);
    }

    /**
     * Uploads when the remote version is at or below the stored local version, or when forced.
     * Example: stored 4 and remote 5 do nothing unless isMax is true.
     */
    public static void startGameFileUploadThread(long fileVersion, FirebaseBridge self, String upPathIn, String upPathOut, String config, boolean isMax) {
        if(MJSDK.getIsUseFiS()
           && !self.getStorageUserId().isEmpty()
           && self.enabled) {
            long storedVersion = KeyValueStore.getInstance().getLong("firebase_storage", self.getStorageUserId() + "version", 0L);
            if(fileVersion <= storedVersion || isMax) {
                // The thread receives both versions and the force flag. GameFileUploadThread takes
                // the local path before the remote folder.
                new GameFileUploadThread(self, config, upPathOut, upPathIn, isMax, storedVersion, fileVersion).start();
            }
        }else if(Config.SYNC_TYPE_FACEBOOK == self.authType
                && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }
    }

    /**
     * Gives the listener classes the auth object that the entry points assign just before signing
     * in.
     */
    public static FirebaseAuth getAuthForBridge(FirebaseBridge bridge) {
        return bridge.auth;
    }

    /**
     * The bridge argument is not used. The JSON result goes straight to
     * notifyInfoboxUpdateSuccess.
     */
    public static void notifyInfoboxUpdateSuccessCallback(FirebaseBridge bridge, String data) {
        notifyInfoboxUpdateSuccess(data);
    }

    /**
     * Reads the remote file's version and passes it to downloadGameFileIfNewer. Any metadata
     * error, including a missing file, is reported as failure 0.
     */
    public final void downloadGameFileInternal(final String upPathIn, final String upPathOut, final String config, final boolean isMax) {
        if(MJSDK.getIsUseFiS()
                && !getStorageUserId().isEmpty()
           && enabled) {
            StorageReference storageRefRoot = FirebaseStorage.getInstance().getReference();
            Uri file = Uri.fromFile(new File(upPathOut));
            storageRefRoot.child(upPathIn + "/files/" + getStorageUserId() +"/" + file.getLastPathSegment()).getMetadata()
            .addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    com.google.firebase.storage.StorageMetadata storageMetadata = (com.google.firebase.storage.StorageMetadata) result;
                    LogUtil.logDebug("downloadGameFile get metadata success");
                    FirebaseBridge.downloadGameFileIfNewer(Long.parseLong(storageMetadata.getCustomMetadata("version")), FirebaseBridge.this, upPathIn, upPathOut, config, isMax);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    LogUtil.logError("downloadGameFile get metadata failed:" + exception.getMessage());
                    FirebaseBridge.notifyDownloadFileFailed(0);
                }
            });
            return;
        }
        if(Config.SYNC_TYPE_FACEBOOK == authType
                && SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }

        FirebaseBridge.notifyDownloadFileFailed(0);
    }

    /**
     * Downloads the remote game file into the file named by config, unless the remote version is
     * at or below the stored one and the download is not forced. Example: stored 3 and remote 3
     * report reason 1, and remote 4 downloads.
     */
    public static void downloadGameFileIfNewer(long fileVersion, FirebaseBridge self, String upPathIn, String upPathOut, String config, boolean isMax) {
        if(MJSDK.getIsUseFiS()
           && !self.getStorageUserId().isEmpty()
           && self.enabled) {
            long storedVersion = KeyValueStore.getInstance().getLong("firebase_storage", self.getStorageUserId() + "version", 0L);

            if(fileVersion <= storedVersion && !isMax) {
                notifyDownloadFileFailed(1);
            }else
            {
                StorageReference storageRefRoot = FirebaseStorage.getInstance().getReference();
                try {
                    Uri file = Uri.fromFile(new File(upPathOut));
                    StorageReference riversRef = storageRefRoot.child(upPathIn + "/files/" + self.getStorageUserId() +"/" + file.getLastPathSegment());
                    // The destination is the config path, not upPathOut. upPathOut only supplies
                    // the remote file name.
                    File localFile = new File(config);
                    if(!localFile.exists()) {
                        // The destination file is created first, and getFile then writes the
                        // downloaded bytes into it.
                        localFile.createNewFile();
                    }
                    com.google.firebase.storage.FileDownloadTask task = riversRef.getFile(localFile);
                    // Kept so that clDlFiF can report whether the download has finished.
                    self.uploadTask = task;
                    // The success listener gets fileVersion so that it can record the version just
                    // downloaded.
                    task.addOnSuccessListener(new GameFileDownloadSuccessListener(self, fileVersion));
                    task.addOnFailureListener(new GameFileDownloadFailureListener(self));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Creating the file or starting the download failed, so failure 0 is reported
                    // at once.
                    notifyDownloadFileFailed(0);
                }
            }
        }else
        {
            if(Config.SYNC_TYPE_FACEBOOK == self.authType
                    && SdkBridge.getInstance().iFAlL() != 0
                    && SdkBridge.getInstance().gFbUId().isEmpty()) {
                SdkBridge.getInstance().fhFUIN();
            }

            FirebaseBridge.notifyDownloadFileFailed(0);
        }
    }

    /**
     * Instance form of getUserKey, which selects the database key for the current user.
     */
    public String gtFiRkI() {
        return getUserKey();
    }

    public static String getUserKeyFor(FirebaseBridge bridge) {
        return getUserKey();
    }

    /**
     * Returns the database key for this user: "fb" plus the encrypted Facebook id when logged in,
     * otherwise "google" plus the encrypted advertising id, otherwise "id" plus the device UUID.
     * It returns "" when neither the database nor the cloud function feature is on.
     */
    public static String getUserKey()
    {
        String result = "";

        if(!MJSDK.getIsUseFiDB()
           && !MJSDK.getIsUseFiCF()) {
            return result;
        }

        // With Facebook login but no user id yet, SdkBridge.fhFUIN is called first. If the id is
        // still empty afterwards, the key falls through to the advertising id or the device id.
        if (SdkBridge.getInstance().iFAlL() != 0
                && SdkBridge.getInstance().gFbUId().isEmpty()) {
            SdkBridge.getInstance().fhFUIN();
        }

        if(SdkBridge.getInstance().iFAlL() != 0
                && !SdkBridge.getInstance().gFbUId().isEmpty()) {
            result = "fb" + Encryptor.encrypt(SdkBridge.getInstance().gFbUId());
        }else
        if (!DeviceInfo.getgAID().isEmpty()) {
            result = "google" + Encryptor.encrypt(DeviceInfo.getgAID());
        }else {
            // As a last resort the key comes from resolveDeviceId, which may store a newly derived
            // id.
            result = "id" + resolveDeviceId();
        }
        return  result;
    }

    public static String getStorageUserIdFor(FirebaseBridge bridge) {
        return bridge.getStorageUserId();
    }

    /**
     * Returns the per-user folder name for storage paths and version keys. An empty result makes
     * every storage method skip its work.
     */
    public final String getStorageUserId()
    {
        String result = "";
        if(!MJSDK.getIsUseFiS()) {
            return result;
        }
        // Example: SYNC_TYPE_GOOGLE with id "123" gives "gg_123", SYNC_TYPE_FACEBOOK gives the raw
        // Facebook id, and SYNC_TYPE_GAMECENTER gives the player id.
        switch (authType) {
            case Config.SYNC_TYPE_FACEBOOK:
                result = SdkBridge.getInstance().gFbUId();
                break;
            case Config.SYNC_TYPE_GAMECENTER:
                result = PlayGameManager.getInstance().playerId;
                break;
            case Config.SYNC_TYPE_GOOGLE:
                if(SdkBridge.getInstance().gGgUId().isEmpty()) {
                    result = "";
                }else
                {
                    result = "gg_" + SdkBridge.getInstance().gGgUId();
                }
                break;
            // Any other authType gives "", which turns off the storage features for that user.
            default:
                result = "";
        }

        return  result;
    }

    /**
     * Signs in if needed and then reads the infobox node for xboxGameId. When the infobox feature
     * is off or disabled, the failure callback is posted at once.
     */
    public void gtFiIbU(final String configNameIn, final String xboxGameId)
    {
        if(MJSDK.getIsUseFiDBI() && enabled) {
            if(signedIn) {
                updateInfoboxInternal(configNameIn, xboxGameId);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new InfoboxUpdateFacebookSignInListener(FirebaseBridge.this, configNameIn, xboxGameId));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new InfoboxUpdateAnonymousSignInListener(FirebaseBridge.this, configNameIn, xboxGameId));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new InfoboxUpdateSignInListener(FirebaseBridge.this, configNameIn, xboxGameId));
                    }
                }else
                {
                    signedIn = true;
                    updateInfoboxInternal(configNameIn, xboxGameId);
                }
            }
        }else {
            notifyInfoboxUpdateFailed();
        }
    }

    /**
     * Reads the infobox node once and reports its children as a flat JSON object.
     */
    public final void updateInfoboxInternal(final String configNameIn, final String xboxGameId) {
        if(MJSDK.getIsUseFiDBI() && enabled)
        {
            com.google.firebase.database.FirebaseDatabase  database = com.google.firebase.database.FirebaseDatabase.getInstance();
            String path = "/" + configNameIn + "/infobox";
            if(MJSDK.getIsFiDBIDebugMode()) {
                path = path  + "/android_debug";
            }else {
                path = path  + "/android";
            }
            // Example: configNameIn "game", xboxGameId "42" and no debug mode give
            // "/game/infobox/android/42". Debug mode reads "android_debug" instead.
            path = path + "/" + xboxGameId;

            // A single-value listener fires once and then detaches, so no live updates arrive
            // later.
            database.getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    LogUtil.logWarn("box Failed to read value." + error.getMessage());
                    // DatabaseReference.goOffline disconnects the Realtime Database client for the
                    // whole default app, not only this path.
                    com.google.firebase.database.DatabaseReference.goOffline();
                    updateInfoboxFailedCallback(FirebaseBridge.this);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    LogUtil.logWarn("box success to read value.");
                    JSONObject result = new JSONObject();
                    // One bad child fails the whole read, and goOffline() is called before the failure
                    // callback.
                    for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                        try {
                            result.put(childDataSnapshot.getKey(), childDataSnapshot.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            com.google.firebase.database.DatabaseReference.goOffline();
                            updateInfoboxFailedCallback(FirebaseBridge.this);
                            return;
                        }
                    }

                    // The client is taken offline before the success callback runs, so any later
                    // database call has to bring it back online.
                    com.google.firebase.database.DatabaseReference.goOffline();

                    notifyInfoboxUpdateSuccessCallback(FirebaseBridge.this, result.toString());
                }
            });
            return;
        }
        notifyInfoboxUpdateFailed();
    }

    /**
     * The bridge argument is not used. It posts the infobox failure callback.
     */
    public static void updateInfoboxFailedCallback(FirebaseBridge bridge) {
        notifyInfoboxUpdateFailed();
    }

    /**
     * Returns at once and never waits. When not signed in, it only starts a sign-in and returns
     * "". When signed in, it returns dateKey for a same-day check or starts one UrlDownloadThread.
     */
    public String gtFiDBD(final String configNameIn)
    {
        String result = "";
        if(MJSDK.getIsUseFiDB() && enabled)
        {
            // The sign-in path never reads data in this call. The caller must call again after
            // sign-in to get a value.
            if(!signedIn) {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new DatabaseFacebookSignInListener(FirebaseBridge.this));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new DatabaseAnonymousSignInListener(FirebaseBridge.this));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new DatabaseSignInListener(FirebaseBridge.this));
                    }
                }else
                {
                    signedIn = true;
                }
            }else {
                Date nowTime = new Date();
                // The days are compared as "yyyy-MM-dd" strings in the default time zone, so the
                // value changes at local midnight.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String timeNow = sdf.format(nowTime);
                Boolean fileExist = false;

                // A null lastCheckDate leaves needFetch unchanged. Its initial value true allows
                // the first download.
                if(lastCheckDate != null) {
                    if(sdf.format(lastCheckDate).equalsIgnoreCase(timeNow)) {
                        fileExist = true;
                    }
                    else{
                        needFetch = true;
                    }
                }

                // Until dateKey is set and lastCheckDate is today, every call returns "". Only the
                // first of those calls starts a download, because needFetch is cleared here.
                if(!dateKey.isEmpty() && fileExist) {
                    result = dateKey;
                }else if(needFetch){
                    needFetch = false;
                    new UrlDownloadThread(FirebaseBridge.this, configNameIn).start();
                }
            }
        }

        return result;
    }

    /**
     * Signs in if needed and then compares the remote infobox version with the local one. When the
     * feature is off the host receives 0, meaning no update.
     */
    public void gtFiIbV(final String configNameIn) {
        if(MJSDK.getIsUseFiDBI() && enabled) {
            if(signedIn) {
                checkInfoboxVersionInternal(configNameIn);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new InfoboxVersionFacebookSignInListener(this, configNameIn));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new InfoboxVersionAnonymousSignInListener(this, configNameIn));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new InfoboxVersionSignInListener(this, configNameIn));
                    }
                }else
                {
                    signedIn = true;
                    checkInfoboxVersionInternal(configNameIn);
                }
            }
        }else {
            notifyInfoboxNeedUpdate(0);
        }
    }

    /**
     * Reads the remote infobox version, stores it with setVersionFor, and reports 1 when it is
     * above SdkBridge.MJgVe(), otherwise 0.
     */
    public final void checkInfoboxVersionInternal(final String configNameIn) {
        if(MJSDK.getIsUseFiDBI() && enabled)
        {
            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            String path = "/" + configNameIn + "/infobox";
            if(MJSDK.getIsFiDBIDebugMode()) {
                path = path + "/android_debug";
            }else {
                path = path + "/android";
            }
            // Example: configNameIn "game" in normal mode reads "/game/infobox/android/version".
            path = path + "/version";

            database.getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn("box Failed to read value." + databaseError.getMessage());
                    com.google.firebase.database.DatabaseReference.goOffline();
                    notifyInfoboxNeedUpdateCallback(FirebaseBridge.this, 0);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Realtime Database returns whole numbers as Long, so the cast expects an
                    // integer value at this node.
                    Long remoteValue = (Long) dataSnapshot.getValue();
                    int v = SdkBridge.getInstance().MJgVe();
                    setVersionFor(FirebaseBridge.this, remoteValue.intValue());
                    int result = 0;
                    // Example: remote 12 and local 10 give 1, and remote 10 and local 10 give 0.
                    if(remoteValue.intValue() > v)
                    {
                        result = 1;
                    }
                    // goOffline() is called only when no update is needed. When result is 1 it is skipped.
                    if(result == 0) {
                        com.google.firebase.database.DatabaseReference.goOffline();
                    }
                    LogUtil.logDebug("box version " + result);
                    notifyInfoboxNeedUpdateCallback(FirebaseBridge.this, result);
                }
            });
            return;
        }
        notifyInfoboxNeedUpdate(0);
    }

    /**
     * Signs in if needed and then loads the score list. When the database feature is off, failure
     * is reported with the empty tag.
     */
    public void gtFiS(final String configNameIn) {
        if(MJSDK.getIsUseFiDB() && enabled) {
            if(signedIn) {
                loadScores(configNameIn);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new ScoresFacebookSignInListener(this, configNameIn));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new ScoresAnonymousSignInListener(this, configNameIn));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new ScoresSignInListener(this, configNameIn));
                    }
                }else
                {
                    signedIn = true;
                    loadScores(configNameIn);
                }
            }
        }else {
            notifyGetScoresFailed("");
        }
    }

    /**
     * Reads the scores node once through the query built by f().e(100) and reports every child,
     * keyed by its key.
     */
    public final void loadScores(final String configNameIn) {
        if(MJSDK.getIsUseFiDB() && enabled) {
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + configNameIn + "/scores").f().e(100)
                    .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn("Failed to read value." + databaseError.getMessage());
                    notifyGetScoresFailedCallback(FirebaseBridge.this, "");
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    JSONObject result = new JSONObject();
                    for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                        try {
                            // JSONObject.wrap turns map and list values into JSON types so that
                            // each score entry serializes as a nested object.
                            result.put(childDataSnapshot.getKey(), JSONObject.wrap(childDataSnapshot.getValue()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyGetScoresFailedCallback(FirebaseBridge.this, "");
                            return;
                        }
                    }
                    // The empty tag marks a whole-list result, as opposed to a single user's
                    // result tagged with "fb" plus an id.
                    notifyGetScoresSuccessCallback(FirebaseBridge.this, "", result.toString());
                }
            });
            return;
        }
        notifyGetScoresFailed("");
    }

    /**
     * Loads one Facebook user's score. The raw id is tagged with "fb" here, and loadUserScore
     * removes it again before encrypting.
     */
    public void gtFiSBFBUI(final String configNameIn, final String facebookUserId) {
        final String userKey = "fb" + facebookUserId;
        if(MJSDK.getIsUseFiDB() && enabled) {
            if(signedIn) {
                loadUserScore(configNameIn, userKey);
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new UserScoreFacebookSignInListener(this, configNameIn, userKey));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new UserScoreAnonymousSignInListener(this, configNameIn, userKey));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new UserScoreSignInListener(this, configNameIn, userKey));
                    }
                }else
                {
                    signedIn = true;
                    loadUserScore(configNameIn, userKey);
                }
            }
        }else {
            // The failure carries the tagged key, and notifyGetScoresFailed strips "fb" before
            // passing it to Unity.
            notifyGetScoresFailed(userKey);
        }
    }

    /**
     * Reads the score entry for one Facebook user. Example: userKey "fb123" reads
     * "/game/scores/fb" plus the encrypted "123", and reports it under tag "fb123".
     */
    public final void loadUserScore(final String configNameIn, final String userKey) {
        if(MJSDK.getIsUseFiDB() && enabled) {
            // smFiS keeps a score under the ranking key, "fb" + the encrypted Facebook id (getUserKey).
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + configNameIn + "/scores/fb" + Encryptor.encrypt(userKey.substring(2))).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                @Override
                public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                    LogUtil.logWarn("Failed to read value." + databaseError.getMessage());
                    notifyGetScoresFailedCallback(FirebaseBridge.this, userKey);
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    JSONObject values = new JSONObject();
                    for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                        try {
                            values.put(childDataSnapshot.getKey(), childDataSnapshot.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyGetScoresFailedCallback(FirebaseBridge.this, userKey);
                            return;
                        }
                    }
                    JSONObject result = new JSONObject();
                    try {
                        // The result nests the children under the snapshot key, which is the
                        // stored ranking key, giving {"fb<enc>": {"name": ..., "score": ...}}.
                        result.put(dataSnapshot.getKey(), values);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyGetScoresFailedCallback(FirebaseBridge.this, userKey);
                        return;
                    }
                    notifyGetScoresSuccessCallback(FirebaseBridge.this, userKey, result.toString());
                }
            });
            return;
        }
        notifyGetScoresFailed(userKey);
    }

    /**
     * Submits the score under getUserKey(). When the database feature is off no callback is made,
     * and submitScoreInternal reports nothing either.
     */
    public void smFiS(final String configNameIn, final int score) {
        if(MJSDK.getIsUseFiDB() && enabled) {
            if(signedIn) {
                // The key is computed now, so it reflects the Facebook login state at the time of
                // submission.
                submitScoreInternal(score, configNameIn, getUserKey());
            }else
            {
                auth = FirebaseAuth.getInstance();
                auth.j();
                if(auth.getCurrentUser() == null)
                {
                    if(MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if(accessToken != null) {
                            auth.signInWithCredential(com.google.firebase.auth.FacebookAuthProvider.getCredential(accessToken.getToken()))
                            .addOnCompleteListener(new SubmitScoreFacebookSignInListener(this, configNameIn, score));
                        }else
                        {
                            auth.signInAnonymously()
                            .addOnCompleteListener(new SubmitScoreAnonymousSignInListener(this, configNameIn, score));
                        }
                    }else
                    {
                        auth.signInAnonymously()
                        .addOnCompleteListener(new SubmitScoreSignInListener(this, configNameIn, score));
                    }
                }else
                {
                    signedIn = true;
                    submitScoreInternal(score, configNameIn, getUserKey());
                }
            }
        }
    }

    public final void submitScoreInternal(int score, String configNameIn, String userKey) {
        if(MJSDK.getIsUseFiDB() && enabled) {
            // An empty key, returned by getUserKey when the database and cloud function features
            // are off, writes nothing.
            if(userKey.isEmpty()) {
                return;
            }
            com.google.firebase.database.DatabaseReference scoresRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/" + configNameIn + "/scores");
            HashMap<String, Object> values = new HashMap<>();
            String deviceName = "id" + resolveDeviceId();
            // The Facebook display name is used only for "fb" keys with a non-empty name. Example:
            // a "google" key stores "id" plus the device UUID as its name.
            values.put("name",
                    !userKey.isEmpty() && userKey.startsWith("fb") && !SdkBridge.getInstance().gFbUNa().isEmpty()
                    ? SdkBridge.getInstance().gFbUNa() : deviceName);
            values.put("score", score);
            // setValue replaces the whole child. No completion listener is attached, so the host
            // is not told whether the write succeeded.
            scoresRef.child(userKey).setValue(values);
        }
    }

    /**
     * The static forwarders from here on call the instance methods or notifiers. The bridge
     * argument of the notify*Callback forms is not used.
     */
    public static void submitScoreFor(int score, FirebaseBridge bridge, String configNameIn, String userKey) {
        bridge.submitScoreInternal(score, configNameIn, userKey);
    }

    public static void notifyInfoboxNeedUpdateCallback(FirebaseBridge bridge, int isNeed) {
        FirebaseBridge.notifyInfoboxNeedUpdate(isNeed);
    }

    public static void notifyGetMetaDataSuccessCallback(FirebaseBridge bridge, String data)
    {
        notifyGetMetaDataSuccess(data);
    }

    public static void notifyGetMetaDataFailedCallback(FirebaseBridge bridge)
    {
        notifyGetMetaDataFailed();
    }

    public static void notifyNeedDownloadFileCallback(FirebaseBridge bridge, int isNeed) {
        FirebaseBridge.notifyNeedDownloadFile(isNeed);
    }

    public static void notifyGetScoresSuccessCallback(FirebaseBridge bridge, String resultMapTag, String resultMapValue) {
        FirebaseBridge.notifyGetScoresSuccess(resultMapTag, resultMapValue);
    }

    public static void notifyGetScoresFailedCallback(FirebaseBridge bridge, String resultMapTag) {
        FirebaseBridge.notifyGetScoresFailed(resultMapTag);
    }

    public static void notifyDownloadFileFailedCallback(FirebaseBridge bridge) {
        notifyDownloadFileFailed(0);
    }

    /**
     * Returns the boxed flag as it is, so a caller that unboxes it depends on it never being null.
     */
    public static Boolean isSignedIn(FirebaseBridge bridge) {
        return bridge.signedIn;
    }

    public static void setSignedInFor(FirebaseBridge bridge, Boolean value) {
        bridge.signedIn = value;
    }

    public static void setLiveSignedInFor(FirebaseBridge bridge, Boolean value) {
        bridge.liveSignedIn = value;
    }

    public static Boolean isMetaSignedIn(FirebaseBridge bridge) {
        return bridge.metaSignedIn;
    }

    public static void setMetaSignedInFor(FirebaseBridge bridge, Boolean value) {
        bridge.metaSignedIn = value;
    }

    public static void setMetaPendingFor(FirebaseBridge bridge, Boolean value) {
        bridge.metaPending = value;
    }

    /**
     * Called from the infobox version read, so gIbVe returns the remote version even when no
     * update is reported.
     */
    public static void setVersionFor(FirebaseBridge bridge, int value) {
        bridge.version = value;
    }

    public static void scheduleUserDocumentFor(FirebaseBridge bridge) {
        bridge.scheduleUserDocument();
    }

    public static void deleteFileFor(FirebaseBridge bridge, String upPathIn, String upPathOut) {
        bridge.deleteFileInternal(upPathIn, upPathOut);
    }

    public static void checkGameFileVersionFor(FirebaseBridge bridge, String upPathIn, String upPathOut) {
        bridge.checkGameFileVersion(upPathIn, upPathOut);
    }

    public static void checkGameFileVersionAsyncFor(FirebaseBridge bridge, String upPathIn, String upPathOut, String config) {
        bridge.checkGameFileVersionAsync(upPathIn, upPathOut, config);
    }

    public static void downloadGameFileFor(FirebaseBridge bridge, String upPathIn, String upPathOut, String config, boolean isMax) {
        bridge.downloadGameFileInternal(upPathIn, upPathOut, config, isMax);
    }

    public static void uploadGameFileFor(FirebaseBridge bridge, String upPathIn, String upPathOut, String config, boolean isMax) {
        bridge.uploadGameFileInternal(upPathIn, upPathOut, config, isMax);
    }

    public static void updateInfoboxFor(FirebaseBridge bridge, String configNameIn, String xboxGameId) {
        bridge.updateInfoboxInternal(configNameIn, xboxGameId);
    }

    public static void checkInfoboxVersionFor(FirebaseBridge bridge, String configNameIn) {
        bridge.checkInfoboxVersionInternal(configNameIn);
    }

    public static void loadScoresFor(FirebaseBridge bridge, String configNameIn) {
        bridge.loadScores(configNameIn);
    }

    public static void loadUserScoreFor(FirebaseBridge bridge, String configNameIn, String userKey) {
        bridge.loadUserScore(configNameIn, userKey);
    }

    /**
     * Posts the success callback to the handler thread and dispatches by MJSDK.callType: a static
     * Cocos native call, the Unity listener, or a log line.
     */
    public static void notifyDownloadFileSuccess() {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                // The time is taken before dispatching and sent to TG with the event name, so it
                // marks when the host callback begins.
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseDownloadFileSuccess();
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    // The field is read once into a local so that the null check and the call use
                    // the same listener object.
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null)
                    {
                        callbackUnity.onFirebaseDownloadFileSuccessListener();
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseDownloadFileSuccessCallback");
            }
        });
    }

    /**
     * The reason is passed on unchanged. It is 0 for general failures and 1 when
     * downloadGameFileIfNewer finds the remote copy not newer.
     */
    public static void notifyDownloadFileFailed(int reason) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseDownloadFileFailed(reason);
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null)
                    {
                        callbackUnity.onFirebaseDownloadFileFailedListener(reason);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseDownloadFileFailedCallback");
            }
        });
    }

    /**
     * Passes on the code from checkGameFileVersion or the entry points: 0 current, 1 remote newer,
     * 2 error, 3 no remote file.
     */
    public static void notifyNeedDownloadFile(int refreshSuccess) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseIsNeedDownloadFile(refreshSuccess);
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseIsNeedDownloadFileListener(refreshSuccess);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseIsNeedDownloadFileCallback");
            }
        });
    }

    /**
     * This notifier also serves JS hosts, which the download and metadata notifiers do not.
     */
    public static void notifyInfoboxNeedUpdate(int isNeed) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseInfoboxIsNeedUpdate(isNeed);
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseInfoboxIsNeedUpdateListener(isNeed);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS)
                {
                    if (MJSDK.callbackJS != null)
                    {
                        // JS callbacks are found by trigger name in MJSDK.mapCallbackJS. A missing
                        // "checkIsNeedUpdate" entry is only logged, and the JS side gets nothing.
                        Map<String, String> map = MJSDK.mapCallbackJS;
                        if (map != null)
                        {
                            String triggerName = map.get("checkIsNeedUpdate");
                            if (triggerName != null)
                            {
                                MJSDK.callbackJS.checkIsNeedUpdate(triggerName, isNeed);
                            }
                            else
                            {
                                LogUtil.logWarn("firebase js not regist onClickAd");
                            }
                        }
                        else
                        {
                            LogUtil.logError("MJSDK.callbackJS == null");
                        }
                    }
                    else
                    {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                }
                else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseInfoboxIsNeedUpdateCallback");
            }
        });
    }

    /**
     * Sends the infobox JSON to Cocos, Unity or the JS trigger registered as "getUpdateInfoSuc".
     */
    public static void notifyInfoboxUpdateSuccess(String jsonResult) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseInfoboxGetUpdateSuccess(jsonResult);
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseInfoboxGetUpdateSuccessListener(jsonResult);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS)
                {
                    if (MJSDK.callbackJS != null)
                    {
                        Map<String, String> map = MJSDK.mapCallbackJS;
                        if (map != null)
                        {
                            String triggerName = map.get("getUpdateInfoSuc");
                            if (triggerName != null)
                            {
                                MJSDK.callbackJS.getUpdateInfoSuc(triggerName, jsonResult);
                            }
                            else
                            {
                                LogUtil.logWarn("firebase js not regist onClickAd");
                            }
                        }
                        else
                        {
                            LogUtil.logError("MJSDK.callbackJS == null");
                        }
                    }
                    else
                    {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                }
                else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseInfoboxGetUpdateSuccessCallback");
            }
        });
    }

    /**
     * Sends the infobox failure to Cocos, Unity or the JS trigger registered as
     * "getUpdateInfoFail".
     */
    public static void notifyInfoboxUpdateFailed() {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseInfoboxGetUpdateFailed();
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseInfoboxGetUpdateFailedListener();
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS)
                {
                    if (MJSDK.callbackJS != null)
                    {
                        Map<String, String> map = MJSDK.mapCallbackJS;
                        if (map != null)
                        {
                            String triggerName = map.get("getUpdateInfoFail");
                            if (triggerName != null)
                            {
                                MJSDK.callbackJS.getUpdateInfoFail(triggerName);
                            }
                            else
                            {
                                LogUtil.logWarn("firebase js not regist onClickAd");
                            }
                        }
                        else
                        {
                            LogUtil.logError("MJSDK.callbackJS == null");
                        }
                    }
                    else
                    {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                }
                else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseInfoboxGetUpdateFailedCallback");
            }
        });
    }

    /**
     * Sends the metadata JSON string built in checkGameFileVersionAsync to Cocos or Unity. JS
     * hosts only get a log line.
     */
    public static void notifyGetMetaDataSuccess(String jsonResult) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            @Override
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseGetMetaDataSuccess(jsonResult);
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseGetMetaDataSuccessListener(jsonResult);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseGetMetaDataSuccessCallback");
            }
        });
    }

    /**
     * Sends the metadata failure without a payload to Cocos or Unity.
     */
    public static void notifyGetMetaDataFailed() {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            public void run() {
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseGetMetaDataFailed();
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseGetMetaDataFailedListener();
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseGetMetaDataFailedCallback");
            }
        });
    }

    public static void notifyGetScoresSuccess(String arg1, String arg2) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            public void run() {
                String key = arg1;
                // A Facebook-tagged key is stripped before it is given to Unity. Example: "fb123"
                // becomes "123", and the empty list tag stays "".
                if(key.startsWith("fb")) {
                    key = arg1.replace("fb", "");
                }
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    // Cocos receives only the JSON result and not the key, so it cannot tell a
                    // list result from a single-user result.
                    CallBackInterfaceForCocos.nativefirebaseGetScoresSuccess(arg2);
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseGetScoresSuccessListener(key, arg2);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseGetScoresSuccessCallback");
            }
        });
    }

    /**
     * Reports a score read failure. Unity receives the stripped key, and Cocos receives no
     * argument.
     */
    public static void notifyGetScoresFailed(String arg1) {
        TaskExecutor.instance.postToHandlerThread(new Runnable() {
            public void run() {
                String key = arg1;
                if(key.startsWith("fb")) {
                    key = arg1.replace("fb", "");
                }
                long notifyEndTime = System.currentTimeMillis();
                if(MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX){
                    CallBackInterfaceForCocos.nativefirebaseGetScoresFailed();
                }else if(MJSDK.callType == Config.CALLTYPE_CALLBYUNITY){
                    if (MJSDK.callbackUnity != null)
                    {
                        MJSDK.callbackUnity.onFirebaseGetScoresFailedListener(key);
                    }
                    else
                    {
                        LogUtil.logDebug("MJSDK.callbackUnity == null");
                    }
                }else
                {
                    LogUtil.logDebug("NO CALL TYPE");
                }
                ThirdPartyTracker.tgFiTCBPE(notifyEndTime, "firebaseGetScoresFaildCallback");
            }
        });

    }

    /**
     * Downloads a metaApp storage file to localPath and hands the outcome, with all identifiers,
     * to DownloadSuccessListener or DownloadFailureListener.
     */
    private void downloadFileToPath(@NonNull final String remotePath, @NonNull final String localPath, @NonNull final String identifier, @Nullable final DownloadCallback callback, @Nullable final String identifier1, final int initSetName) {
        StorageReference riversRef = FirebaseStorage.getInstance(metaApp).getReference().child(remotePath);

        File localFile = new File(localPath);
        // If creating the file fails, the error is only printed and the download still starts.
        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        StorageTask downloadTask = riversRef.getFile(localFile);

        // Both listeners receive the retry count, the callback and the paths, so a failure can
        // start the download again through this bridge.
        downloadTask.addOnSuccessListener(new DownloadSuccessListener(initSetName, callback, FirebaseBridge.this, remotePath, localPath, identifier, identifier1));
        downloadTask.addOnFailureListener(new DownloadFailureListener(initSetName, callback, FirebaseBridge.this, remotePath, localPath, identifier, identifier1));
    }

    /**
     * Requires storage on and non-empty remote path, local path and identifier. Otherwise it
     * returns without calling the callback.
     */
    public final void downloadFileChecked(@NonNull final String remotePath, @NonNull final String localPath, @NonNull final String identifier, @Nullable final DownloadCallback callback, final int initSetName, @Nullable final String identifier1) {
        if (MJSDK.getIsUseFiS()
                && !StringChecks.isEmpty(remotePath)
                && !StringChecks.isEmpty(localPath)
                && !StringChecks.isEmpty(identifier)) {
            // The download runs only after ensureMetaSignIn succeeds. A failed meta sign-in drops
            // the request without telling the caller.
            ensureMetaSignIn(() -> downloadFileToPath(remotePath, localPath, identifier, callback, identifier1, initSetName));
        }
    }

    /**
     * Requires storage on and a non-empty remote path, and then reads metadata once the meta
     * sign-in is done. initSetName is the retry count that fetchMetaWithRetry checks against 5.
     */
    public final void fetchMetaChecked(@NonNull final String remotePath, @Nullable final ResultCallback callback, final int initSetName) {
        if (MJSDK.getIsUseFiS() && !StringChecks.isEmpty(remotePath)) {
            ensureMetaSignIn(() -> fetchMetaWithRetry(remotePath, callback, initSetName));
        }
    }
}
