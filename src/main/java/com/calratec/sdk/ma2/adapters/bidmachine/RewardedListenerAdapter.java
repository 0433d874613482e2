/*
 * Relays rewarded ad events from BidMachine to the adapter's listener, reaching the adapter
 * through the owning RewardedRequestListener. Load success, clicks, expiry, shown, closed and
 * rewarded map directly onto adapter listener calls. A load failure is sent as a JSON string with
 * "code" and "msg" through getLoadCallback. A show failure is sent as prefixed error text through
 * getShowCallback. Impressions are dropped.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import androidx.annotation.NonNull;

import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedListener;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

public final class RewardedListenerAdapter implements RewardedListener {
    public final MA2BidmachineAdapterRewardVideo.RewardedRequestListener owner;

    public RewardedListenerAdapter(MA2BidmachineAdapterRewardVideo.RewardedRequestListener owner){
        this.owner = owner;
    }
    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        owner.adapter.adapterListener.onLoadSuccess(owner.adapter);
    }

    @Override
    public void onAdLoadFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
        //响应json
        JSONObject resultObj = new JSONObject();
        try {
            // Exceptions from put are ignored, so the failure is still passed on with whichever
            // fields were added.
            resultObj.put("code",bmError.getCode());
            resultObj.put("msg", bmError.getMessage());
        } catch (Exception ignore) {
        }
        MA2BidmachineAdapterRewardVideo.getLoadCallback(owner.adapter).onLoadFailed(owner.adapter,resultObj.toString());
    }

    @Override
    public void onAdImpression(@NonNull RewardedAd rewardedAd) {

    }

    @Override
    public void onAdClicked(@NonNull RewardedAd rewardedAd) {
        owner.adapter.adapterListener.onAdapterClicked(owner.adapter);

    }

    @Override
    public void onAdExpired(@NonNull RewardedAd rewardedAd) {
        owner.adapter.adapterListener.onAdapterExpired(owner.adapter);

    }

    @Override
    public void onAdShown(@NonNull RewardedAd rewardedAd) {
        owner.adapter.adapterListener.onAdapterShown(owner.adapter);

    }

    @Override
    public void onAdShowFailed(@NonNull RewardedAd rewardedAd, @NonNull BMError bmError) {
        // For example, an SDK message "not loaded" reaches the listener as "show rv failed:not
        // loaded".
        MA2BidmachineAdapterRewardVideo.getShowCallback(owner.adapter).onAdapterError(owner.adapter,"show rv failed:" + bmError.getMessage());
    }

    @Override
    public void onAdClosed(@NonNull RewardedAd rewardedAd, boolean finished) {
        // The finished flag is not passed on, so a close is reported the same way whether or not
        // the ad was watched to the end.
        owner.adapter.adapterListener.onAdapterClosed(owner.adapter);
    }

    @Override
    public void onAdRewarded(@NonNull RewardedAd rewardedAd) {
        // The reward callback takes no arguments, so it does not say which adapter granted the
        // reward.
        owner.adapter.adapterListener.onAdapterRewarded();

    }
}
