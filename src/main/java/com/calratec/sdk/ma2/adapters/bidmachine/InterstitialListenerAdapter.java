/*
 * Relays interstitial ad events from BidMachine to the adapter's listener, reaching the adapter
 * through the owning request listener. Load success, clicks, expiry, shown and closed map
 * one-to-one onto adapter listener calls. A load failure becomes a JSON string with "code" and
 * "msg" sent through getLoadListener. A show failure becomes a plain error text sent through
 * getCallbackListener. Impressions are dropped.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

public final class InterstitialListenerAdapter implements InterstitialListener {

   public final MA2BidmachineAdapterInterstitial.InterstitialRequestListener owner;

    public InterstitialListenerAdapter(MA2BidmachineAdapterInterstitial.InterstitialRequestListener owner){
        this.owner=owner;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        owner.adapter.adapterListener.onLoadSuccess(owner.adapter);
    }


    @Override
    public void onAdLoadFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
        //响应json
        JSONObject resultObj = new JSONObject();
        // An exception from either put is ignored, so onLoadFailed still runs with the fields
        // added so far.
        try {
            resultObj.put("code",bmError.getCode());
            resultObj.put("msg", bmError.getMessage());
        } catch (Exception ignore) {
        }
        MA2BidmachineAdapterInterstitial.getLoadListener(owner.adapter).onLoadFailed(owner.adapter,resultObj.toString());
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
        //忽略


    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
        owner.adapter.adapterListener.onAdapterClicked(owner.adapter);

    }

    @Override
    public void onAdExpired(@NonNull InterstitialAd interstitialAd) {
        owner.adapter.adapterListener.onAdapterExpired(owner.adapter);

    }

    @Override
    public void onAdShown(@NonNull InterstitialAd interstitialAd) {
        owner.adapter.adapterListener.onAdapterShown(owner.adapter);
    }

    @Override
    public void onAdShowFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
        // The SDK message is prefixed, so for example a message "expired" reaches the listener as
        // "show interstitial failed:expired".
        MA2BidmachineAdapterInterstitial.getCallbackListener(owner.adapter).onAdapterError(owner.adapter,"show interstitial failed:" + bmError.getMessage());

    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd interstitialAd, boolean finished) {
        // The finished flag is not used, so a close is reported the same way however the ad ended.
        owner.adapter.adapterListener.onAdapterClosed(owner.adapter);
    }
}
