/*
 * Wraps an AppLovin MAX rewarded ad for AdMobAdapterBase. startLoad gives each load a fresh
 * requestId and clears currentAd; the load listener stores the loaded ad and calls onLoaded, and
 * doShow shows it with custom data built from that id. When ad health is on, load start, load
 * result, display and click are reported through AdsManager, mostly on the handler thread. Each
 * paid revenue event also goes to AdsManager.ckSdRi, an "ad_impression" event, Tenjin when
 * enabled, and MJSDK.callbackExt when set.
 */
package admob.rewarded;

import json.EventParams;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calratec.sdk.R;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.tenjin.android.TenjinSDK;

import java.util.UUID;

import app.ads.AdError2;

public final class MaxRewardedWrapper extends AdMobAdapterBase {

    /**
     * One MAX instance per ad unit id and activity, taken from MaxRewardedAd.getInstance; its
     * listeners are set once, from the constructor.
     */
    @NonNull
    public final MaxRewardedAd rewardedAd;
    /**
     * The ad from the latest onAdLoaded, or null after startLoad until a load succeeds; read by
     * doShow and reportDisplay.
     */
    @Nullable
    public MaxAd currentAd;

    public MaxRewardedWrapper(@NonNull final String adUnitId, @NonNull final Activity activity) {
        super(adUnitId, activity);
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        setupListeners();
    }

    @Override
    public final void doShow(final String placement) {
        // Stored so the click and revenue reports that follow this show carry the same placement.
        this.placement = placement;
        if(MJSDK.getIsUseAdHealth()){
            TaskExecutor.getInstance().postToHandlerThread(() -> reportDisplay(placement));
        }
        // Custom data starts from the request id of the current load and appends "," and the
        // creative id when an ad is loaded; the MAX placement argument stays empty.
        String id = requestId;
        if(null != currentAd){
            id = id + "," + currentAd.getCreativeId();
        }
        rewardedAd.showAd(  "",AdsManager.gMxCsDai(id));
    }

    /**
     * Sends the display health report; it runs on the handler thread, so it reads currentAd and
     * requestId as they are when it runs.
     */
    private void reportDisplay(final String placement){
        EventParams eventParams = new EventParams();
        eventParams.put("applovinmax", "parent");
        eventParams.put(MaxRewardedWrapper.this.getAdUnitId(), "parentid");
        int revenueMicros ; String creativeId;
        if(null != currentAd){
            eventParams.put(currentAd.getNetworkName(), "name");
            eventParams.put(currentAd.getNetworkPlacement(), "placement");
            // Revenue in millionths, truncated to int: 0.0025 gives 2500. With no ad, it is 0 and
            // the creative id is "".
            revenueMicros = (int)(currentAd.getRevenue() * 1000000);
            creativeId = currentAd.getCreativeId();
        }else{
            revenueMicros = 0;
            creativeId = "";
        }
        AdsManager.aHlSwRt(requestId, 3, eventParams.toString(),revenueMicros, MaxRewardedWrapper.this.getAdUnitId(), placement, creativeId);
    }

    @Override
    public final boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public final void release() {
    }

    private void reportLoadStart(){
        AdsManager.aHlLRt(requestId, 3, adUnitId);
    }

