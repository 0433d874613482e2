// Stand-in for Firebase Auth (no published library here): a Facebook sign-in credential.
package com.google.firebase.auth;

public final class AuthCredential {
    public final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
