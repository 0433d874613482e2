// Stand-in for the BidMachine SDK (no published library here): an interstitial bid request (see
// io.bidmachine.AdRequest).
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;

public final class InterstitialRequest extends AdRequest {
    /** The code's overrides take the base request type. */
    public interface AdRequestListener extends AdRequest.AdRequestListener<AdRequest> {
    }

    public static final class Builder extends AdRequest.BaseBuilder<Builder, InterstitialRequest, AdRequestListener> {
        public Builder() {
            super(new InterstitialRequest());
        }
    }
}
