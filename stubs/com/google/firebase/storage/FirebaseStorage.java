// Stand-in for Firebase Storage (no published library here): each app's bucket is a folder under
// the app's files dir, files/firebase-storage/<app name>, where objects are really kept.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public final class FirebaseStorage {
    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    /**
     * A new instance is built on each call here, where Firebase keeps one shared instance per app.
     */
    public static FirebaseStorage getInstance(FirebaseApp app) {
        return forApp(app.context, app.name);
    }

    /** Test hook: the storage of the app of that name, also before the code creates the app. */
    public static FirebaseStorage forApp(Context context, String appName) {
        return new FirebaseStorage(new File(context.getFilesDir(), "firebase-storage/" + appName));
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /** The bucket root. */
    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
