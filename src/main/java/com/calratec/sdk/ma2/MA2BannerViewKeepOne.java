/*
 * A RelativeLayout that gives its unit id, activity and itself to a BannerManager, which does the
 * loading and fills this view. The view itself only answers readiness and stores the ad and
 * revenue listeners on that manager.
 */
package com.calratec.sdk.ma2;

import android.app.Activity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.banner.BannerAdapterSlot;
import ad.banner.BannerManager;

import app.ads.AdCallback;

import event.AdEventListener;

/**
 * The view of one MA2 banner unit. Its BannerManager (loader) loads two slots in turn and keeps
 * the banner of the last shown one in this view.
 */
public final class MA2BannerViewKeepOne extends RelativeLayout {

    @NonNull
    public final BannerManager loader;

    public MA2BannerViewKeepOne(@NonNull String adUnitId, @NonNull Activity activity) {
        super(activity);
        loader = new BannerManager(adUnitId, activity, this);
    }

    /** True while a slot holds a banner ready to show. */
    public boolean isReady() {
        // Scans the manager's slots and stops at the first ready one; with no slots, or none
        // ready, it returns false.
        for (BannerAdapterSlot slot : loader.banners) {
            if (slot.isReady()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both listeners are stored on the manager, not on this view, and passing null simply stores
     * null.
     */
    public void setListener(@Nullable AdCallback listener) {
        loader.listener = listener;
    }

    public void setRevenueListener(@Nullable AdEventListener listener) {
        loader.paidListener = listener;
    }
}
