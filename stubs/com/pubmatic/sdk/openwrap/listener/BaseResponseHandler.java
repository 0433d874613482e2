// Stand-in for the PubMatic OpenWrap response-handler base (no published library here).
package com.pubmatic.sdk.openwrap.listener;

import com.pubmatic.sdk.openwrap.core.OpenWrapResponse;

public abstract class BaseResponseHandler {
    public abstract void clear();

    public abstract void handleResponse(OpenWrapResponse response);

    public abstract void setListener(OpenWrapListener listener);
}
