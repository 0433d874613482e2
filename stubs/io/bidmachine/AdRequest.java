// Stand-in for the BidMachine SDK (no published library here): a bid request. request() answers on the main
// looper with an auction won at the request's highest price floor, or fails when a test has put the request's
// class (e.g. RewardedRequest.class) in failingFormats.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.HashSet;
import java.util.Set;

public abstract class AdRequest {
    /** Test hook: request classes whose bid requests fail with no content. */
    public static final Set<Class<? extends AdRequest>> failingFormats = new HashSet<>();
    private static int auctions;

    PriceFloorParams priceFloorParams;
    AdRequestListener listener;
    private AuctionResult auctionResult;

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    /** A stand-in bid does not expire. */
    public boolean isExpired() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void request(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingFormats.contains(getClass())) {
                auctionResult = null;
                if (listener != null) {
                    listener.onRequestFailed(this, new BMError(BMError.NO_CONTENT, "no content for " + getClass().getSimpleName()));
                }
                return;
            }
            // With no floors set, the result's price is 0; a real auction takes its price from the
            // winning bid.
            double floor = 0;
            if (priceFloorParams != null) {
                for (double price : priceFloorParams.floors) {
                    floor = Math.max(floor, price);
                }
            }
            final double price = floor;
            // The creative ID is the request's class name and a count shared by all requests, such
            // as RewardedRequest-3, rather than one from an ad server.
            final String creativeId = getClass().getSimpleName() + "-" + (++auctions);
            auctionResult = new AuctionResult() {
                @Override
                public String getCreativeId() {
                    return creativeId;
                }

                @Override
                public double getPrice() {
                    return price;
                }
            };
            if (listener != null) {
                listener.onRequestSuccess(this, auctionResult);
            }
        });
    }

    public interface AdRequestListener<T extends AdRequest> {
        void onRequestSuccess(T request, AuctionResult auctionResult);

        void onRequestFailed(T request, BMError error);

        void onRequestExpired(T request);
    }

    public abstract static class BaseBuilder<B extends BaseBuilder<B, R, L>, R extends AdRequest, L extends AdRequestListener<?>> {
        protected final R request;

        protected BaseBuilder(R request) {
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        public B setPriceFloorParams(PriceFloorParams params) {
            request.priceFloorParams = params;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setListener(L listener) {
            request.listener = listener;
            return (B) this;
        }

        public R build() {
            return request;
        }
    }
}
