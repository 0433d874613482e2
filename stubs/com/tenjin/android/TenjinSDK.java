// Stand-in for the Tenjin SDK (no published library here): one instance per API key that records events
// and transactions in memory, readable by a test; getDeeplink answers with the deep link data a test set,
// or with none.
package com.tenjin.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TenjinSDK {
    public enum AppStoreType {
        googleplay, amazon
    }

    /** All instances by API key. */
    public static final Map<String, TenjinSDK> instances = new HashMap<>();
    /** Test hook: the data of the Tenjin link the user came from; null (the default) means none. */
    public static Map<String, String> deeplink;

    public final String apiKey;
    /** Calls in order: ["event", name(, value)], ["transaction", productId, currency, quantity, unitPrice, transactionId, receipt], ["adImpressionAppLovin", ad]. */
    public final List<List<Object>> events = Collections.synchronizedList(new ArrayList<>());
    public AppStoreType appStore;
    public boolean optedIn;
    public int connects;
    private String installationId;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        synchronized (instances) {
            TenjinSDK sdk = instances.get(apiKey);
            if (sdk == null) {
                sdk = new TenjinSDK(apiKey);
                instances.put(apiKey, sdk);
            }
            return sdk;
        }
    }

    public void setAppStore(AppStoreType type) {
        appStore = type;
    }

    public void optIn() {
        optedIn = true;
    }

    public void connect() {
        connects++;
    }

    public synchronized String getAnalyticsInstallationId() {
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
        }
        return installationId;
    }

    public void getDeeplink(Callback callback) {
        Map<String, String> data = deeplink;
        boolean firstSession = connects <= 1;
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onSuccess(data != null, firstSession, data != null ? data : new HashMap<>()));
    }

    public void eventWithName(String name) {
        events.add(Arrays.asList("event", name));
    }

    public void eventWithNameAndValue(String name, String value) {
        events.add(Arrays.asList("event", name, value));
    }

    public void eventWithNameAndValue(String name, int value) {
        events.add(Arrays.asList("event", name, value));
    }

    public void transaction(String productId, String currencyCode, int quantity, double unitPrice, String transactionId, String receipt) {
        events.add(Arrays.asList("transaction", productId, currencyCode, quantity, unitPrice, transactionId, receipt));
    }

    /** The ad is an AppLovin MaxAd; typed Object so this stand-in does not need the AppLovin one. */
    public void eventAdImpressionAppLovin(Object ad) {
        events.add(Arrays.asList("adImpressionAppLovin", ad));
    }
}
