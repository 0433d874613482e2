/*
 * Forwards banner view events from BidMachine to the adapter's listener, reaching the adapter
 * through the request listener that created this object. Load success, clicks and expiry go
 * straight to the adapter listener. A load failure is packed into a JSON string with "code" and
 * "msg" and sent through the listener that getRequestListener returns. Impression and shown events
 * are dropped.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerView;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

public final class BannerListenerAdapter implements BannerListener {

    /**
     * Its adapter field is the target of every forwarded event, so it must already hold the
     * adapter when the banner begins reporting.
     */
    public final MA2BidmachineAdapterBanner.BannerRequestListener owner;

    public BannerListenerAdapter(MA2BidmachineAdapterBanner.BannerRequestListener owner){

        this.owner=owner;
    }
    @Override
    public void onAdLoaded(@NonNull BannerView bannerView) {
        owner.adapter.adapterListener.onLoadSuccess(owner.adapter);
    }

    @Override
    public void onAdLoadFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
        //响应json
        JSONObject resultObj = new JSONObject();
        try {
            // Any exception from put is swallowed so the failure is still reported, carrying
            // whichever fields were set before it.
            resultObj.put("code",bmError.getCode());
            resultObj.put("msg", bmError.getMessage());
        } catch (Exception ignore) {
        }
        MA2BidmachineAdapterBanner.getRequestListener(owner.adapter).onLoadFailed(owner.adapter,resultObj.toString());
    }

    @Override
    public void onAdImpression(@NonNull BannerView bannerView) {
        //忽略

    }

    @Override
    public void onAdClicked(@NonNull BannerView bannerView) {
        owner.adapter.adapterListener.onAdapterClicked(owner.adapter);

    }

    @Override
    public void onAdShown(@NonNull BannerView bannerView) {
        //忽略


    }

    @Override
    public void onAdExpired(@NonNull BannerView bannerView) {
        owner.adapter.adapterListener.onAdapterExpired(owner.adapter);
    }


}
