// Stand-in for Firebase Analytics (no published library here): keeps every logged event and user
// property in memory, where a test reads them through the static accessors.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();
    private static final Map<String, String> USER_PROPERTIES = new HashMap<>();

    /**
     * A new id is made for each process here. The real app instance id is kept on the device
     * across launches until the app's analytics data is reset.
     */
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private boolean collectionEnabled = true;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Events are kept only while collection is enabled. */
    public void logEvent(String name, Bundle params) {
        synchronized (EVENTS) {
            if (collectionEnabled) {
                // Every name and bundle is kept here just as given. The real library checks event
                // names and parameter limits, drops events that break them, and sends the rest in
                // batches.
                EVENTS.add(new Pair<>(name, params == null ? null : new Bundle(params)));
            }
        }
    }

    public void setUserProperty(String name, String value) {
        synchronized (EVENTS) {
            if (value == null) {
                USER_PROPERTIES.remove(name);
            } else {
                USER_PROPERTIES.put(name, value);
            }
        }
    }

    /** Collection enabled or not. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        synchronized (EVENTS) {
            collectionEnabled = enabled;
        }
    }

    /** The app instance id, one per process. */
    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }

    /** Test accessor: the events logged so far (name, copy of the params), oldest first. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Test accessor: the user properties set so far. */
    public static Map<String, String> getUserProperties() {
        synchronized (EVENTS) {
            return new HashMap<>(USER_PROPERTIES);
        }
    }

    /** Test hook: forgets the logged events and user properties. */
    public static void clearLogged() {
        synchronized (EVENTS) {
            EVENTS.clear();
            USER_PROPERTIES.clear();
        }
    }
}
