/*
 * Requests an Amazon 320x50 banner bid and stores the response in the inherited adResponse, which
 * callers read through getKeyWord. initSdk must run first to register the appid and settings with
 * AdRegistration. loadAd then validates adapterInfo.id, sends a DTBAdRequest and reports the
 * result through adapterListener. The static shouldLoad flag is shared by every instance of this
 * class, so once any instance gets a non-null response, each later loadAd on any instance returns
 * success at once without sending a request.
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
 * Amazon 320x50 banner bid adapter. initSdk sets up AdRegistration with the appid from
 * adapterInfo.info.
 */
public final class MA2AmazonAdapterBanner extends MA2AmazonAdapter {

    // Cleared after the first non-null bid response; later loads report success without a new request.
    public static boolean shouldLoad = true;

    public MA2AmazonAdapterBanner(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    public final void loadAd() {
        // When shouldLoad is false, this success skips the id check and leaves this instance's
        // adResponse as it was.
        if (!shouldLoad) {
            adapterListener.onLoadSuccess(this);
            return;
        }

        // A null or empty id fails with code -9999 before any request is built.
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
        // The size is fixed at 320x50, and adapterInfo.id serves as the slot id.
        DTBAdSize adSize = new DTBAdSize(320, 50, adapterInfo.id);
        adRequest.setSizes(adSize);

        adRequest.loadAd(
                new DTBAdCallback() {
                    @Override
                    public final void onSuccess(DTBAdResponse response) {
                        // A null response still counts as success but leaves shouldLoad true, so
                        // the next loadAd sends a new request. A non-null response turns further
                        // requests off.
                        if (response != null) {
                            shouldLoad = false;
                            adResponse = response;
                        } else {
                            adResponse = null;
                        }
                        adapterListener.onLoadSuccess(MA2AmazonAdapterBanner.this);
                    }

                    @Override
                    public final void onFailure(@NonNull AdError adError) {
                        LogUtil.logDebug("ma2 Amazon Failed to load the banner " + adError.getMessage());
                        JSONObject jsonMsgObj = new JSONObject();
                        try {
                            // The error code is sent as the ordinal of the SDK's error-code enum,
                            // not as a numeric network code.
                            jsonMsgObj.put("code", adError.getCode().ordinal());
                            jsonMsgObj.put("msg", adError.getMessage());
                        } catch (Exception ignored) {
                        }
                        adapterListener.onLoadFailed(MA2AmazonAdapterBanner.this, jsonMsgObj.toString());
                    }
                }
        );
    }

    @Override
    public final void initSdk(@NonNull AdapterResultCallback resultCallback) {
        // Missing info, a missing or empty appid, or any exception during setup all report FALSE.
        // TRUE is reported only after every setting below has been applied.
        if (adapterInfo.info != null) {
            try {
                String appId = adapterInfo.info.get("appid");
                if (appId == null || appId.isEmpty()) {
                    resultCallback.onResult(Boolean.FALSE);
                    return;
                }
                AdRegistration.getInstance(appId, activity.getApplicationContext());
                // isOpenTestMode drives both SDK logging and test mode together.
                AdRegistration.enableLogging(isOpenTestMode);
                AdRegistration.enableTesting(isOpenTestMode);
                AdRegistration.useGeoLocation(true);
                // MRAID versions 1.0 to 3.0 are declared, and the CUSTOM policy is set right
                // after.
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
