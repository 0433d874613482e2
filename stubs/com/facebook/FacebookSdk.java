// Stand-in for the Facebook SDK (no published library here): keeps the settings the code makes, readable by a test.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context context;
    public static boolean fullyInitialized;
    public static boolean autoInitEnabled;
    public static boolean autoLogAppEventsEnabled;
    public static boolean advertiserIdCollectionEnabled;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context ctx) {
        context = ctx;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }
}
