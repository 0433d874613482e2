/*
 * Runs a BidMachine banner auction and, when a live result comes back, loads a 320x50 BannerView
 * that getBannerView hands out once it can show. load builds the request with an optional price
 * floor derived from adapterInfo.priority. The request listener records creativeId and
 * priorityOverride before starting the view load. Failed or empty auctions reach
 * adapterListener.onLoadFailed as JSON with code and msg. Once an auction price has been recorded,
 * getPriority prefers it over the configured priority.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;

import io.bidmachine.AdRequest;
import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.HashMap;

import ad.banner.AdapterListener;

import org.json.JSONObject;

public final class MA2BidmachineAdapterBanner extends MA2BaseAdapter {

    public static final int DEFAULT_VALUE = 0;

    @Nullable
    public BannerRequest.Builder requestBuilder;
    @Nullable
    public String creativeId;
    @Nullable
    public BannerView bannerView;
    /** Price of the last live auction times 1000. */
    public int priorityOverride;

    public MA2BidmachineAdapterBanner(@NonNull Activity activity, @NonNull MA2AdapterInfo ma2AdapterInfo, @NonNull AdapterListener listener) {
        super(activity, ma2AdapterInfo, listener);
    }

    @Override
    public final void load() {
        // A fresh builder on every call, so a second load overwrites creativeId, priorityOverride
        // and bannerView once its own auction succeeds.
        this.requestBuilder = new BannerRequest.Builder();
        this.requestBuilder.setSize(BannerSize.Size_320x50);
        if(this.adapterInfo.priority != null) {
            // Priority is kept in thousandths of the price floor.
            PriceFloorParams priceFloorParams = new PriceFloorParams().addPriceFloor(this.adapterInfo.priority.doubleValue()/1000.0);
            this.requestBuilder.setPriceFloorParams(priceFloorParams);
        }
        this.requestBuilder.setListener(new BannerRequestListener(this) {
            // Expiry is not reported to adapterListener.
            @Override
            public void onRequestExpired(@NonNull AdRequest adRequest) {
            }

            @Override
            public void onRequestSuccess(@NonNull AdRequest adRequest, @NonNull AuctionResult auctionResult) {
                BannerRequest bannerRequest = (BannerRequest) adRequest;
                // The result passed to this callback is not trusted on its own: the request's own
                // result is checked again, and an expired request is reported as failure with code
                // -9999.
                if(bannerRequest.getAuctionResult() == null || bannerRequest.isExpired()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", -9999);
                        jsonObject.put("msg", "load banner failed:unknown error");
                    } catch (Exception e) { }
                    MA2BidmachineAdapterBanner.this.adapterListener.onLoadFailed(MA2BidmachineAdapterBanner.this, jsonObject.toString());
                }else {
                    creativeId = auctionResult.getCreativeId();
                    // Example: a price of 1.25 gives 1250; the cast truncates, so a price below
                    // 0.001 gives 0 and getPriority falls back to the configured value.
                    priorityOverride = (int)(auctionResult.getPrice()*1000);
                    bannerView = new BannerView(MA2BidmachineAdapterBanner.this.activity);
                    // Passes the anonymous request listener, whose adapter field leads back here.
                    // This branch reports nothing to adapterListener itself, so the load outcome
                    // is left to the view's listener.
                    bannerView.setListener(new BannerListenerAdapter(this));
                    bannerView.load(bannerRequest);
                }
            }

            @Override
            public void onRequestFailed(@NonNull AdRequest adRequest, @NonNull BMError bmError) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", bmError.getCode());
                    jsonObject.put("msg", bmError.getMessage());
                } catch (Exception e) { }
                MA2BidmachineAdapterBanner.this.adapterListener.onLoadFailed(MA2BidmachineAdapterBanner.this, jsonObject.toString());
            }
        });
        BannerRequest bannerRequest = this.requestBuilder.build();
        // The request is asynchronous; every result arrives through the listener set above.
        bannerRequest.request(this.activity);
    }

    @Nullable
    @Override
    public View getBannerView() {
        // Returns null until a view exists and reports it can show, so a caller cannot count on a
        // view immediately after load.
        return this.bannerView != null  ? this.bannerView.canShow() ?  this.bannerView : null : null;
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return this.creativeId;
    }

    @Override
    public final int getPriority() {
        // A zero or negative override, including the state before any auction, uses the configured
        // priority.
        return this.priorityOverride > 0 ? this.priorityOverride : super.getPriority();
    }

    /**
     * Success is reported through callback.BannerInitCallback. This method reports false itself only for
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
                    BidMachine.initialize(this.activity, appId, new callback.BannerInitCallback(this, adapterResultCallback));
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
     * Gives code outside this class access to the adapterListener of the given adapter.
     */
    public static AdapterListener getRequestListener(MA2BidmachineAdapterBanner adapter) {
        return adapter.adapterListener;
    }

    /** Bid request listener; the view's listener reaches the adapter through it. */
    public abstract static class BannerRequestListener implements BannerRequest.AdRequestListener {
        public final MA2BidmachineAdapterBanner adapter;

        BannerRequestListener(MA2BidmachineAdapterBanner adapter) {
            this.adapter = adapter;
        }
    }
}
