/*
 * Wraps the Inneractive SDK's banner so the mediation layer can drive it through the
 * MA2BaseAdapter contract. initialize starts the SDK with the "appid" entry from the adapter info.
 * load then builds a fresh ad spot with a view unit controller and requests an ad for the adapter
 * id. Request and display callbacks are forwarded to the AdapterListener. After a successful
 * request the ad is bound into a new RelativeLayout, which getBannerView returns, so the view is
 * only usable after onLoadSuccess has fired.
 */
package com.calratec.sdk.ma2.adapters.fyber;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;

import java.util.HashMap;

import ad.banner.AdapterListener;

import init.BannerInitListener;

import org.json.JSONObject;

/**
 * Holds one spot, one controller and one container at a time; each load call replaces all three.
 */
public final class MA2FyberAdapterBanner extends MA2BaseAdapter{
    /**
     * Stays null until an impression arrives with impression data, and load never clears it, so it
     * can still hold the previous ad's value after a reload.
     */
    @Nullable public String creativeId;
    public static final int DEFAULT_VALUE = 0;
    @Nullable public InneractiveAdSpot adSpot;
    /**
     * Kept as a field because the request-success callback binds this same controller into the
     * container.
     */
    @Nullable public InneractiveAdViewUnitController unitController;
    @Nullable public RelativeLayout bannerContainer;
    public MA2FyberAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo,@NonNull AdapterListener listener) {
        super(activity, adapterInfo,listener);
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return creativeId;
    }

    @Override
    public final void load() {
        // A null or empty id fails fast with the JSON {"code":-9999,"msg":"id is null"} and never
        // touches the SDK.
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
        // Create an ad spot object
        if (adSpot != null) adSpot.destroy();
        // The previous spot is destroyed first so repeated loads do not leave an older spot still
        // attached to this adapter.
        adSpot = InneractiveAdSpotManager.get().createSpot();

        // Add a Banner Controller
        unitController = new InneractiveAdViewUnitController();
        // The controller is attached to the spot before the request is made, so the loaded ad has
        // a view controller to render through.
        adSpot.addUnitController(unitController);

        // Create a request
        InneractiveAdRequest request = new InneractiveAdRequest(adapterInfo.id);

        // Set listener to handle various events
        unitController.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {
            @Override
            public void onAdImpression(InneractiveAdSpot adSpot) {

            }

            @Override
            public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
                // This banner impression callback only records the creative id and sends no shown
                // event to the listener.
                if(impressionData!=null){
                    creativeId = impressionData.getCreativeId();
                }
            }

            @Override
            public void onAdClicked(InneractiveAdSpot adSpot) {
                //onAdapterClicked
                adapterListener.onAdapterClicked(MA2FyberAdapterBanner.this);
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot adSpot) {

            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot) {

            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                // A null display error is reported as "show banner failed:unknown error".
                String error = "unknown error";
                if(adDisplayError!=null){
                    error = adDisplayError.getMessage();
                }
                adapterListener.onAdapterError(MA2FyberAdapterBanner.this,"show banner failed:"+error);
            }

            @Override
            public void onAdExpanded(InneractiveAdSpot adSpot) {

            }
            @Override
            public void onAdResized(InneractiveAdSpot adSpot) {

            }

            @Override
            public void onAdCollapsed(InneractiveAdSpot adSpot) {

            }
        });

        // Set listener to handle various request events
        adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                // A new container is created on each success, so a view handed out earlier by
                // getBannerView no longer receives later ads.
                bannerContainer = new RelativeLayout(activity);
                //将广告view填充到自己的容器中
                unitController.bindView(bannerContainer);
                // onLoadSuccess
                adapterListener.onLoadSuccess(MA2FyberAdapterBanner.this);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode inneractiveErrorCode) {
                JSONObject result = new JSONObject();
                try {
                    // The code is the enum constant's position, not a numeric code from the SDK.
                    // If the error code is null, the exception is swallowed and "{}" is reported
                    // instead.
                    result.put("code", inneractiveErrorCode.ordinal());
                }catch (Exception e){
                }
                // onLoadFailed
                adapterListener.onLoadFailed(MA2FyberAdapterBanner.this,result.toString());
            }
        });

        // Load an ad
        adSpot.requestAd(request);
    }

    @Override
    public final void initialize(@NonNull AdapterResultCallback resultCallback) {
        // Each early exit and any thrown exception reports false. On the success path, the result
        // is left to the BannerInitListener built from this adapter and the callback.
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

            InneractiveAdManager.initialize(this.activity, appId, new BannerInitListener(this,resultCallback));
        }catch (Exception e){
            resultCallback.onResult(false);
        }
    }

    @Override
    @Nullable
    public View getBannerView() {
        // Null until the first successful request, and null again never, because later loads only
        // replace it on success.
        return bannerContainer;
    }
}
