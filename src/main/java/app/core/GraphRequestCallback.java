package app.core;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.analytics.hub.h_2;

/**
 * A null graphResponse.getError() selects the path that passes getJSONObject() as a string. Any other value calls
 * notifyFriendsFailedFromUi.
 */
public final class GraphRequestCallback implements GraphRequest.Callback {
    public final h_2 state;

    public GraphRequestCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.getError() == null) {
            String resStr = graphResponse.getJSONObject().toString();
            h_2.notifyFriendsFromUi(this.state, resStr);
        } else {
            h_2.notifyFriendsFailedFromUi(this.state);
        }
    }
}
