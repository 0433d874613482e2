// Stand-in for the Facebook SDK Graph response (no published library here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final FacebookException error;
    private final JSONObject json;

    GraphResponse(FacebookException error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    /** Null when the request succeeded. */
    public FacebookException getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return json;
    }
}
