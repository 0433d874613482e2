// Stand-in for the BidMachine SDK (no published library here): a rewarded bid request (see
// io.bidmachine.AdRequest).
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;

public final class RewardedRequest extends AdRequest {
    public interface AdRequestListener extends AdRequest.AdRequestListener<RewardedRequest> {
    }

    public static final class Builder extends AdRequest.BaseBuilder<Builder, RewardedRequest, AdRequestListener> {
        public Builder() {
            super(new RewardedRequest());
        }
    }
}
