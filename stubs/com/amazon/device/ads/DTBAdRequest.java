// Stand-in for the Amazon APS / DTB SDK (no published library here): a bid request that answers on the main
// looper with a bid for its slots, or fails when a test has put one of its slot uuids in failingSlots.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DTBAdRequest {
    /** Test hook: slot uuids whose bid requests fail with NO_FILL. */
    public static final Set<String> failingSlots = new HashSet<>();

    private List<DTBAdSize> sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public void loadAd(final DTBAdCallback callback) {
        final List<DTBAdSize> asked = sizes;
        // Answers on a later main-looper turn with no network call, while APS gets its bids from
        // its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (asked == null || asked.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no ad size set"));
                return;
            }
            for (DTBAdSize size : asked) {
                if (failingSlots.contains(size.slotUUID)) {
                    callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no fill for slot " + size.slotUUID));
                    return;
                }
            }
            callback.onSuccess(new DTBAdResponse(asked));
        });
    }
}
