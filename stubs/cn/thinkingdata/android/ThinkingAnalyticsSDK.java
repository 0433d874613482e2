// Stand-in for the ThinkingData SDK (no published library here): one instance per app id that records
// events, user operations, super properties, account and distinct id in memory, readable by a test.
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    /**
     * Has no constants, unlike the ThinkingData SDK, which has APP_START, APP_END and others.
     */
    public enum AutoTrackEventType {
    }

    /** All instances by app id. */
    public static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public final String appId;
    public String serverUrl;
    public TDConfig config;
    /** Calls in order: ["track", name, properties(, time)], ["user_set"|"user_add"|"user_setOnce", properties], ["user_delete"]. */
    public final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    public JSONObject superProperties = new JSONObject();
    public List<AutoTrackEventType> autoTrack;
    public String accountId;
    /**
     * A new random id for each instance, not kept across processes, unlike the ThinkingData SDK,
     * which keeps it on the device.
     */
    private String distinctId = UUID.randomUUID().toString();

    private ThinkingAnalyticsSDK(String appId) {
        this.appId = appId;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        synchronized (instances) {
            ThinkingAnalyticsSDK sdk = instances.get(appId);
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(appId);
                instances.put(appId, sdk);
            }
            return sdk;
        }
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = sharedInstance(context, appId);
        sdk.serverUrl = serverUrl;
        return sdk;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = sharedInstance(config.context, config.appId, config.serverUrl);
        sdk.config = config;
        return sdk;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack = types;
    }

    public void track(String eventName, JSONObject properties) {
        // Stores the properties as given: super properties are not merged in, unlike the
        // ThinkingData SDK, which adds them to every event.
        calls.add(Arrays.asList("track", eventName, properties));
    }

    public void track(String eventName, JSONObject properties, Date time) {
        calls.add(Arrays.asList("track", eventName, properties, time));
    }

    public void user_set(JSONObject properties) {
        calls.add(Arrays.asList("user_set", properties));
    }

    public void user_setOnce(JSONObject properties) {
        calls.add(Arrays.asList("user_setOnce", properties));
    }

    public void user_add(JSONObject properties) {
        calls.add(Arrays.asList("user_add", properties));
    }

    public void user_delete() {
        calls.add(Arrays.asList("user_delete"));
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (Exception e) {
        }
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void logout() {
        accountId = null;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getDistinctId() {
        return distinctId;
    }
}
