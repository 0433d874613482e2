// Stand-in for the PubMatic OpenWrap response listener (no published library here).
package com.pubmatic.sdk.openwrap.listener;

import com.pubmatic.sdk.common.SdkError;

public interface OpenWrapListener {
    void onSuccess(String id);

    void onFailure(SdkError error);
}
