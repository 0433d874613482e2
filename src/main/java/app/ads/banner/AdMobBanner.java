/*
 * Wires a Google Mobile Ads AdView into BannerAd. The constructor creates the view, then
 * setupAdView sets the unit id and an anchored adaptive size from the screen width in dp. It also
 * installs an AdListener that maps SDK events to BaseAd's on* methods, plus a paid-event listener.
 * loadRequest sends either a default AdRequest or one stored through setAdData. Before each load,
 * loadAdRequest stamps loadTime and a new requestId, so the start, success and failure reports
 * share that id and measure elapsed time; those reports run only when MJSDK.getIsUseAdHealth() is
 * true and are posted to a handler thread.
 */
package app.ads.banner;

import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.AdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.UUID;

import app.ads.AdError2;

/**
 * AdMob 横幅广告实现
 */
public final class AdMobBanner extends BannerAd {

    public AdMobBanner(@NonNull String adUnitId, @NonNull Activity activity) {
        // The AdView passes through the super constructor into adView, which setupAdView then
        // configures.
        super(adUnitId, activity, new AdView(activity));
        setupAdView();
    }

    @Override
    public void pauseView() {
        // adView is null after destroy, so pause and resume do nothing then.
        AdView view = (AdView) adView;
        if (view != null) view.pause();
    }

    @Override
    public void resumeView() {
        AdView view = (AdView) adView;
        if (view != null) view.resume();
    }

    @Override
    public void loadRequest() {
        // With no stored data a fresh empty request is built; stored data is cast to AdRequest, so
        // any other type throws ClassCastException.
        if (null == adData) {
            loadAdRequest(new AdRequest.Builder().build());
        } else {
            // Phase 2 marks the stored request as in flight, so onAdLoaded can drop it once it
            // succeeds.
            loadPhase = 2;
            loadAdRequest((AdRequest) adData);
        }
    }

    @Override
    public void destroyView(@NonNull View view) {
        ((AdView) view).destroy();
    }

    private void reportLoadStart() {
        AdsManager.aHlLRt(requestId, 1, adUnitId);
    }

    public final void loadAdRequest(@NonNull AdRequest request) {
        AdView view = (AdView) adView;
        if (view != null) {
            loadTime = System.currentTimeMillis();
            // Each attempt gets its own id, so reports from an earlier load are not mixed with
            // this one.
            requestId = UUID.randomUUID().toString();
            if (MJSDK.getIsUseAdHealth()) {
                TaskExecutor.getInstance().postToHandlerThread(this::reportLoadStart);
            }
            view.loadAd(request);
        } else {
            // After destroy has cleared adView, a load fails at once with 102 and state 3.
            onLoadFailed(new AdError2(102, "null AdView"));
        }
    }

    public final void setupAdView() {
        AdView view = (AdView) adView;
        if (view != null) {
            view.setAdUnitId(adUnitId);
            Activity activity = this.activity;

            // 按屏幕宽度（dp）生成自适应横幅尺寸
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            // Width in dp is pixels over density, truncated; for example 1080 px at density 2.75
            // gives 392.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                    (int) (metrics.widthPixels / metrics.density));
            view.setAdSize(adSize);

            AdListener listener = new AdListener() {
                @Override
                public void onAdClicked() { onClicked(); }

                @Override
                public void onAdClosed() { onClosed(); }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadFailure(error));
                    }
                    // The SDK's code and message are kept in the AdError2 passed to onLoadFailed.
                    onLoadFailed(new AdError2(error.getCode(), error.getMessage()));
                }

                @Override
                public void onAdImpression() { }

                @Override
                public void onAdLoaded() {
                    // Only a load of the stored request, phase 2, clears adData and moves to 3; a
                    // load with the default request leaves loadPhase as it was.
                    if (2 == loadPhase) {
                        adData = null;
                        loadPhase = 3;
                    }
                    if (MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.instance.postToHandlerThreadInternal(this::reportLoadSuccess, 0);
                    }
                    AdMobBanner.this.onLoaded();
                }

                @Override
                public void onAdOpened() { }

                private void reportLoadFailure(LoadAdError error) {
                    // Elapsed time is measured from the loadTime stamped in loadAdRequest.
                    AdsManager.aHlLFl(requestId, 1, adUnitId, error.getMessage(), getElapsedTime());
                }

                private void reportLoadSuccess() {
                    AdsManager.aHlLSc(requestId, 1, adUnitId, false, getElapsedTime());
                }
            };
            view.setAdListener(listener);
            // The revenue listener holds the view to read its unit id and response info when a
            // paid event arrives.
            view.setOnPaidEventListener(new AdMobRevenueListener(view));
        }
    }
}
