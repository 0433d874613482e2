/*
 * Adapts Unity Ads banners to the MA2BaseAdapter contract. initialize reads an "appid" from
 * adapterInfo.info and starts UnityAds with a BannerInitListener; a missing value or any exception
 * reports false through the callback instead. load builds a fresh BannerView for the placement in
 * adapterInfo.id and forwards its loaded, failed and clicked events to adapterListener.
 * getBannerView exposes the view so the host can place it. Load failures arrive as a JSON string
 * with "code" and "msg" keys.
 */
package com.calratec.sdk.ma2.adapters.unity;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import ad.banner.AdapterListener;

import init.BannerInitListener;

import org.json.JSONObject;

public final class MA2UnityAdapterBanner extends MA2BaseAdapter {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Most recent view created by load: null before the first load, replaced on every later load.
     */
    @Nullable
    public BannerView bannerView;

    public MA2UnityAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener adapterListener) {
        super(activity, adapterInfo, adapterListener);
    }

    @Override
    @Nullable
    public String getCreativeID() {
        // Unity banners give this adapter no creative identifier, so callers always get null.
        return null;
    }

    @Nullable
    @Override
    public View getBannerView() {
        return this.bannerView;
    }

    @Override
    public final void load() {
        // A null or empty placement id never reaches the SDK and fails at once with code -9999.
        if (adapterInfo.id!=null&&!adapterInfo.id.isEmpty()) {
            // The previous view is destroyed before it is replaced, so the adapter never holds two
            // live banners.
            if (bannerView != null) bannerView.destroy();
            // Dynamic size lets the SDK choose dimensions from the activity's screen.
            bannerView = new BannerView(activity, adapterInfo.id, UnityBannerSize.getDynamicSize(activity));
            bannerView.setListener(new BannerView.IListener() {
                @Override
                public void onBannerLoaded(@NonNull BannerView bannerView) {
                    adapterListener.onLoadSuccess(MA2UnityAdapterBanner.this);
                }

                @Override
                public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (errorInfo!=null){
                            // The code is the enum constant's ordinal, its position in the
                            // declaration, so its meaning depends on the SDK's constant order.
                            jsonObject.put("code", errorInfo.errorCode.ordinal());
                            jsonObject.put("msg", errorInfo.errorMessage);
                        }else{
                            // -1 marks a missing errorInfo; ordinals start at 0 and -9999 marks a
                            // missing id, so the three cases stay apart.
                            jsonObject.put("code", -1);
                            jsonObject.put("msg", "unknown, null errorInfo");
                        }

                    }catch (Exception e){
                    }
                    // Sent even if a put threw, so the string may then lack "code" or "msg".
                    adapterListener.onLoadFailed(MA2UnityAdapterBanner.this, jsonObject.toString());
                }

                @Override
                public void onBannerClick(BannerView bannerView) {
                    adapterListener.onAdapterClicked(MA2UnityAdapterBanner.this);
                }

                // Leaving the application is not forwarded to adapterListener.
                @Override
                public void onBannerLeftApplication(BannerView bannerView) {

                }
            });
            // The listener is attached before the request so no load result is missed.
            bannerView.load();
        }else{
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", -9999);
                jsonObject.put("msg", "id is null");
            }catch (Exception e){
            }
            adapterListener.onLoadFailed(MA2UnityAdapterBanner.this, jsonObject.toString());
        }
    }

    @Override
    public final void initialize(@NonNull AdapterResultCallback callback) {
        // Without an info map there is no appid, so initialization fails without calling UnityAds.
        if (adapterInfo.info!=null){
            try {
                String appid = adapterInfo.info.get("appid");
                if (appid!=null&&!appid.isEmpty()){
                    // The result reaches callback later through BannerInitListener; this method
                    // returns before initialization finishes.
                    UnityAds.initialize(activity, appid, new BannerInitListener(this, callback));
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
