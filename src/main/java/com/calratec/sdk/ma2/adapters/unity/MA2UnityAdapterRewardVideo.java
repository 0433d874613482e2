/*
 * Adapts Unity Ads rewarded videos to the MA2BaseAdapter contract; placementId doubles as the
 * ready flag. load clears it and requests adapterInfo.id from UnityAds; a successful load stores
 * the SDK's placement, so isReady turns true. show plays it, clears the field when playback fails
 * or ends, and on completion reports a reward only for a fully watched view before reporting the
 * close. Other show events map to shown, clicked and error calls on adapterListener. initialize
 * starts UnityAds with the "appid" from adapterInfo.info through a RewardVideoInitListener, or
 * reports false when that value is missing or reading it throws.
 */
package com.calratec.sdk.ma2.adapters.unity;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import ad.banner.AdapterListener;

import init.RewardVideoInitListener;

import org.json.JSONObject;

public final class MA2UnityAdapterRewardVideo extends MA2BaseAdapter {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Null means nothing is loaded or the last ad was already played; only a successful load sets
     * it.
     */
    @Nullable
    public String placementId = null;
    public MA2UnityAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterListener) {
        super(activity, adapterInfo, adapterListener);
    }

    @Override
    @Nullable
    public String getCreativeID() {
        // Always null, since this adapter has no creative identifier from Unity.
        return null;
    }

    @Override
    public boolean isReady() {
        // Readiness is decided from this field alone, not by asking the SDK.
        return placementId!=null;
    }

    @Override
    public void show() {
        if (placementId!=null){
            // The stored placement is played in the given activity; the listener below drives all
            // later state changes.
            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    // Clearing forces a new load after a failed show, so the same placement is not
                    // reported ready again.
                    MA2UnityAdapterRewardVideo.this.placementId = null;
                    // Fallback text; a null message gives "show rewardvideo failed:unknown error".
                    String outMsg = "unknown error";
                    if (message!=null){
                        outMsg = message;
                    }
                    adapterListener.onAdapterError(MA2UnityAdapterRewardVideo.this, "show rewardvideo failed:"+outMsg);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    // Playback start is reported as shown while placementId is still set.
                    adapterListener.onAdapterShown(MA2UnityAdapterRewardVideo.this);
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {
                    adapterListener.onAdapterClicked(MA2UnityAdapterRewardVideo.this);
                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // Cleared first so isReady is false inside both the reward and close
                    // callbacks.
                    MA2UnityAdapterRewardVideo.this.placementId = null;
                    // Only a view watched to completion is reported here.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        // The reward is reported before the close, so the listener already knows
                        // about it when it handles the close; this call passes no adapter
                        // reference.
                        MA2UnityAdapterRewardVideo.this.adapterListener.onAdapterRewarded();
                    }
                    // Close is reported for every completion state, so a skipped video closes
                    // without a reward.
                    MA2UnityAdapterRewardVideo.this.adapterListener.onAdapterClosed(MA2UnityAdapterRewardVideo.this);
                }

            });
        }else {
            // show before a successful load only reports an error; the SDK is not called.
            adapterListener.onAdapterError(this, "show failed, null placementID");
        }
    }

    @Override
    public final void load() {
        if (adapterInfo.id!=null&&!adapterInfo.id.isEmpty()) {
            // Cleared before loading so a pending request never leaves an older placement reported
            // as ready.
            placementId = null;
            UnityAds.load(adapterInfo.id, new IUnityAdsLoadListener() {

                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    // Qualified with the outer class because the parameter shadows the field.
                    MA2UnityAdapterRewardVideo.this.placementId = placementId;
                    adapterListener.onLoadSuccess(MA2UnityAdapterRewardVideo.this);
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    MA2UnityAdapterRewardVideo.this.placementId = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A null error would throw here; the catch swallows it and "{}" is sent.
                        jsonObject.put("code", error.ordinal());
                        if (message!=null){
                            // "msg" is added only when the SDK supplies a message.
                            jsonObject.put("msg", message);
                        }
                    }catch (Exception e){
                    }
                    adapterListener.onLoadFailed(MA2UnityAdapterRewardVideo.this, jsonObject.toString());
                }
            });
        }else{
            JSONObject jsonObject = new JSONObject();
            try {
                // -9999 means the id was missing; SDK ordinals are 0 or more, so they never
                // collide.
                jsonObject.put("code", -9999);
                jsonObject.put("msg", "id is null");
            }catch (Exception e){
            }
            adapterListener.onLoadFailed(MA2UnityAdapterRewardVideo.this, jsonObject.toString());
        }
    }

    @Override
    public final void initialize(@NonNull AdapterResultCallback callback) {
        if (adapterInfo.info!=null){
            try {
                String appid = adapterInfo.info.get("appid");
                if (appid!=null&&!appid.isEmpty()){
                    // RewardVideoInitListener delivers the result to callback after this call
                    // returns.
                    UnityAds.initialize(activity, appid, new RewardVideoInitListener(this, callback));
                }else{
                    callback.onResult(false);
                }
            }catch (Exception e){
                callback.onResult(false);
            }
        }else{
            callback.onResult(false);
        }
    }



}
