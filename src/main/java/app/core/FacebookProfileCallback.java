/*
 * Handles the Graph API response for the user profile. On success it stores the "name" and "id"
 * fields on the SdkBridge owner and posts the whole JSON payload to ThirdPartyTracker.sTaFbUP on
 * the TaskExecutor handler thread.
 */
package app.core;

import sdk.helper.TaskExecutor;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.SdkBridge;

import org.json.JSONObject;

public final class FacebookProfileCallback implements GraphRequest.Callback {
    public final SdkBridge owner;

    public FacebookProfileCallback(SdkBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        JSONObject payload;
        // Only a response whose getError() is null is read; otherwise nothing is stored or posted.
        if (response.getError() == null) {
            payload = response.getJSONObject();
            String id = payload.optString("id");
            SdkBridge.setFacebookUserName(this.owner, payload.optString("name"));
            SdkBridge.setFacebookUserId(this.owner, id);
            // The lambda captures payload, so the JSON is turned into text only when the posted
            // task runs.
            TaskExecutor.getInstance().postToHandlerThread(() -> {
                ThirdPartyTracker.sTaFbUP(payload.toString());
            });
        }
    }
}
