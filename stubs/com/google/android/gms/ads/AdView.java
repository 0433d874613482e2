// Stand-in for Google Mobile Ads (no published library here): a banner view. loadAd answers on the main looper
// with loaded, impression and a paid event for its unit, or a failed load for a unit in
// MobileAds.failingAdUnitIds; a click on the view reports clicked, opened and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        final String unit = adUnitId;
        MobileAds.post(() -> {
            if (destroyed) {
                return;
            }
            LoadAdError error = MobileAds.failureFor(unit);
            if (error == null) {
                responseInfo = new ResponseInfo();
            }
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdFailedToLoad(error);
                return;
            }
            listener.onAdLoaded();
            listener.onAdImpression();
            MobileAds.paid(paidListener);
            if (MobileAds.userClicks) {
                performClick();
            }
        });
    }

    /**
     * These are empty here, while in Google Mobile Ads pause and resume halt and restart the
     * banner's work.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Only marks the view, so pending loads are dropped; the real destroy also releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }
}
