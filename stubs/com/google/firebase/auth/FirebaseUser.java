// Stand-in for Firebase Auth (no published library here): a signed-in user.
package com.google.firebase.auth;

public final class FirebaseUser {
    public final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
