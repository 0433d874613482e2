/*
 * Requests an Amazon interstitial bid and stores the response in the inherited adResponse, which
 * can be read through getKeyWord. initSdk registers the appid from adapterInfo.info and the SDK
 * settings with AdRegistration before loadAd is used. loadAd checks adapterInfo.id, sends a
 * DTBAdRequest for an interstitial size and reports the result through adapterListener. shouldLoad
 * is static and separate from the banner's flag, so the first non-null interstitial response turns
 * off requests for every instance of this class while banner loading is unaffected.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.calratec.sdk.utils.LogUtil;

import ad.banner.AdapterListener;

import org.json.JSONObject;

/**
 * Amazon interstitial bid adapter. initSdk sets up AdRegistration with the appid from adapterInfo.info.
 */
public final class MA2AmazonAdapterInterstitial extends MA2AmazonAdapter {

    // Cleared after the first non-null bid response; later loads report success without a new request.
    public static boolean shouldLoad = true;

    public MA2AmazonAdapterInterstitial(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    public final void loadAd() {
        // With shouldLoad false, this returns success at once without checking the id or touching
        // this instance's adResponse.
        if (!shouldLoad) {
            adapterListener.onLoadSuccess(this);
            return;
        }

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

        DTBAdRequest adRequest = new DTBAdRequest();
        // Unlike the banner, no width or height is given here, and adapterInfo.id is the only
        // argument of the interstitial size.
        DTBAdSize.DTBInterstitialAdSize adSize =
                new DTBAdSize.DTBInterstitialAdSize(adapterInfo.id);
        adRequest.setSizes(adSize);

        adRequest.loadAd(
                new DTBAdCallback() {
                    @Override
                    public final void onSuccess(DTBAdResponse response) {
                        // For example, a first callback with null sets adResponse to null and
                        // keeps shouldLoad true, so a retry sends a new request. A later non-null
                        // response sets shouldLoad false. Both paths call onLoadSuccess.
                        if (response != null) {
                            shouldLoad = false;
                            adResponse = response;
                        } else {
                            adResponse = null;
                        }
                        adapterListener.onLoadSuccess(MA2AmazonAdapterInterstitial.this);
                    }

                    @Override
                    public final void onFailure(@NonNull AdError adError) {
                        // The failure is logged at debug level and reported with the enum ordinal
                        // of the error code plus the SDK message. shouldLoad is left unchanged.
                        LogUtil.logDebug("ma2 Amazon Failed to load the interstitial " + adError.getMessage());
                        JSONObject jsonMsgObj = new JSONObject();
                        try {
                            jsonMsgObj.put("code", adError.getCode().ordinal());
                            jsonMsgObj.put("msg", adError.getMessage());
                        } catch (Exception ignored) {
                        }
                        adapterListener.onLoadFailed(MA2AmazonAdapterInterstitial.this, jsonMsgObj.toString());
                    }
                }
        );
    }

    @Override
    public final void initSdk(@NonNull AdapterResultCallback resultCallback) {
        // The setup matches the banner adapter. Missing info, an empty appid or a thrown exception
        // each report FALSE.
        if (adapterInfo.info != null) {
            try {
                String appId = adapterInfo.info.get("appid");
                if (appId == null || appId.isEmpty()) {
                    resultCallback.onResult(Boolean.FALSE);
                    return;
                }
                AdRegistration.getInstance(appId, activity.getApplicationContext());
                AdRegistration.enableLogging(isOpenTestMode);
                AdRegistration.enableTesting(isOpenTestMode);
                // Geolocation is turned on regardless of test mode.
                AdRegistration.useGeoLocation(true);
                AdRegistration.setMRAIDSupportedVersions(
                        new String[] {"1.0", "2.0", "3.0"});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                DTBAdNetworkInfo dtbAdNetworkInfo =
                        new DTBAdNetworkInfo(DTBAdNetwork.MAX);
                AdRegistration.setAdNetworkInfo(dtbAdNetworkInfo);
                resultCallback.onResult(Boolean.TRUE);
            } catch (Exception ignored) {
                resultCallback.onResult(Boolean.FALSE);
            }
        } else {
            resultCallback.onResult(Boolean.FALSE);
        }
    }

}
