/*
 * Runs a BidMachine interstitial auction and, when a live result comes back, loads an
 * InterstitialAd that isReady and show then gate on canShow. load sets an optional price floor
 * from adapterInfo.priority and sends the request. The request listener stores creativeId and
 * priorityOverride, then loads the ad with the same request. Auction failures and empty or expired
 * results reach adapterListener.onLoadFailed as JSON with code and msg, while show problems go to
 * onAdapterError. initSdk starts BidMachine with the configured app id.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;

import io.bidmachine.AdRequest;
import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.HashMap;

import ad.banner.AdapterListener;

import org.json.JSONObject;

public final class MA2BidmachineAdapterInterstitial extends MA2BaseAdapter {

    public static final int DEFAULT_VALUE = 0;

    @Nullable
    public InterstitialRequest.Builder requestBuilder;
    @Nullable
    public String creativeId;
    @Nullable
    public InterstitialAd interstitialAd;
    /** Price of the last live auction times 1000. */
    public int priorityOverride;

    public MA2BidmachineAdapterInterstitial(@NonNull Activity activity, @NonNull MA2AdapterInfo ma2AdapterInfo, @NonNull AdapterListener listener) {
        super(activity, ma2AdapterInfo, listener);
    }

    @Override
    public final void load() {
        // Each load starts a new builder and listener, so a later successful auction replaces
        // creativeId, priorityOverride and interstitialAd from the previous one.
        this.requestBuilder = new InterstitialRequest.Builder();
        if(this.adapterInfo.priority != null) {
            // Priority is kept in thousandths of the price floor.
            PriceFloorParams priceFloorParams = new PriceFloorParams().addPriceFloor(this.adapterInfo.priority.doubleValue()/1000.0);
            this.requestBuilder.setPriceFloorParams(priceFloorParams);
        }
        this.requestBuilder.setListener(new InterstitialRequestListener(this) {
            // An expired request is not reported to adapterListener.
            @Override
            public void onRequestExpired(@NonNull AdRequest adRequest) {
            }

            @Override
            public void onRequestSuccess(@NonNull AdRequest adRequest, @NonNull AuctionResult auctionResult) {
                InterstitialRequest interstitialRequest = (InterstitialRequest) adRequest;
                // The request itself is checked for a result and for expiry, and either problem is
                // reported as failure with code -9999.
                if(interstitialRequest.getAuctionResult() == null || interstitialRequest.isExpired()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", -9999);
                        jsonObject.put("msg", "load interstitial failed:unknown error");
                    } catch (Exception e) { }
                    MA2BidmachineAdapterInterstitial.this.adapterListener.onLoadFailed(MA2BidmachineAdapterInterstitial.this, jsonObject.toString());
                }else {
                    creativeId = auctionResult.getCreativeId();
                    // Example: a price of 1.25 becomes 1250; the truncating cast turns prices
                    // under 0.001 into 0, which makes getPriority use the configured value.
                    priorityOverride = (int)(auctionResult.getPrice()*1000);
                    interstitialAd = new InterstitialAd(MA2BidmachineAdapterInterstitial.this.activity);
                    // The anonymous request listener is handed to the ad's listener, which reaches
                    // this adapter through its adapter field. This branch calls no adapterListener
                    // method itself.
                    interstitialAd.setListener(new InterstitialListenerAdapter(this));
                    interstitialAd.load(interstitialRequest);
                }
            }

            @Override
            public void onRequestFailed(@NonNull AdRequest adRequest, @NonNull BMError bmError) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", bmError.getCode());
                    jsonObject.put("msg", bmError.getMessage());
                } catch (Exception e) { }
                MA2BidmachineAdapterInterstitial.this.adapterListener.onLoadFailed(MA2BidmachineAdapterInterstitial.this, jsonObject.toString());
            }
        });
        InterstitialRequest interstitialRequest = this.requestBuilder.build();
        // Asynchronous; the outcome arrives only through the listener set above.
        interstitialRequest.request(this.activity);
    }

    @Override
    public boolean isReady() {
        // False until an ad object exists and it reports it can show.
        return this.interstitialAd != null && this.interstitialAd.canShow();
    }

    @Override
    public void show() {
        // When the ad is missing or cannot show, this reports onAdapterError with a message
        // instead of throwing.
        if(this.interstitialAd == null || !this.interstitialAd.canShow()) {
            this.adapterListener.onAdapterError(MA2BidmachineAdapterInterstitial.this,"show interstitial failed, null interstitial or not can show");
        }else {
            this.interstitialAd.show();
        }
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return this.creativeId;
    }

    @Override
    public final int getPriority() {
        // A recorded auction price wins; zero or negative, as before any auction, falls back to
        // the configured priority.
        return this.priorityOverride > 0 ? this.priorityOverride : super.getPriority();
    }

    /**
     * Success arrives through callback.InterstitialInitCallback. This method itself reports false only for
     * null info, a missing or empty appid, or an exception. Test mode is turned on after
     * initialize and never turned off here.
     */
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
                    BidMachine.initialize(this.activity, appId, new callback.InterstitialInitCallback(this, adapterResultCallback));
                    if(this.isOpenTestMode) {
                        BidMachine.setTestMode(true);
                    }
                }
            }catch (Exception e) {
                adapterResultCallback.onResult(false);
            }
        }
    }

    /**
     * Both accessors return the same adapterListener of the given adapter.
     */
    public static AdapterListener getLoadListener(MA2BidmachineAdapterInterstitial adapter) {
        return adapter.adapterListener;
    }

    public static AdapterListener getCallbackListener(MA2BidmachineAdapterInterstitial adapter) {
        return adapter.adapterListener;
    }

    /** Bid request listener; the ad's listener reaches the adapter through it. */
    public abstract static class InterstitialRequestListener implements InterstitialRequest.AdRequestListener {
        public final MA2BidmachineAdapterInterstitial adapter;

        InterstitialRequestListener(MA2BidmachineAdapterInterstitial adapter) {
            this.adapter = adapter;
        }
    }
}
