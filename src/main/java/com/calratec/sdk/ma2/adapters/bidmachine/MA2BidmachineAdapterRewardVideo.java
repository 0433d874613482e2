/*
 * Loads and shows BidMachine rewarded ads in two stages. First, initSdk starts BidMachine with the
 * "appid" entry of adapterInfo.info. Next, loadAd sends a rewarded request with an optional price
 * floor. Then RewardedRequestListener takes the auction result, records its creative id and price,
 * and loads a new RewardedAd from that request, with RewardedListenerAdapter passing the ad's
 * events on. The static accessors let the nested listener read and write this adapter's fields,
 * and several of them return the same adapterListener.
 */
package com.calratec.sdk.ma2.adapters.bidmachine;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.banner.AdapterListener;

import io.bidmachine.BidMachine;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.rewarded.RewardedAd;
import io.bidmachine.rewarded.RewardedRequest;
import io.bidmachine.utils.BMError;

import org.json.JSONObject;

public final class MA2BidmachineAdapterRewardVideo extends MA2BaseAdapter {

    @Nullable
    public RewardedAd rewardedAd;

    @Nullable
    public String creativeId;

    /**
     * A new builder replaces this one on each loadAd call.
     */
    @Nullable
    public RewardedRequest.Builder requestBuilder;
    /** Price of the last live auction times 1000. */
    public int priorityOverride;
    public static final int adapterId = 0;
    public MA2BidmachineAdapterRewardVideo(@NonNull Activity activity, @NonNull MA2AdapterInfo adInfo, @NonNull AdapterListener callback) {
        super(activity, adInfo, callback);
    }

    public static void setCreativeId(MA2BidmachineAdapterRewardVideo video, String id) {
        video.creativeId = id;
    }

    public static AdapterListener getRequestCallback(MA2BidmachineAdapterRewardVideo video) {
        return video.adapterListener;
    }

    public static RewardedAd getRewardedAd(MA2BidmachineAdapterRewardVideo video) {
        return video.rewardedAd;
    }

    public static Activity getHostActivity(MA2BidmachineAdapterRewardVideo video) {
        return video.activity;
    }

    public static AdapterListener getLoadCallback(MA2BidmachineAdapterRewardVideo video) {
        return video.adapterListener;
    }

    public static AdapterListener getShowCallback(MA2BidmachineAdapterRewardVideo video) {
        return video.adapterListener;
    }

    public static void setPriorityOverride(MA2BidmachineAdapterRewardVideo video, int priority) {
        video.priorityOverride = priority;
    }

    public static AdapterListener getCallback(MA2BidmachineAdapterRewardVideo video) {
        return video.adapterListener;
    }

    public static void setRewardedAd(MA2BidmachineAdapterRewardVideo video, RewardedAd ad) {
        video.rewardedAd = ad;
    }


    @Override public final void loadAd() {
        // 创建请求
        requestBuilder = new RewardedRequest.Builder();
        // 传入竞价底价
        if(adapterInfo.priority!=null){
            // adapterInfo.priority is stored as thousandths of the floor price, so a priority of
            // 1500 becomes a floor of 1.5.
            PriceFloorParams priceFloorParams = new PriceFloorParams()
                    .addPriceFloor(adapterInfo.priority/1000d);
            requestBuilder.setPriceFloorParams(priceFloorParams);
        }
        // 添加请求回调
        requestBuilder.setListener(new RewardedRequestListener(this));
        RewardedRequest request = requestBuilder.build();
        // 进行请求
        request.request(activity);
    }

    @Override public final void initSdk(final @NonNull AdapterResultCallback initCallback) {

        //从参数中获取appId
        if(adapterInfo.info!=null){
            try{
                String appId = adapterInfo.info.get("appid");
                if(appId==null||appId.isEmpty()){
                    initCallback.onResult(false);
                    return;
                }
                // The result of a started initialization goes to initCallback by way of
                // RewardVideoInitCallback, not from this method.
                BidMachine.initialize(activity, appId, new callback.RewardVideoInitCallback(this, initCallback));
                // Test mode is switched on after initialize is called, and only when
                // isOpenTestMode is set.
                if(isOpenTestMode){
                    BidMachine.setTestMode(true);
                }
            }catch (Exception e){
                initCallback.onResult(false);
            }
        }else{
            initCallback.onResult(false);
        }
    }

    @Override public boolean isReady() {
        // Both checks are needed: rewardedAd is null until an auction succeeds, and canShow covers
        // a loaded ad that has since become unusable.
        return rewardedAd != null && rewardedAd.canShow();
    }



    @Override public void show() {

        if (rewardedAd != null && rewardedAd.canShow()) {
            rewardedAd.show();
        } else {
            // Calling show when not ready reports an error rather than throwing.
            adapterListener.onAdapterError(this,  "show rv failed, null rv or not can show");
        }
    }

    @Override public final int getPriority() {
        // Before any auction priorityOverride is 0, so the base priority is used. After a win at
        // price 2.345 it is 2345.
        if (priorityOverride > 0) {
            return priorityOverride;
        }
        return super.getPriority();
    }

    @Override @Nullable public String getCreativeID() {
        return creativeId;
    }

    /**
     * Handles the auction stage of a load and hands the adapter to RewardedListenerAdapter for the
     * ad-loading stage.
     */
    public static class RewardedRequestListener implements RewardedRequest.AdRequestListener {
        final MA2BidmachineAdapterRewardVideo adapter;

        RewardedRequestListener(MA2BidmachineAdapterRewardVideo adapter){

            this.adapter = adapter;
        }

        @Override public void onRequestSuccess(@NonNull RewardedRequest request, @NonNull AuctionResult auctionResult) {
            // A result with no auction data or an expired request is reported as a load failure
            // with code -9999.
            if(request.getAuctionResult()!=null&&!request.isExpired()){
                setCreativeId(adapter, auctionResult.getCreativeId());
                // The cast truncates, so a price of 1.2349 is stored as 1234.
                setPriorityOverride(adapter, (int) (auctionResult.getPrice() * 1000));
                setRewardedAd(adapter, new RewardedAd(getHostActivity(adapter)));
                // The listener is attached before load(request) so the load outcome reaches the
                // adapter listener.
                getRewardedAd(adapter).setListener(new RewardedListenerAdapter(this));
                getRewardedAd(adapter).load(request);
            }else{
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("code", -9999);
                    resultObj.put("msg", "load rv failed:unknown error");
                } catch (Exception ignore) {
                }
                getCallback(adapter).onLoadFailed(adapter, resultObj.toString());

            }
        }

        @Override public void onRequestFailed(@NonNull RewardedRequest request, @NonNull BMError bmError) {
            // 处理请求失败事件
            JSONObject resultObj = new JSONObject();
            try {
                resultObj.put("code", bmError.getCode());
                resultObj.put("msg", bmError.getMessage());
            } catch (Exception ignore) {
            }
            getRequestCallback(adapter).onLoadFailed(adapter, resultObj.toString());
        }

        /**
         * Request expiry is not reported. Expiry of a loaded ad arrives through
         * RewardedListenerAdapter.onAdExpired instead.
         */
        @Override public void onRequestExpired(@NonNull RewardedRequest request) {
            // 忽略过期事件
        }

    }


}
