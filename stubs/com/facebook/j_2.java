// Stand-in for the Facebook SDK Graph response, minified name (no published library here).
package com.facebook;

import org.json.JSONObject;

public class j_2 {
    private final FacebookException error;
    private final JSONObject json;

    j_2(FacebookException error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    /** getError: null when the request succeeded */
    public FacebookException b() {
        return error;
    }

    /** getJSONObject */
    public JSONObject c() {
        return json;
    }
}