    @Override
    public final void startLoad() {
        // A pending bid response in adData is handed to MAX under "amazon_ad_response" once and
        // cleared, and loadPhase moves to 2 so onAdLoaded can advance it to 3.
        if (null != adData) {
            rewardedAd.setLocalExtraParameter("amazon_ad_response", adData);
            adData = null;
            loadPhase = 2;
        }

        // Clearing the old ad and taking a new UUID keep the reports of this load from mixing with
        // those of the previous one.
        currentAd = null;
        loadTime = System.currentTimeMillis();
        requestId = UUID.randomUUID().toString();
        if(MJSDK.getIsUseAdHealth()){
            TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadStart());
        }
        rewardedAd.loadAd();
    }

    /**
     * Called from the constructor; MJSDK.currentActivity must be set by then, since the blocklist
     * resource is read through it.
     */
    public final void setupListeners() {
        String blackList = MJSDK.currentActivity.getResources().getString(R.string.max_rv_disable_b2b_ad_unit_ids);
        // A resource whose text is "null" in any letter case leaves the extra parameter unset; any
        // other value, even an empty one, is passed to MAX.
        if (blackList.equalsIgnoreCase("null") == false) {
            rewardedAd.setExtraParameter("disable_b2b_ad_unit_ids", blackList);
        }

        rewardedAd.setListener(new MaxRewardedAdListener() {

            // Sends two failure reports for one load: the general one with the message and elapsed
            // time, then one with the MAX waterfall and its latency taken from the error.
            private void reportLoadError(final MaxError maxError){
                AdsManager.aHlLFl(requestId, 3, MaxRewardedWrapper.this.getAdUnitId(), maxError.getMessage(), getElapsedTime());
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax", "parent");
                eventParams.put(MaxRewardedWrapper.this.getAdUnitId(), "parentid");
                AdsManager.aHlMxLFl(requestId, 3, eventParams.toString(), MaxRewardedWrapper.this.getAdUnitId(), MA2MaxAdapter.getMaxWaterFall(maxError),
                        MA2MaxAdapter.getWaterFallLatencyMs(maxError));
            }

            // Used when MAX reports a failure without an error object, so only a fixed message can
            // be sent.
            private void reportUnknownLoadError(){
                AdsManager.aHlLFl(requestId, 3, adUnitId, "unknown error, MaxError null", getElapsedTime());
            }

            private void reportLoaded(final MaxAd ad) {
                AdsManager.aHlLSc(requestId, 3, MaxRewardedWrapper.this.getAdUnitId(), false, getElapsedTime());
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax", "parent");
                eventParams.put(MaxRewardedWrapper.this.getAdUnitId(), "parentid");
                eventParams.put(ad.getNetworkName(), "name");
                eventParams.put(ad.getNetworkPlacement(), "placement");
                // The waterfall test name is sent as aid; it stays empty when the ad has no
                // waterfall.
                String aid = "";
                if (ad.getWaterfall() != null) {
                    aid = ad.getWaterfall().getTestName();
                }

                AdsManager.aHlMxLSc(requestId, 3, eventParams.toString(), MaxRewardedWrapper.this.getAdUnitId(),  MA2MaxAdapter.getMaxWaterFall(ad),MA2MaxAdapter.getWaterFallLatencyMs(ad),
                        ad.getAdUnitId(), aid);
            }

            @Override
            public final void onAdLoaded(final MaxAd maxAd) {
                // Stored before onLoaded so that a doShow called from that point finds the
                // creative id.
                currentAd = maxAd;
                // Only a load that consumed adData in startLoad reaches phase 3; a plain load
                // leaves loadPhase as it was.
                if (2 == loadPhase) {
                    adData = null;
                    loadPhase = 3;
                }
                if(MJSDK.getIsUseAdHealth()){
                    TaskExecutor.instance.postToHandlerThread(() -> reportLoaded(maxAd));
                }
                onLoaded();
            }

            @Override
            public final void onAdDisplayed(final MaxAd maxAd) {
            }

            @Override
            public final void onAdHidden(final MaxAd maxAd) {
                onClosed();
            }

            @Override
            public final void onAdClicked(final MaxAd maxAd) {
               // Computed in millionths as in reportDisplay. It is only sent when ad health is on,
               // and revenue stays 0 when non-positive.
               int revenueMicros = (int)(maxAd.getRevenue() * 1000000);
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax", "parent");
                eventParams.put(MaxRewardedWrapper.this.getAdUnitId(), "parentid");
                eventParams.put(maxAd.getNetworkName(), "name");
                eventParams.put(maxAd.getNetworkPlacement(), "placement");
                // revenue is clamped at 0, so -0.5 sends 0 here while revenueMicros still carries
                // -500000.
                double revenue = 0;
                if(MJSDK.getIsUseAdHealth()){
                if(maxAd.getRevenue() > 0){
                    revenue = maxAd.getRevenue();
                }

                    AdsManager.aHlSwCi(requestId, 3, eventParams.toString(),revenueMicros, MaxRewardedWrapper.this.getAdUnitId(), placement,
                            revenue, maxAd.getCreativeId());
                }
                // onClicked runs whether or not ad health is on.
                onClicked();
            }

            @Override
            public final void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                // A missing MaxError becomes code 101 with a fixed message, so the base class
                // always gets an error object.
                if (null != maxError) {
                    onShowFailed(new AdError2(maxError.getCode(), maxError.getMessage()));
                }else{
                    onShowFailed(new AdError2(101, "unknown error, MaxError null"));
                }
            }

            @Override
            public final void onRewardedVideoStarted(final MaxAd maxAd) {
                // Playback start, not onAdDisplayed, is what the base class sees as playing; the
                // reward comes from onUserRewarded rather than from video completion.
                onPlaying();
            }

            @Override
            public final void onRewardedVideoCompleted(final MaxAd maxAd) {
            }

            @Override
            public final void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                onCompleted();
            }

            @Override
            public final void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                // The health report is posted to the handler thread before onLoadFailed runs, and
                // a null error is reported as code 101 just as in onAdDisplayFailed.
                if (null != maxError) {


                    if(MJSDK.getIsUseAdHealth()){
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadError(maxError));
                    }

                    onLoadFailed(new AdError2(maxError.getCode(), maxError.getMessage()));
                }else{


                    if(MJSDK.getIsUseAdHealth()){
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportUnknownLoadError());
                    }

                    onLoadFailed(new AdError2(101, "unknown error, MaxError null"));
                }
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public final void onAdRevenuePaid(final MaxAd ad) {
                // A null ad is dropped; otherwise revenue reporting runs on the handler thread
                // while Tenjin is called right away, only when both the T and Tenjin ROAS flags
                // are on.
                if(null != ad){
                    TaskExecutor.getInstance().postToHandlerThread(() -> reportRevenue(ad));
                    if(MJSDK.getIsUseT() && MJSDK.getIsUseTenjinRoas()){
                        TenjinSDK instance = TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK());
                        instance.eventAdImpressionAppLovin(ad);
                    }
                }
            }

            private void reportRevenue(final MaxAd ad){
                // Same millionths as reportDisplay, so 0.5 gives 500000; the health report's
                // revenue is clamped at 0 but the micros are not.
                int revenueMicros = (int)(ad.getRevenue() * 1000000);
                EventParams eventParams = new EventParams();
                eventParams.put("applovinmax", "parent");
                eventParams.put(MaxRewardedWrapper.this.getAdUnitId(), "parentid");
                eventParams.put(ad.getNetworkName(), "name");
                eventParams.put(ad.getNetworkPlacement(), "placement");
                double revenue = 0;
                if(MJSDK.getIsUseAdHealth()){
                    if(ad.getRevenue() > 0){
                        revenue = ad.getRevenue();
                    }
                    AdsManager.aHlSwSc(requestId, 3, eventParams.toString(),
                            revenueMicros, MaxRewardedWrapper.this.getAdUnitId(), placement,
                            revenue, ad.getCreativeId());
                }
                // Sent with code 3 even if a put throws, carrying only the fields added before the
                // failure; adgroup_id here is the ad unit id.
                EventParams paramsGoogle = new EventParams();
                try {
                    paramsGoogle.put("rewardvideo", "adunit_format");
                    paramsGoogle.put(ad.getRevenue() > 0 ? ad.getRevenue() : 0, "publisher_revenue");
                    paramsGoogle.put(ad.getNetworkName(), "network_name");
                    paramsGoogle.put(ad.getAdUnitId(), "adunit_id");
                    paramsGoogle.put(DeviceInfo.getCny(), "country");
                    paramsGoogle.put(ad.getAdUnitId(), "adgroup_id");
                } catch (Exception e) {

                }
                AdsManager.getInstance().ckSdRi(paramsGoogle.toString(), 3);

                // The "ad_impression" event is sent only when every put above it succeeds, since
                // it is the last step of the try; value is the raw revenue.
                EventParams firebaseParams = new EventParams();
                try {
                    firebaseParams.put("appLovin", "ad_platform");
                    firebaseParams.put(ad.getNetworkName(), "ad_source");
                    firebaseParams.put(ad.getFormat().getLabel(),"ad_format");
                    firebaseParams.put(ad.getAdUnitId(),"ad_unit_name");
                    firebaseParams.put(ad.getRevenue(),"value");
                    firebaseParams.put("USD", "currency");
                    ThirdPartyTracker.fiE("ad_impression", firebaseParams.toString());
                } catch (Exception e) {

                }
                // Reaches the host only when callbackExt is set; ecpm is revenue times 1000 as
                // text, so 0.5 gives "500.0".
                if(null != MJSDK.callbackExt){
                    EventParams params = new EventParams();
                    params.put(DeviceInfo.getCny(), "country");
                    params.put(ad.getAdUnitId(), "adunit");
                    params.put(ad.getFormat().getLabel(), "adtype");
                    params.put(ad.getNetworkPlacement(), "placement");
                    params.put(String.valueOf(ad.getRevenue() * 1000), "ecpm");
                    MJSDK.callbackExt.onAdShown(params.toString());
                }
            }
        });
    }
}
