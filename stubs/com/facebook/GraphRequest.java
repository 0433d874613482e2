// Stand-in for the Facebook SDK Graph request (no published library here): answers "/me" and
// "/{id}/friends" from the AccessToken it is given (the user a test or a login set), on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Callback callback;

    /**
     * parameters and method are ignored, so requested fields or paging change nothing, unlike the
     * Graph API, which honours them.
     */
    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = answer();
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        if (token == null) {
            return new GraphResponse(new FacebookException("An active access token must be used"), null);
        }
        try {
            if ("/me".equals(path)) {
                return new GraphResponse(null, new JSONObject().put("id", token.userId).put("name", token.userName));
            }
            if (("/" + token.userId + "/friends").equals(path)) {
                return new GraphResponse(null, new JSONObject().put("data", token.friends));
            }
        } catch (Exception e) {
            return new GraphResponse(new FacebookException(e.toString()), null);
        }
        return new GraphResponse(new FacebookException("Unknown path " + path), null);
    }
}
