// Stand-in for Firebase Storage (no published library here): the storage service under the name
// part of the code uses; it hands out the same FirebaseStorage.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public final class v_2 {
    private v_2() {
    }

    /** getInstance() */
    public static FirebaseStorage f() {
        return FirebaseStorage.f();
    }

    /** getInstance(app) */
    public static FirebaseStorage g(FirebaseApp app) {
        return FirebaseStorage.of(app);
    }
}
