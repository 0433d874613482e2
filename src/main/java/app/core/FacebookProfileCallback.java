package app.core;

import sdk.helper.TaskExecutor;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.analytics.hub.e_2;
import com.facebook.analytics.hub.h_2;

import org.json.JSONObject;

public final class FacebookProfileCallback implements GraphRequest.Callback {
    public final h_2 owner;

    public FacebookProfileCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        JSONObject payload;
        // Only a response whose getError() is null is read; otherwise nothing is stored or posted.
        if (response.getError() == null) {
            payload = response.getJSONObject();
            String id = payload.optString("id");
            h_2.setFacebookUserName(this.owner, payload.optString("name"));
            h_2.setFacebookUserId(this.owner, id);
            // The raw JSON goes out on the handler thread after name and id are stored.
            TaskExecutor.getInstance().postToHandlerThread(() -> {
                e_2.sTaFbUP(payload.toString());
            });
        }
    }
}
