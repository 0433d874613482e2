// Stand-in for the Amazon APS / DTB SDK (no published library here): the bid request callback.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
