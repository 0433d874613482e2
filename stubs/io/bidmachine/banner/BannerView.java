// Stand-in for the BidMachine SDK (no published library here): a banner view. load() succeeds on the main
// looper for a request that won its auction; attaching the loaded view reports shown and impression, and a
// click on it reports a click.
package io.bidmachine.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.bidmachine.utils.BMError;

public class BannerView extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;
    private boolean shown;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null && loaded) {
                listener.onAdClicked(this);
            }
        });
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = request.getAuctionResult() != null && !request.isExpired();
            shown = false;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdLoadFailed(this, new BMError(BMError.NO_CONTENT, "request has no auction result"));
            }
        });
    }

    public boolean canShow() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && loaded && !shown) {
            shown = true;
            listener.onAdShown(this);
            listener.onAdImpression(this);
        }
    }
}
