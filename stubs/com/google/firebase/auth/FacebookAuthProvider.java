// Stand-in for Firebase Auth (no published library here): the Facebook provider, which turns a
// Facebook access token into a credential.
package com.google.firebase.auth;

public final class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
