// Stand-in for the Facebook SDK access token (no published library here): the signed-in user, set by a test or by a login.
package com.facebook;

import org.json.JSONArray;

public final class AccessToken {
    /** The current token; null means signed out. A test may set it (see also LoginManager.nextLogin). */
    public static AccessToken current;

    public final String token;
    public final String userId;
    public final String userName;
    /** The user's friends as the Graph API lists them ({"id","name"} objects); a test fills it. */
    public final JSONArray friends = new JSONArray();

    public AccessToken(String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
