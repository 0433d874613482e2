// Stand-in for Firebase Remote Config (no published library here): the "server" values are what a
// test sets with setRemoteValue. A fetch takes them over unless the last fetch is more recent
// than the minimum fetch interval, and activates them; reads return the activated value, else the
// library's default (0 or "").
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> REMOTE = new HashMap<>();

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private long minimumFetchIntervalSeconds = 12 * 3600;
    private long lastFetchMs = -1;

    public static FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        return INSTANCE;
    }

    /** Test hook: sets (or with null removes) a value on the remote side. */
    public static void setRemoteValue(String key, String value) {
        synchronized (INSTANCE) {
            if (value == null) {
                REMOTE.remove(key);
            } else {
                REMOTE.put(key, value);
            }
        }
    }

    /** Sets the config settings. */
    public synchronized void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The new interval applies at once and nothing is returned; the real call returns a Task.
        minimumFetchIntervalSeconds = settings.minimumFetchIntervalSeconds;
    }

    /** Fetch and activate; true when the activated values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        if (lastFetchMs < 0 || now - lastFetchMs >= minimumFetchIntervalSeconds * 1000) {
            fetched.clear();
            fetched.putAll(REMOTE);
            lastFetchMs = now;
        }
        boolean changed = !activated.equals(fetched);
        activated.clear();
        activated.putAll(fetched);
        // The task is already complete when it is returned. A real fetch goes over the network,
        // completes later, and can fail.
        return Tasks.forResult(changed);
    }

    /** The activated value, or 0 when it is missing or not a number. */
    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(activated.get(key).trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /** The activated value, or "" when it is missing. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : "";
    }
}
