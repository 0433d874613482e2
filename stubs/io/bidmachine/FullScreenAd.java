// Stand-in for the BidMachine SDK (no published library here): the shared part of the interstitial and
// rewarded ads. load() succeeds on the main looper for a request that won its auction; show() reports shown,
// impression, the reward (rewarded ads) and closed, or a show failure when nothing is loaded.
package io.bidmachine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.bidmachine.utils.BMError;

public abstract class FullScreenAd<A extends FullScreenAd<A, R, L>, R extends AdRequest, L extends AdFullscreenListener<A>> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private L listener;
    private boolean loaded;

    protected FullScreenAd(Context context) {
    }

    @SuppressWarnings("unchecked")
    private A self() {
        return (A) this;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void load(R request) {
        main.post(() -> {
            loaded = request.getAuctionResult() != null && !request.isExpired();
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(self());
            } else {
                listener.onAdLoadFailed(self(), new BMError(BMError.NO_CONTENT, "request has no auction result"));
            }
        });
    }

    public boolean canShow() {
        return loaded;
    }

    /**
     * Nothing is displayed: shown, impression and closed run together on the next main-looper
     * turn, always with finished true, whereas the real SDK opens an ad the user closes.
     */
    public void show() {
        final boolean ready = loaded;
        loaded = false;
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onAdShowFailed(self(), new BMError(BMError.NOT_LOADED, "ad is not loaded"));
                return;
            }
            listener.onAdShown(self());
            listener.onAdImpression(self());
            onFinished(listener);
            listener.onAdClosed(self(), true);
        });
    }

    /** Runs after the ad was watched to its end, before it closes. */
    protected void onFinished(L listener) {
    }
}
