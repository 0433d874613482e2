/*
 * Requests an Amazon video bid for an interstitial slot and reports the result to adapterListener,
 * as a JSON string with code and msg on failure or as a plain success call. The constructor fixes
 * the orientation once. load sends a DTBAdRequest sized from that orientation, and the callback
 * stores the response in the inherited adResponse field. initSdk sets the global AdRegistration
 * options and answers synchronously. The static loadAllowed flag is shared by every instance of
 * this class, so a bid received by one instance short-circuits later loads in all of them.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import android.app.Activity;
import android.content.res.Configuration;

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

import java.util.HashMap;

import ad.banner.AdapterListener;

import org.json.JSONObject;

public final class MA2AmazonAdapterInterstitialVideo extends MA2AmazonAdapter {
    // Cleared after the first non-null bid response; later loads then report success without a new request.
    public static boolean loadAllowed = true;
    /**
     * Read only in the constructor; a later rotation does not update it, so the request size
     * follows the orientation at construction time.
     */
    public boolean isPortrait = true;
    public MA2AmazonAdapterInterstitialVideo(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo ma2AdapterInfo, @NonNull AdapterListener listener) {
        super(activity, ma2AdapterInfo, listener);
        // Any orientation other than portrait, including an undefined one, is treated as
        // landscape.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.isPortrait = true;
        }else {
            this.isPortrait = false;
        }
    }

    @Override
    public final void load() {
        // Reports success at once without sending a request, and adResponse keeps whatever this
        // instance already held.
        if(!loadAllowed) {
            adapterListener.onLoadSuccess(MA2AmazonAdapterInterstitialVideo.this);
            return;
        }
        // A null or empty slot id fails with code -9999 before any request is built.
        if(this.adapterInfo.id == null || this.adapterInfo.id.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", -9999);
                jsonObject.put("msg", "id is null");
            } catch (Exception e) { }
            this.adapterListener.onLoadFailed(MA2AmazonAdapterInterstitialVideo.this, jsonObject.toString());
            return;
        }
        DTBAdRequest adRequest = new DTBAdRequest();
        // Portrait asks for a 320x480 video slot and landscape for 480x320; both carry the same
        // slot id.
        if(this.isPortrait) {
            adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, this.adapterInfo.id));
        }else {
            adRequest.setSizes(new DTBAdSize.DTBVideo(480, 320, this.adapterInfo.id));
        }
        adRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                LogUtil.logDebug("ma2 Amazon Failed to load the interstitial video " + adError.getMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    // The code is the enum constant's ordinal, so the number depends on the order
                    // of constants in the error-code enum rather than on a fixed value.
                    jsonObject.put("code",adError.getCode().ordinal());
                    jsonObject.put("msg",adError.getMessage());
                }catch (Exception e) {
                }
                MA2AmazonAdapterInterstitialVideo.this.adapterListener.onLoadFailed(MA2AmazonAdapterInterstitialVideo.this, jsonObject.toString());
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // A null response is still reported as success, but loadAllowed stays true, so the
                // next load sends a fresh request.
                if(dtbAdResponse != null) {
                    loadAllowed = false;
                    MA2AmazonAdapterInterstitialVideo.this.adResponse = dtbAdResponse;
                }else {
                    MA2AmazonAdapterInterstitialVideo.this.adResponse = null;
                }
                adapterListener.onLoadSuccess(MA2AmazonAdapterInterstitialVideo.this);
            }
        });
    }

    @Override
    public final void initSdk(@NonNull AdapterResultCallback adapterResultCallback) {
        HashMap<String, String> info = this.adapterInfo.info;
        if(info == null) {
            adapterResultCallback.onResult(false);
        }else {
            try {
                String appId = info.get("appid");
                if (appId == null || appId.isEmpty()) {
                    adapterResultCallback.onResult(false);
                }else {
                    // Registers the app id with the application context rather than the activity.
                    AdRegistration.getInstance(appId, activity.getApplicationContext());
                    // Logging and testing both follow isOpenTestMode, so this switches them off as
                    // well as on.
                    AdRegistration.enableLogging(isOpenTestMode);
                    AdRegistration.enableTesting(isOpenTestMode);
                    AdRegistration.useGeoLocation(true);
                    // Declares MRAID 1.0 to 3.0 as supported, together with the CUSTOM policy set
                    // next.
                    String[] versions = new String[]{"1.0" , "2.0" , "3.0"};
                    AdRegistration.setMRAIDSupportedVersions(versions);
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                    AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                    // Success is reported as soon as these settings calls return; an exception
                    // from any of them reaches the catch and reports false instead.
                    adapterResultCallback.onResult(true);
                }
            }catch (Exception e) {
                adapterResultCallback.onResult(false);
            }
        }
    }
}
