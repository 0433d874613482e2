package app.core;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.analytics.hub.SdkBridge;

/**
 * A null graphResponse.getError() selects the path that passes getJSONObject() as a string. Any other value calls
 * notifyFriendsFailedFromUi.
 */
public final class GraphRequestCallback implements GraphRequest.Callback {
    public final SdkBridge state;

    public GraphRequestCallback(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.getError() == null) {
            String resStr = graphResponse.getJSONObject().toString();
            SdkBridge.notifyFriendsFromUi(this.state, resStr);
        } else {
            SdkBridge.notifyFriendsFailedFromUi(this.state);
        }
    }
}
