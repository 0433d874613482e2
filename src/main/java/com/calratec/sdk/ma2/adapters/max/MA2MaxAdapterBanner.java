/*
 * Loads a MAX banner for one MA2 unit and hands its view out only after the base adapter has
 * recorded a loaded ad. Each load builds a new MaxAdView, routes its ad and revenue events to the
 * shared maxEvents listener, passes any keyword as the amazon_ad_response extra, and switches auto
 * refresh off before requesting. destroyBannerView lets the base class clean up first and then
 * destroys the view.
 */
package com.calratec.sdk.ma2.adapters.max;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ads.MaxAdView;

import ad.banner.AdapterListener;

public final class MA2MaxAdapterBanner extends MA2MaxAdapter {

    @Nullable public MaxAdView adView;

    public MA2MaxAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    public void load() {
        if (!checkId()) {
            return;
        }
        adView = new MaxAdView(adapterInfo.id, activity);
        adView.setListener(maxEvents);
        adView.setRevenueListener(maxEvents);
        if (keyword != null) {
            adView.setLocalExtraParameter("amazon_ad_response", keyword);
        }
        // The banner manager decides when a new banner loads and shows.
        adView.stopAutoRefresh();
        adView.loadAd();
    }

    @Nullable
    @Override
    public View getBannerView() {
        // Returns null until the base class holds a non-null loadedAd, so callers cannot attach a
        // view whose load has not succeeded.
        return loadedAd != null ? adView : null;
    }

    @Override
    public void destroyBannerView() {
        super.destroyBannerView();
        if (adView != null) {
            adView.destroy();
        }
    }
}
