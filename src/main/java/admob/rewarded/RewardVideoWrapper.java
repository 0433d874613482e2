/*
 * Adapts a RewardVideoAd to AdMobAdapterBase: loading, showing and readiness are forwarded to it,
 * and its AdCallback events are mapped one to one onto the base class's onLoaded, onPlaying,
 * onClosed and similar hooks. The constructor binds these listeners right after taking the
 * instance, and paid events go to an ImpressionTracker.
 */
package admob.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import ad.banner.RewardVideoAd;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;

public final class RewardVideoWrapper extends AdMobAdapterBase {

    /**
     * Instance from RewardVideoAd.getInstance for this ad unit id and activity; bindListeners
     * replaces its listener and paidListener.
     */
    @NonNull
    public final RewardVideoAd adapter;

    public RewardVideoWrapper(@NonNull final String adUnitId, @NonNull final Activity activity) {
        super(adUnitId, activity);
        adapter = RewardVideoAd.getInstance(adUnitId, activity);
        bindListeners();
    }

    @Override
    public final void doShow(final String extOptions) {
        // The options string is passed through unchanged; unlike the MAX wrapper, no placement is
        // stored here.
        adapter.scheduleShow(extOptions);
    }

    @Override
    public final boolean isReady() {
        return adapter.isReadyToShow();
    }

    /**
     * Resets only when an adapter is current, and clears it first, so a second release() does
     * nothing.
     */
    @Override
    public final void release() {
        if (adapter.currentAdapter != null) {
            adapter.currentAdapter = null;
            adapter.reset();
        }
    }

    @Override
    public final void startLoad() {
        adapter.startLoading();
    }


    public final void bindListeners() {
        // A shown ad maps to onPlaying and a reward to onCompleted, matching how the MAX wrapper
        // reports the same steps.
        adapter.listener = new AdCallback() {

            @Override
            public final void onAdLoadFailed(@NonNull final String adUnitId, @NonNull final AdError2 error) {
                onLoadFailed(error);
            }

            @Override
            public final void onAdClosed(@NonNull final BaseAd baseAd) {
                onClosed();
            }

            @Override
            public final void onAdShowFailed(@NonNull final BaseAd baseAd, @NonNull final AdError2 error) {
                onShowFailed(error);
            }

            @Override
            public final void onAdShown(@NonNull final BaseAd baseAd) {
                onPlaying();
            }

            @Override
            public final void onAdExpired(@NonNull final BaseAd baseAd) {
                onExpired();
            }

            @Override
            public final void onAdClicked(@NonNull final BaseAd baseAd) {
                onClicked();
            }

            @Override
            public final void onAdRewarded(@NonNull final BaseAd baseAd) {
                onCompleted();
            }

            @Override
            public final void onAdLoaded(@NonNull final BaseAd baseAd) {
                onLoaded();
            }
        };

        // Paid events are reported by ImpressionTracker, which reads the revenue and network data
        // from the event itself.
        adapter.paidListener = new ImpressionTracker();
    }
}
