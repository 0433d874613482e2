/*
 * Wraps a Google Mobile Ads interstitial in the shared adapter contract. startLoad picks a
 * request, and loadAd sends it with a fresh requestId and load timestamp. The load callback stores
 * the ad and attaches content and paid-event listeners that forward the ad's lifecycle to the base
 * class's onLoaded, onPlaying, onClicked, onClosed and onShowFailed hooks. doShow shows the stored
 * ad. When MJSDK.getIsUseAdHealth is on, health reports go to AdsManager on the TaskExecutor
 * handler thread, all keyed by requestId, while each paid event is always sent to ckSdRi.
 */
package ads.interstitial;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.UUID;

import app.ads.AdError2;

public final class AdmobInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * The loaded ad, or null; non-null is what isReady means. It is set in onAdLoaded and cleared
     * on dismissal, show failure and load failure, but not when a new load starts, so a failed
     * reload also drops an ad that was already loaded.
     */
    @Nullable
    public InterstitialAd interstitialAd;
    // revenue of the last paid event, converted from micros
    public double publisherRevenue = 0;

    public AdmobInterstitialAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }

    /**
     * Runs on the handler thread with the ad captured at show time; name and placement are added
     * only when the response names a loaded ad source.
     */
    private void reportShowHealth(InterstitialAd ad, String placement) {
        EventParams eventParams = new EventParams();
        eventParams.put("admob",  "parent");
        eventParams.put(getAdUnitId(),  "parentid");
        AdapterResponseInfo adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
        if (null!=adapterResponseInfo) {
            eventParams.put(adapterResponseInfo.getAdSourceName(), "name");
            eventParams.put(adapterResponseInfo.getAdSourceId(), "placement");
        }
        AdsManager.aHlSwRt(requestId, 2, eventParams.toString(), 0, getAdUnitId(), placement, ad.getResponseInfo().getResponseId());
    }

    @Override
    public final void doShow(String placement) {
        if (null!=interstitialAd) {
            // Stored first, so the click and paid reports that follow this show carry this
            // placement.
            this.placement = placement;
            if (MJSDK.getIsUseAdHealth()) {
                // The field is copied to a local because the posted report runs later, and by then
                // dismissal may already have set interstitialAd to null.
                InterstitialAd ad = interstitialAd;
                TaskExecutor.getInstance().postToHandlerThread(() -> reportShowHealth(ad, placement));
            }
            SpecialsBridge.interstitialAdShow(interstitialAd, activity);
        } else {
            // With no loaded ad, show fails at once with code 101 and nothing is shown.
            onShowFailed(new AdError2(101, "show admob interstitial failed, null interstitialAd"));
        }
    }

    @Override
    public final boolean isReady() {
        return null!=interstitialAd;
    }

    @Override
    public final void release() {

    }

    @Override
    public final void startLoad() {
        // Preset adData must be an AdRequest. loadPhase 2 marks that it is in use so onAdLoaded
        // can consume it; without preset data a default request is built.
        if (null != adData) {
            loadPhase = 2;
            loadAd((AdRequest)adData);
        } else {
            loadAd(new AdRequest.Builder().build());
        }
    }

    private void reportLoadStart() {
        AdsManager.aHlLRt(requestId, 2, adUnitId);
    }

    public final void loadAd(@NonNull AdRequest adRequest) {
        // Each load resets the revenue a later click reports, stamps loadTime for getElapsedTime
        // and takes a new requestId that tags every health report of this load and its show.
        publisherRevenue = 0;
        loadTime = System.currentTimeMillis();
        requestId = UUID.randomUUID().toString();
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadStart());
        }

        InterstitialAd.load(activity, getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
            private void reportLoadSuccess() {
                boolean isOfflineCache = false;
                AdsManager.aHlLSc(requestId, 2, adUnitId, isOfflineCache, getElapsedTime());
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                if (MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadSuccess());
                }

                // Stored before the listeners are set and before onLoaded, so isReady is already
                // true when the caller hears of the load.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    private void reportShowFailed(AdError adError) {
                        onShowFailed(new AdError2(adError.getCode(), adError.getMessage()));
                    }

                    private void reportClick() {
                        EventParams eventParams = new EventParams();
                        eventParams.put("admob",  "parent");
                        eventParams.put(getAdUnitId(),  "parentid");
                        AdapterResponseInfo adapterResponseInfo = ad.getResponseInfo().getLoadedAdapterResponseInfo();
                        if (null!=adapterResponseInfo) {
                            eventParams.put(adapterResponseInfo.getAdSourceName(), "name");
                            eventParams.put(adapterResponseInfo.getAdSourceId(), "placement");
                        }
                        // The integer argument is always 0 here; the amount from the last paid
                        // event goes in the publisherRevenue argument.
                        if (MJSDK.getIsUseAdHealth()) {
                            AdsManager.aHlSwCi(requestId, 2, eventParams.toString(), 0, getAdUnitId(), placement, publisherRevenue,  ad.getResponseInfo().getResponseId());
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        reportClick();
                        onClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing on dismissal makes isReady false, and a second doShow fails
                        // with code 101 until the next load succeeds.
                        interstitialAd = null;
                        onClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show also drops the ad, then the SDK's code and message are
                        // passed on as an AdError2.
                        interstitialAd = null;
                        reportShowFailed(adError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        onPlaying();
                    }
                });

                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {

                    // The health report needs ad health to be on, but the impression sent to
                    // ckSdRi below goes out on every paid event.
                    private void reportPaidEvent(InterstitialAd paidAd, AdValue adValue) {
                        EventParams eventParams = new EventParams();
                        eventParams.put("admob",  "parent");
                        eventParams.put(getAdUnitId(),  "parentid");
                        AdapterResponseInfo adapterResponseInfo = paidAd.getResponseInfo().getLoadedAdapterResponseInfo();
                        if (null!=adapterResponseInfo) {
                            eventParams.put(adapterResponseInfo.getAdSourceName(), "name");
                            eventParams.put(adapterResponseInfo.getAdSourceId(), "placement");
                        }
                        if (MJSDK.getIsUseAdHealth()) {
                            AdsManager.aHlSwSc(requestId, 2, eventParams.toString(), 0, getAdUnitId(),  placement, adValue.getValueMicros() / 1000000d, paidAd.getResponseInfo().getResponseId());
                        }

                        EventParams adImpression = new EventParams();
                        try {
                            adImpression.put( "interstitial",  "adunit_format");
                            // Micros become currency units, e.g. 2500000 micros gives 2.5. Any
                            // exception while filling is swallowed, and the keys already put are
                            // still sent.
                            adImpression.put(adValue.getValueMicros() / 1000000d, "publisher_revenue");
                            if (null!=paidAd.getResponseInfo()) {
                                adImpression.put(paidAd.getResponseInfo().getMediationAdapterClassName(), "network_name");
                            }
                            adImpression.put(String.valueOf(adValue.getPrecisionType()), "precision");
                            adImpression.put(paidAd.getAdUnitId(), "adunit_id");
                            adImpression.put(DeviceInfo.getCny(), "country");
                            adImpression.put(paidAd.getAdUnitId(), "adgroup_id");
                        } catch (Exception ignore) {}
                        AdsManager.getInstance().ckSdRi(adImpression.toString(), 2);
                    }

                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // Kept for reportClick, so a click reports the value of the latest paid
                        // event of this load, or 0 if none has come yet.
                        publisherRevenue = (adValue.getValueMicros() / 1000000d);
                        TaskExecutor.getInstance().postToHandlerThread(() -> reportPaidEvent(ad, adValue));
                    }
                });

                // consumeAdData(null) runs only on success; onAdFailedToLoad leaves adData and
                // loadPhase as they are.
                if (loadPhase == 2) {
                    consumeAdData(null);
                }

                onLoaded();
            }

            private void reportLoadFailure(LoadAdError loadAdError) {
                AdsManager.aHlLFl(requestId, 2, getAdUnitId(), loadAdError.getMessage(), getElapsedTime());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A load failure also clears any ad loaded earlier, so isReady turns false.
                interstitialAd = null;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.getInstance().postToHandlerThread(() -> reportLoadFailure(loadAdError));
                }
                onLoadFailed(new AdError2(loadAdError.getCode(), loadAdError.getMessage()));
            }
        });
    }
}
