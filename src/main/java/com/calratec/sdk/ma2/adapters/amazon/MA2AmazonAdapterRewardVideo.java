/*
 * Requests an Amazon video bid for a rewarded slot and reports the outcome to adapterListener, as
 * JSON with code and msg on failure or as a bare success call. The orientation is captured once in
 * the constructor. load sends a DTBAdRequest sized from that orientation, and the callback keeps
 * the response in the inherited adResponse. initSdk applies the global AdRegistration settings and
 * replies synchronously. loadAllowed is static, so one instance's non-null bid makes every later
 * load of this class succeed without a request.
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

public final class MA2AmazonAdapterRewardVideo extends MA2AmazonAdapter {

    // Cleared after the first non-null bid response; later loads then report success without a new request.
    public static boolean loadAllowed = true;
    /**
     * Set only in the constructor, so rotating the device afterwards does not change the size
     * requested by load.
     */
    public boolean isPortrait = true;
    public MA2AmazonAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2BaseAdapter.MA2AdapterInfo ma2AdapterInfo, @NonNull AdapterListener listener) {
        super(activity, ma2AdapterInfo, listener);
        // Landscape and undefined orientations both fall into the non-portrait branch.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.isPortrait = true;
        }else {
            this.isPortrait = false;
        }
    }

    @Override
    public final void load() {
        // Skips the request and reports success immediately; adResponse is left as it was for this
        // instance.
        if(!loadAllowed) {
            adapterListener.onLoadSuccess(MA2AmazonAdapterRewardVideo.this);
            return;
        }
        // A missing or empty slot id is reported as failure with code -9999, and no request is
        // sent.
        if(this.adapterInfo.id == null || this.adapterInfo.id.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", -9999);
                jsonObject.put("msg", "id is null");
            } catch (Exception e) { }
            this.adapterListener.onLoadFailed(MA2AmazonAdapterRewardVideo.this, jsonObject.toString());
            return;
        }
        DTBAdRequest adRequest = new DTBAdRequest();
        // Portrait requests 320x480 and landscape 480x320, both under the configured slot id.
        if(this.isPortrait) {
            adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, this.adapterInfo.id));
        }else {
            adRequest.setSizes(new DTBAdSize.DTBVideo(480, 320, this.adapterInfo.id));
        }
        adRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                LogUtil.logDebug("ma2 Amazon Failed to load the reward video " + adError.getMessage());
                JSONObject jsonObject = new JSONObject();
                try {
                    // Uses the ordinal of the error-code enum, so the reported number tracks the
                    // declaration order of that enum.
                    jsonObject.put("code",adError.getCode().ordinal());
                    jsonObject.put("msg",adError.getMessage());
                }catch (Exception e) {
                }
                MA2AmazonAdapterRewardVideo.this.adapterListener.onLoadFailed(MA2AmazonAdapterRewardVideo.this, jsonObject.toString());
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // A null response still counts as success, but loadAllowed is left true, so the
                // next load requests again.
                if(dtbAdResponse != null) {
                    loadAllowed = false;
                    MA2AmazonAdapterRewardVideo.this.adResponse = dtbAdResponse;
                }else {
                    MA2AmazonAdapterRewardVideo.this.adResponse = null;
                }
                adapterListener.onLoadSuccess(MA2AmazonAdapterRewardVideo.this);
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
                    // The app id is registered against the application context, not the activity.
                    AdRegistration.getInstance(appId, activity.getApplicationContext());
                    // Both flags take the value of isOpenTestMode, so a false value turns them off
                    // explicitly.
                    AdRegistration.enableLogging(isOpenTestMode);
                    AdRegistration.enableTesting(isOpenTestMode);
                    AdRegistration.useGeoLocation(true);
                    // MRAID versions 1.0 to 3.0 are declared, paired with the CUSTOM policy on the
                    // next line.
                    String[] versions = new String[]{"1.0" , "2.0" , "3.0"};
                    AdRegistration.setMRAIDSupportedVersions(versions);
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                    AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                    // Replies true right after the configuration calls; any exception they throw
                    // is caught and reported as false.
                    adapterResultCallback.onResult(true);
                }
            }catch (Exception e) {
                adapterResultCallback.onResult(false);
            }
        }
    }
}
