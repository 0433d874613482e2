/*
 * Loads and shows an AdMob rewarded ad for the MA2 adapter framework. loadAd checks
 * adapterInfo.id, clears any held ad and asks RewardedAd.load for a new one. On success it stores
 * the ad, resets paidValueMicros to -1, attaches a RewardVideoFullScreenCallback and a
 * RewardVideoPaidEventListener, and then fires adapterListener.onLoadSuccess. isReady and
 * getCreativeID both read the rewardedAd field, which the full-screen callback nulls on close or
 * on show failure, so loadAd must succeed again before the next show.
 */
package com.calratec.sdk.ma2.adapters.admob;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import ad.banner.AdapterListener;

import org.json.JSONObject;

public final class MA2AdmobAdapterRewardVideo extends MA2BaseAdapter {

    public static final int INITIAL_STATE = 0;
    /**
     * The ad is held from a successful load until a show ends. It is null while a load is running,
     * after a failed load, and after dismissal or a show failure.
     */
    @Nullable public RewardedAd rewardedAd = null;

    public MA2AdmobAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    @Nullable
    public String getCreativeID() {
        if (rewardedAd != null) {
            // The creative id is the response id from the loaded ad's ResponseInfo.
            return rewardedAd.getResponseInfo().getResponseId();
        } else {
            return null;
        }
    }


    @Override
    public boolean isReady() {
        return rewardedAd != null;
    }

    @Override
    public void show() {
        // With no loaded ad, the error goes to adapterListener instead of silently showing nothing.
        if (rewardedAd != null) {
            // Full-screen events reach adapterListener through the callback attached in
            // onAdLoaded. This listener adds only the reward notification, which passes on no
            // amount or type from rewardItem.
            SpecialsBridge.rewardedAdShow(rewardedAd, activity, new OnUserEarnedRewardListener() {
                @Override
                public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    adapterListener.onAdapterRewarded();
                }
            });
        } else {
            adapterListener.onAdapterError(this, "rewardedAd null");
        }
    }

    @Override
    public final void initSdk(@NonNull AdapterResultCallback resultCallback) {
        // No network setup happens here. The callback reports success at once, so loadAd can be
        // called right after.
        resultCallback.onResult(Boolean.TRUE);
    }

    @Override
    public final void loadAd() {
        // A null or empty id fails fast with code -9999 and msg "id is null", and no request is
        // made.
        if (adapterInfo.id == null || adapterInfo.id.isEmpty()) {
            JSONObject jsonMsgObj = new JSONObject();
            try {
                jsonMsgObj.put("code", -9999);
                jsonMsgObj.put("msg", "id is null");
            } catch (Exception ignored) {
            }
            adapterListener.onLoadFailed(this, jsonMsgObj.toString());
            return;
        }
        try {
            // isOpenTestMode swaps in a fixed test unit id in place of adapterInfo.id.
            String rewarded_id =
                    isOpenTestMode ? "ca-app-pub-3940256099942544/5224354917" : adapterInfo.id;
            AdRequest adRequest = new AdRequest.Builder().build();
            // Dropping the old ad first keeps isReady false for the whole time the request is in
            // flight.
            rewardedAd = null;
            RewardedAd.load(activity, rewarded_id, adRequest, new RewardedAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    rewardedAd = null;
                    JSONObject jsonMsgObj = new JSONObject();
                    try {
                        // The failure JSON carries the network's own error code and message
                        // instead of -9999.
                        jsonMsgObj.put("code", loadAdError.getCode());
                        jsonMsgObj.put("msg", loadAdError.getMessage());
                    } catch (Exception ignored) {
                    }
                    adapterListener.onLoadFailed(MA2AdmobAdapterRewardVideo.this, jsonMsgObj.toString());

                }

                @Override
                public final void onAdLoaded(@NonNull RewardedAd ad) {
                    super.onAdLoaded(ad);

                    // Reset here before any paid event writes its micros value into paidValueMicros.
                    paidValueMicros = -1;
                    rewardedAd = ad;
                    rewardedAd.setFullScreenContentCallback(new RewardVideoFullScreenCallback(MA2AdmobAdapterRewardVideo.this));
                    rewardedAd.setOnPaidEventListener(new RewardVideoPaidEventListener(MA2AdmobAdapterRewardVideo.this));
                    adapterListener.onLoadSuccess(MA2AdmobAdapterRewardVideo.this);

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here. They are
            // reported with code -9999 and the exception text after "exception ".
            e.printStackTrace();
            JSONObject jsonMsgObj = new JSONObject();
            try {
                jsonMsgObj.put("code", -9999);
                jsonMsgObj.put("msg", "exception " + e.getMessage());
            } catch (Exception ignored) {
            }
            adapterListener.onLoadFailed(this, jsonMsgObj.toString());
        }
    }
}
