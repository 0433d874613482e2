/*
 * Wraps the Inneractive SDK's rewarded fullscreen video behind the MA2BaseAdapter contract.
 * initialize starts the SDK with the "appid" entry of the adapter info. load builds a fullscreen
 * unit with a video content controller, then registers both an events listener and a rewarded
 * listener on it. It then attaches the unit to a fresh ad spot and requests an ad for the adapter
 * id. isReady and show work on that spot. Load results, impressions, clicks, display errors,
 * dismissals and rewards are forwarded to the AdapterListener, so callers should load and wait for
 * success or isReady before calling show.
 */
package com.calratec.sdk.ma2.adapters.fyber;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import java.util.HashMap;

import ad.banner.AdapterListener;

import init.RewardVideoInitListener;

import org.json.JSONObject;

/**
 * Each load replaces the spot and unit, so at most one prepared rewarded ad exists per adapter.
 */
public final class MA2FyberAdapterRewardVideo extends MA2BaseAdapter {
    public static final int placeholderIndex = 0;
    /**
     * Rebuilt on every load; show reaches it through the spot's selected unit controller, not
     * through this field.
     */
    @Nullable
    public InneractiveFullscreenUnitController fullscreenUnit;
    @Nullable public InneractiveAdSpot adSpot;
    /**
     * Set when an impression carries data and kept across later loads until another impression
     * overwrites it.
     */
    @Nullable public String creativeId;
    public MA2FyberAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo,listener);
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return creativeId;
    }

    @Override
    public boolean isReady() {
        // A null spot means load never got past its id check, so the ad cannot be ready.
        if (adSpot != null) {
            return adSpot.isReady();
        }
        return false;
    }

    @Override
    public void show() {
        if (this.adSpot != null) {
            // The cast is valid because fullscreenUnit is the only controller load adds to the
            // spot. When not ready or never loaded, the listener gets "show failed, not ready" or
            // "show failed, null spot" instead.
            if(adSpot.isReady()){
                // Render the ad by casting to InneractiveFullscreenUnitController
                ((InneractiveFullscreenUnitController) adSpot.getSelectedUnitController()).show(this.activity);
            }else{
                adapterListener.onAdapterError(this,"show failed, not ready");
            }
        }else{
            adapterListener.onAdapterError(this,"show failed, null spot");
        }
    }

    @Override
    public final void load() {
        // A null or empty id reports {"code":-9999,"msg":"id is null"} and returns before any SDK
        // object is built.
        if(adapterInfo.id==null || adapterInfo.id.isEmpty()){
            JSONObject result = new JSONObject();
            try {
                result.put("code", -9999);
                result.put("msg", "id is null");
            }catch (Exception e){
            }
            adapterListener.onLoadFailed(this,result.toString());
            return;
        }
        // Create a fullscreen controller for the ad spot
        InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
        // Both listeners are registered on the unit before it is attached to the spot and before
        // the request, so no event from this ad lacks a handler.
        fullscreenUnit = new InneractiveFullscreenUnitController();
        fullscreenUnit.addContentController(videoContentController);

        // Provide an event handler
        fullscreenUnit.setEventsListener(new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            /**
             * Called when an ad is clicked.
             */
            @Override
            public void onAdClicked(InneractiveAdSpot adSpot) {
                //onAdapterClicked
                adapterListener.onAdapterClicked(MA2FyberAdapterRewardVideo.this);
            }
            /**
             * Called when an ad is dismissed.
             */
            @Override
            public void onAdDismissed(InneractiveAdSpot adSpot) {
                // The close event is reported separately from the reward, so the listener may see
                // the two in either order.
                adapterListener.onAdapterClosed(MA2FyberAdapterRewardVideo.this);
            }
            /**
             * Called when an ad enters error state.
             */
            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                // With a null display error, the reported text is "show rewardvideo failed:unknown
                // error".
                String error = "unknown error";
                if(adDisplayError!=null){
                    error = adDisplayError.getMessage();
                }
                adapterListener.onAdapterError(MA2FyberAdapterRewardVideo.this,"show rewardvideo failed:"+error);
            }
            /**
             * Called when an ad impression took place.
             */
            @Override
            public void onAdImpression(InneractiveAdSpot adSpot) {

            }

            /**
             * Called when an ad impression took place.
             */
            @Override
            public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
                // A null impression data still reports shown; it only leaves creativeId unchanged.
                if(impressionData!=null){
                    creativeId = impressionData.getCreativeId();
                }
                // Only this overload reports shown; the one-argument overload above does nothing.
                adapterListener.onAdapterShown(MA2FyberAdapterRewardVideo.this);
            }
            /**
             * Called right before an external app will open.
             */
            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {

            }
            /**
             * Called right before the internal browser will close.
             */
            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {

            }
        });
        // Provide a rewarded listener
        fullscreenUnit.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
            /**
             * Called when user is eligible for reward.
             */
            @Override
            public void onAdRewarded(InneractiveAdSpot adSpot) {
                // The reward callback passes no adapter reference, unlike the other listener calls
                // in this class.
                adapterListener.onAdapterRewarded();
            }
        });

        // Destroying the previous spot here means a reload also drops a not-yet-shown earlier ad.
        if (adSpot != null) adSpot.destroy();
        adSpot = InneractiveAdSpotManager.get().createSpot();
        // The spot holds this single unit, which is what lets show cast the selected controller
        // safely.
        adSpot.addUnitController(fullscreenUnit);

        // Create an ad request with the spot id
        InneractiveAdRequest request = new InneractiveAdRequest(adapterInfo.id);

        // Registered before requestAd so this request's success or failure is delivered here.
        adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                // onLoadSuccess
                adapterListener.onLoadSuccess(MA2FyberAdapterRewardVideo.this);

            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode inneractiveErrorCode) {
                JSONObject result = new JSONObject();
                try {
                    // The enum's ordinal becomes the code. A null error code is caught, and "{}"
                    // is sent instead.
                    result.put("code", inneractiveErrorCode.ordinal());
                }catch (Exception e){
                }
                // onLoadFailed
                adapterListener.onLoadFailed(MA2FyberAdapterRewardVideo.this,result.toString());
            }
        });
        // Fetch ads
        adSpot.requestAd(request);
    }
    @Override
    public final void initialize(@NonNull AdapterResultCallback resultCallback) {
        // Any missing piece or thrown exception reports false. On success, the
        // RewardVideoInitListener given this adapter and the callback reports the result.
        HashMap<String,String> initInfo = this.adapterInfo.info;
        if (initInfo == null) {
            resultCallback.onResult(false);
            return;
        }
        try {
            String appId = initInfo.get("appid");
            if (appId == null || appId.isEmpty()) {
                resultCallback.onResult(false);
                return;
            }
            // This runs only with a non-empty app id taken from the "appid" key.
            InneractiveAdManager.initialize(this.activity, appId, new RewardVideoInitListener(this,resultCallback));
        }catch (Exception e){
            resultCallback.onResult(false);
        }
    }
}
