/*
 * Wraps the Inneractive SDK's fullscreen interstitial behind the MA2BaseAdapter contract.
 * initialize starts the SDK with the "appid" from the adapter info. load builds a fullscreen unit
 * with a video content controller and attaches it to a fresh ad spot. It then requests an ad for
 * the adapter id, and isReady and show both act on that spot. Load, impression, click,
 * display-error and dismiss events are forwarded to the AdapterListener. The expected order is
 * initialize, then load, then show once isReady is true or onLoadSuccess has fired.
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
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import java.util.HashMap;

import ad.banner.AdapterListener;

import init.InterstitialInitListener;

import org.json.JSONObject;

/**
 * Only one spot is kept per adapter, so a new load discards whatever the previous load prepared.
 */
public final class MA2FyberAdapterInterstitial extends MA2BaseAdapter{
    public static final int placeholderIndex = 0;
    /**
     * Replaced on every load together with adSpot; it is the unit that show later reaches through
     * the spot.
     */
    @Nullable public InneractiveFullscreenUnitController fullscreenUnit;
    @Nullable public InneractiveAdSpot adSpot;
    /**
     * Filled from impression data when the ad is shown; load does not reset it.
     */
    @Nullable public String creativeId;
    public MA2FyberAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo,listener);
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return creativeId;
    }

    @Override
    public boolean isReady() {
        // Before any load the spot is null, so this reports false rather than asking the SDK.
        if (this.adSpot != null) {
            return adSpot.isReady();
        }
        return false;
    }
    @Override
    public void show() {
        if (this.adSpot != null) {
            // The cast holds because load only ever adds fullscreenUnit to the spot. If show is
            // called too early, no show is attempted and the listener gets one of two messages:
            // "show failed, not ready" or "show failed, null spot".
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
        // A null or empty id fails with {"code":-9999,"msg":"id is null"}, and no spot is created,
        // so an earlier spot survives.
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
        // The unit and its events listener are set up before the spot exists, so events are wired
        // before the unit is attached and the ad is requested.
        fullscreenUnit = new InneractiveFullscreenUnitController();
        fullscreenUnit.addContentController(videoContentController);

        // Provide an event handler
        fullscreenUnit.setEventsListener(new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            @Override
            public void onAdImpression(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
                // Shown is reported even when the impression data is null; in that case only the
                // creative id update is skipped.
                if(impressionData!=null){
                    creativeId = impressionData.getCreativeId();
                }
                adapterListener.onAdapterShown(MA2FyberAdapterInterstitial.this);
            }

            @Override
            public void onAdClicked(InneractiveAdSpot adSpot) {
                //onAdapterClicked
                adapterListener.onAdapterClicked(MA2FyberAdapterInterstitial.this);
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                //show failed
                String error = "unknown error";
                if(adDisplayError!=null){
                    error = adDisplayError.getMessage();
                }
                // A null display error yields "show interstitial failed:unknown error".
                adapterListener.onAdapterError(MA2FyberAdapterInterstitial.this,"show interstitial failed:"+error);
            }

            @Override
            public void onAdDismissed(InneractiveAdSpot adSpot) {
                // Dismissal is the only close signal sent to the listener.
                adapterListener.onAdapterClosed(MA2FyberAdapterInterstitial.this);
            }
        });

        // The old spot is destroyed only after the id check has passed and the new unit is ready.
        if (adSpot != null) adSpot.destroy();
        adSpot = InneractiveAdSpotManager.get().createSpot();
        adSpot.addUnitController(fullscreenUnit);

        // Create an ad request with the spot id
        InneractiveAdRequest request = new InneractiveAdRequest(adapterInfo.id);

        // The request listener is registered before requestAd, so the outcome of this request
        // reaches it.
        adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                // onLoadSuccess
                adapterListener.onLoadSuccess(MA2FyberAdapterInterstitial.this);

            }
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode inneractiveErrorCode) {
                JSONObject result = new JSONObject();
                try {
                    // Reports the enum ordinal as the code. A null error code throws inside the
                    // try and leaves "{}" as the payload.
                    result.put("code", inneractiveErrorCode.ordinal());
                }catch (Exception e){
                }
                // onLoadFailed
                adapterListener.onLoadFailed(MA2FyberAdapterInterstitial.this,result.toString());
            }
        });
       // Fetch ads
        adSpot.requestAd(request);
    }

    @Override
    public final void initialize(@NonNull AdapterResultCallback resultCallback) {
        // A missing info map, a null or empty "appid" or any exception reports false. Otherwise
        // the InterstitialInitListener built from this adapter and the callback delivers the
        // result.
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
            InneractiveAdManager.initialize(this.activity, appId, new InterstitialInitListener(this,resultCallback));
        }catch (Exception e){
            resultCallback.onResult(false);
        }
    }
}
