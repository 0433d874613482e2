// Stand-in for Firebase Auth (no published library here): the Facebook provider, which turns a
// Facebook access token into a credential.
package com.google.firebase.auth;

public final class e_2 {
    private e_2() {
    }

    public static AuthCredential a(String accessToken) {
        return new AuthCredential(accessToken);
    }
}
