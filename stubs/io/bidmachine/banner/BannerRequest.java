// Stand-in for the BidMachine SDK (no published library here): a banner bid request (see io.bidmachine.AdRequest).
package io.bidmachine.banner;

import io.bidmachine.AdRequest;

public final class BannerRequest extends AdRequest {
    /**
     * The size is stored but ignored by the auction.
     */
    private BannerSize size;

    /** The code's overrides take the base request type. */
    public interface AdRequestListener extends AdRequest.AdRequestListener<AdRequest> {
    }

    public static final class Builder extends AdRequest.BaseBuilder<Builder, BannerRequest, AdRequestListener> {
        public Builder() {
            super(new BannerRequest());
        }

        public Builder setSize(BannerSize size) {
            request.size = size;
            return this;
        }
    }
}
