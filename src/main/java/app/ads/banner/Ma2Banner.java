/*
 * Adapts an MA2BannerViewKeepOne, which is both the banner View and the owner of a loader, to
 * BannerAd. Pause, resume, load and destroy go to the view's loader as pause, start, scheduleLoad
 * and destroy, and isAdReady asks the view. setupListener gives the view an AdCallback that
 * forwards each of its eight events to the matching BaseAd on* method of this object. As a result,
 * state changes and main-thread dispatch to this banner's own listener happen there. It also gives
 * the view a Ma2RevenueListener for paid events.
 */
package app.ads.banner;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;

/**
 * MA2 横幅广告实现
 */
public final class Ma2Banner extends BannerAd {

    public Ma2Banner(@NonNull String adUnitId,
                         @NonNull Activity activity) {
        // The view is built with the same unit id and activity, and setupListener then attaches to
        // it.
        super(adUnitId, activity, new MA2BannerViewKeepOne(adUnitId, activity));
        setupListener();
    }

    @Override
    public void pauseView() {
        MA2BannerViewKeepOne bannerView = (MA2BannerViewKeepOne) adView;
        if (bannerView != null) bannerView.loader.pause();
    }

    @Override
    public void resumeView() {
        MA2BannerViewKeepOne bannerView = (MA2BannerViewKeepOne) adView;
        if (bannerView != null) bannerView.loader.start();
    }

    @Override
    public void loadRequest() {
        MA2BannerViewKeepOne bannerView = (MA2BannerViewKeepOne) adView;
        // After destroy has cleared adView, loading fails at once with 102 and state 3.
        if (null != bannerView) bannerView.loader.scheduleLoad(); else onLoadFailed(new AdError2(102, "null MA2BannerViewKeepOne"));
    }

    @Override
    public void destroyView(@NonNull View view) {
        ((MA2BannerViewKeepOne) view).loader.destroy();
    }

    @Override
    public boolean isAdReady() {
        MA2BannerViewKeepOne view = (MA2BannerViewKeepOne) adView;
        // Reports not ready once adView is cleared; otherwise the view decides.
        return view != null && view.isReady();
    }

    public final void setupListener() {
        MA2BannerViewKeepOne bannerView = (MA2BannerViewKeepOne) adView;
        if (bannerView != null) {
            bannerView.setListener(new AdCallback() {
                @Override
                public void onAdLoaded(@NonNull BaseAd ad) {
                    // As in the AdMob banner, only a load that used stored data, phase 2, clears
                    // it and moves to phase 3.
                    if (2 == loadPhase) {
                        adData = null;
                        loadPhase = 3;
                    }
                    Ma2Banner.this.onLoaded();
                }

                @Override
                public void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
                    // The outer listener gets this banner's own adUnitId from BaseAd, not the one
                    // passed in here.
                    Ma2Banner.this.onLoadFailed(error);
                }

                @Override
                public void onAdClicked(@NonNull BaseAd ad) {
                    Ma2Banner.this.onClicked();
                }

                @Override
                public void onAdClosed(@NonNull BaseAd ad) {
                    Ma2Banner.this.onClosed();
                }

                @Override
                public void onAdExpired(@NonNull BaseAd ad) {
                    Ma2Banner.this.onExpired();
                }

                @Override
                public void onAdShown(@NonNull BaseAd ad) {
                    Ma2Banner.this.onPlaying();
                }

                @Override
                public void onAdRewarded(@NonNull BaseAd ad) {
                    // A rewarded event maps to onCompleted, which keeps or sets playing state 4.
                    Ma2Banner.this.onCompleted();
                }

                @Override
                public void onAdShowFailed(@NonNull BaseAd ad, @NonNull AdError2 adError) {
                    Ma2Banner.this.onShowFailed(adError);
                }
            });
            bannerView.setRevenueListener(new Ma2RevenueListener());
        }
    }
}
