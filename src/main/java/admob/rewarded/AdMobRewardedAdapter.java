/*
 * Loads and shows rewarded ads through Google Mobile Ads, and turns SDK callbacks into the base
 * class's events: onLoaded, onLoadFailed, onPlaying, onClosed, onClicked, onCompleted and
 * onShowFailed. startLoad picks a request, and loadWithRequest resets the per-load state and
 * starts the SDK load. On success it stores the ad, then attaches its full-screen and paid-event
 * callbacks. The rewardedAd field is the shared state: non-null means ready, and it is cleared on
 * load failure, dismissal or show failure. When MJSDK has ad health on, AdsManager health reports
 * are posted to the handler thread.
 */
package admob.rewarded;

import json.EventParams;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.UUID;

import app.ads.AdError2;

public final class AdMobRewardedAdapter extends AdMobAdapterBase { 
    public static final int INITIAL_STATE = 0;
    @Nullable public RewardedAd rewardedAd;
    /**
     * Revenue of the latest paid event in currency units. Each load resets it to 0.0, so a click
     * before any paid event reports 0.0.
     */
    public double revenue = 0.0;
    
    public AdMobRewardedAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }
    
    /**
     * The anonymous callbacks in loadWithRequest reach this adapter's fields and base-class events
     * through these static helpers. Each helper only reads, writes or forwards.
     */
    public static void notifyClicked(AdMobRewardedAdapter adapter) {
        adapter.onClicked();
    }
    
    public static RewardedAd getRewardedAd(AdMobRewardedAdapter adapter) {
        return adapter.rewardedAd;
    }
    
    public static void setRevenue(AdMobRewardedAdapter adapter, double revenue) {
        adapter.revenue = revenue;
    }
    
    public static void notifyShowFailure(AdMobRewardedAdapter adapter, AdError2 error) {
        adapter.onShowFailed(error);
    }
    
    public static void setRewardedAd(AdMobRewardedAdapter adapter, RewardedAd rewardedAd) {
        adapter.rewardedAd = rewardedAd;
    }
    
    public static void notifyLoaded(AdMobRewardedAdapter adapter) {
        adapter.onLoaded();
    }
    
    public static void notifyLoadFailure(AdMobRewardedAdapter adapter, AdError2 error) {
        adapter.onLoadFailed(error);
    }
    
    public static void notifyShownFullScreen(AdMobRewardedAdapter adapter) {
        adapter.onPlaying();
    }
    
    public static String getRequestIdForClick(AdMobRewardedAdapter adapter) {
        return adapter.requestId;
    }
    
    public static void notifyDismissed(AdMobRewardedAdapter adapter) {
        adapter.onClosed();
    }
    
    public static String getPlacement(AdMobRewardedAdapter adapter) {
        return adapter.placement;
    }
    
    public static double getRevenueForClick(AdMobRewardedAdapter adapter) {
        return adapter.revenue;
    }
    
    public static String getRequestIdForPaid(AdMobRewardedAdapter adapter) {
        return adapter.requestId;
    }
    
    public static String getPlacementForPaid(AdMobRewardedAdapter adapter) {
        return adapter.placement;
    }
    
    @Override
    public final void startLoad() {
        // adData comes from the base class. When set, it must be an AdRequest because it is cast
        // without a check; when null, an empty default request is built.
        Object adData = this.adData;
        if (adData != null) {
            loadWithRequest((AdRequest) adData);
        } else {
            loadWithRequest(new AdRequest.Builder().build());
        }
    }
    
    public final void loadWithRequest(@NonNull AdRequest request) {
        // Per-load state is reset before the request: revenue goes back to 0.0, loadTime is set
        // for the elapsed-time reports, and requestId becomes a fresh UUID.
        revenue = 0.0;
        loadTime = System.currentTimeMillis();
        requestId = UUID.randomUUID().toString();
        String loadRequestId = requestId;
        if (MJSDK.getIsUseAdHealth()) {
            // Health reports run on the handler thread and are skipped entirely when ad health is
            // off. The load's result reports carry this load's request id, even when a newer load
            // has started before they run.
            TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadStart());
        }
        
        RewardedAd.load(activity, getAdUnitId(), request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final RewardedAd ad) {
                super.onAdLoaded(ad);
                if (MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.getInstance().postToHandlerThread(() -> reportLoaded());
                }
                
                // The ad is stored and its callbacks are attached before notifyLoaded, so a show
                // started from the loaded event already has them in place. isReady returns true
                // from this line on.
                setRewardedAd(AdMobRewardedAdapter.this, ad);
                getRewardedAd(AdMobRewardedAdapter.this).setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        EventParams report = new EventParams();
                        // EventParams.put takes the value first and the key second, so this stores
                        // admob under the key parent.
                        report.put("admob", "parent");
                        report.put(getAdUnitId(), "parentid");
                        AdapterResponseInfo responseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                        // The loaded adapter's response info can be null; the source name and id
                        // are then left out of the report.
                        if (responseInfo != null) {
                            report.put(responseInfo.getAdSourceName(), "name");
                            report.put(responseInfo.getAdSourceId(), "placement");
                        }
                        if (MJSDK.getIsUseAdHealth()) {
                            // The click report carries the revenue of the last paid event (0.0 if
                            // none has arrived since this load) and the SDK response id.
                            AdsManager.aHlSwCi(getRequestIdForClick(AdMobRewardedAdapter.this), 3, report.toString(), 0, getAdUnitId(), getPlacement(AdMobRewardedAdapter.this),
                                    getRevenueForClick(AdMobRewardedAdapter.this), ad.getResponseInfo().getResponseId());
                        }
                        notifyClicked(AdMobRewardedAdapter.this);
                    }
                    
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Dropping the ad makes isReady false, so a new load is needed before the
                        // next show.
                        setRewardedAd(AdMobRewardedAdapter.this, null);
                        notifyDismissed(AdMobRewardedAdapter.this);
                    }
                    
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Clears the ad as on dismissal, and copies the SDK error code and message
                        // into an AdError2.
                        setRewardedAd(AdMobRewardedAdapter.this, null);
                        notifyShowFailure(AdMobRewardedAdapter.this, new AdError2(adError.getCode(), adError.getMessage()));
                    }
                    
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                    
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // The full-screen shown event maps to the base class's playing event. The
                        // reward is handled by the listener set in doShow.
                        notifyShownFullScreen(AdMobRewardedAdapter.this);
                    }
                });
                
                
                getRewardedAd(AdMobRewardedAdapter.this).setOnPaidEventListener(new OnPaidEventListener() {
                    private void reportPaid(final RewardedAd ad, final AdValue adValue) {
                        EventParams reportParams = new EventParams();
                        reportParams.put("admob", "parent");
                        reportParams.put(getAdUnitId(), "parentid");
                        AdapterResponseInfo responseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                        if (responseInfo != null) {
                            reportParams.put(responseInfo.getAdSourceName(), "name");
                            reportParams.put(responseInfo.getAdSourceId(), "placement");
                        }
                        if (MJSDK.getIsUseAdHealth()) {
                            // Micros become currency units by dividing by 1,000,000; for example,
                            // 250000 micros reports 0.25.
                            AdsManager.aHlSwSc(getRequestIdForPaid(AdMobRewardedAdapter.this), 3, reportParams.toString(), 0, getAdUnitId(),
                                    getPlacementForPaid(AdMobRewardedAdapter.this), 1.0D * adValue.getValueMicros() / 1000000, ad.getResponseInfo().getResponseId());
                        }
                        
                        EventParams event = new EventParams();
                        // An exception while filling the event is swallowed, and the event is
                        // still sent with whatever keys were put before it.
                        try {
                            event.put("rewardvideo", "adunit_format");
                            event.put(1.0D * adValue.getValueMicros() / 1000000, "publisher_revenue");
                            if (ad.getResponseInfo() != null) {
                                event.put(ad.getResponseInfo().getMediationAdapterClassName(), "network_name");
                            }
                            event.put(String.valueOf(adValue.getPrecisionType()), "precision");
                            event.put(ad.getAdUnitId(), "adunit_id");
                            event.put(DeviceInfo.getCny(), "country");
                            event.put(ad.getAdUnitId(), "adgroup_id");
                        } catch (Exception e) {
                        }
                        // This revenue event is sent for every paid event, whether or not ad
                        // health is on.
                        AdsManager.getInstance().ckSdRi(event.toString(), 2);
                    }
                    
                    @Override
                    public void onPaidEvent(@NonNull final AdValue adValue) {
                        // Revenue is stored at once on the callback thread, so a later click
                        // report sees it. Both reports are built afterwards on the handler thread.
                        setRevenue(AdMobRewardedAdapter.this, 1.0D * adValue.getValueMicros() / 1000000);
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportPaid(ad, adValue));
                    }
                });
                
                // The base class hears of the load only after the ad is stored and its listeners
                // are attached.
                notifyLoaded(AdMobRewardedAdapter.this);
            }
            
            private void reportLoaded() {
                AdsManager.aHlLSc(loadRequestId, 3, adUnitId, false, getElapsedTime());
            }
            
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load replaces any ad still held with null, so isReady is false after
                // it.
                setRewardedAd(AdMobRewardedAdapter.this, null);
                if (MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.getInstance().postToHandlerThread(() -> reportFailed(loadAdError));
                }
                notifyLoadFailure(AdMobRewardedAdapter.this, new AdError2(loadAdError.getCode(), loadAdError.getMessage()));
            }
            
            private void reportFailed(LoadAdError loadAdError) {
                AdsManager.aHlLFl(loadRequestId, 3, getAdUnitId(), loadAdError.getMessage(), getElapsedTime());
            }
        });
    }
    
    @Override
    public final boolean isReady() {
        // Ready means a loaded ad is held. The field is cleared on load failure, dismissal and
        // show failure.
        return rewardedAd != null;
    }
    
    @Override
    public final void doShow(String placement) {
        if (rewardedAd != null) {
            // The placement is saved before showing, so the click and paid reports, which read
            // this field, name where the ad was shown.
            this.placement = placement;
            if (MJSDK.getIsUseAdHealth()) {
                // A local copy keeps the report tied to the ad being shown, even if the field is
                // cleared before the posted task runs.
                RewardedAd ad = rewardedAd;
                TaskExecutor.getInstance().postToHandlerThread(() -> reportShow(ad, placement));
            }
            // The reward listener maps an earned reward to onCompleted. Dismissal and show failure
            // arrive through the content callback set at load.
            SpecialsBridge.rewardedAdShow(rewardedAd, activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
                    onCompleted();
                }
            });
        } else {
            // Showing with nothing loaded fails right away with code 101 rather than throwing.
            onShowFailed(new AdError2(101, "show admob rewardvideo failed, null rewardVideoAd"));
        }
    }
    
    private void reportLoadStart() {
        // Reads the requestId field when the task runs, not when it was posted.
        AdsManager.aHlLRt(requestId, 3, adUnitId);
    }
    
    private void reportShow(RewardedAd ad, String placement) {
        EventParams report = new EventParams();
        report.put("admob", "parent");
        report.put(getAdUnitId(), "parentid");
        AdapterResponseInfo responseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        if (responseInfo != null) {
            report.put(responseInfo.getAdSourceName(), "name");
            report.put(responseInfo.getAdSourceId(), "placement");
        }
        // Also reads requestId when it runs, so it gets the id of the load behind the shown ad
        // unless a newer load has started since.
        AdsManager.aHlSwRt(requestId, 3, report.toString(), 0, getAdUnitId(), placement, ad.getResponseInfo().getResponseId());
    }
    
    @Override
    public final void release() {
    }
}
