// Stand-in for Firebase core (no published library here): named apps kept in this process, each
// holding the application Context that the storage stand-in stores its files under.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final String DEFAULT_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    public final String name;
    public final Context context;
    public final FirebaseOptions options;

    private FirebaseApp(String name, Context context, FirebaseOptions options) {
        this.name = name;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    /** Returns the default app, creating it on the first call. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_NAME);
            // This stub always builds empty options. The real method reads the default options
            // from the app's resources and returns null when none are found.
            return app != null ? app : initializeApp(context, new FirebaseOptions.Builder().build(), DEFAULT_NAME);
        }
    }

    /** Throws IllegalStateException when an app of that name exists already. */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            if (APPS.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(name, context, options);
            APPS.put(name, app);
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /** Also lets a test reach a named app the code created. */
    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp " + name + " is not initialized in this process");
            }
            return app;
        }
    }
}
