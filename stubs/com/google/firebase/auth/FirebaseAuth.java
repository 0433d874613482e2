// Stand-in for Firebase Auth (no published library here): one signed-in user per app. Anonymous
// sign-in succeeds with a generated uid; a Facebook credential sign-in fails unless a test has set
// the user it should give (setFacebookUser).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new HashMap<>();
    private static String facebookUid;

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app, auth);
        }
        return auth;
    }

    /** Test hook: the uid a Facebook credential signs in as; null makes that sign-in fail. */
    public static synchronized void setFacebookUser(String uid) {
        facebookUid = uid;
    }

    /** Called before the user is read; changes nothing here. */
    public void j() {
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Anonymous sign-in: keeps the signed-in user, else signs in a new one with a generated uid. */
    public synchronized Task<Object> signInAnonymously() {
        // This stub keeps any signed-in user, even one from a Facebook sign-in. The real method
        // returns only an already signed-in anonymous user, and signs out any other user for a new
        // anonymous one.
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        }
        // The task holds the user itself here; the real task gives an AuthResult that wraps the
        // user.
        return Tasks.forResult((Object) currentUser);
    }

    /** Sign-in with a (Facebook) credential: fails unless a test has set the user it gives. */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        String uid;
        synchronized (FirebaseAuth.class) {
            uid = facebookUid;
        }
        if (uid == null) {
            return Tasks.forException(new Exception("The supplied auth credential is not accepted."));
        }
        synchronized (this) {
            currentUser = new FirebaseUser(uid);
            return Tasks.forResult((Object) currentUser);
        }
    }
}
