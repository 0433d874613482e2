// Stand-in for the Facebook SDK Graph response (no published library here): the readable name of j_2.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse extends j_2 {
    GraphResponse(FacebookException error, JSONObject json) {
        super(error, json);
    }
}
