/*
 * Engine-facing entry points that start ad mediation, run the consent flow, and load and show
 * banner, interstitial and rewarded ads. The start methods share adsStarted, so only the first
 * mediation start takes effect. Each SDK init schedules a 40 s fallback and its own consent path,
 * and whichever path first sets gdprHandled wins. isGdprReady then gates every load request, and
 * requests retry every 2 s until it opens. Ad events come back from AdManager through AdCallback
 * objects, are posted through TaskExecutor, and reach Cocos, Unity or JS through the static
 * on*Callback methods, which MJSDK.callType selects between.
 */
package com.facebook.analytics.hub;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.AdManager;
import app.ads.BaseAd;
import app.ads.FullScreenAd2;

import amazon.adapter.AmazonBannerAdapter;
import amazon.adapter.AmazonInterstitialAdapter;
import amazon.adapter.AmazonVideoAdapter;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.banner.BannerAd;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.calratec.sdk.R;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.chartboost.sdk.Chartboost;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.pubmatic.sdk.common.OpenWrapSDK;

import app.core.ConsentFormListener;
import app.core.ConsentFormLoadListener;
import app.core.DelayedRetryRunnable;


import helper.DisplayUtil;
import sdk.helper.KeyValueStore;
import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import json.EventParams;
import json.JsonParamCodec;

import app.loader.AdLoader;
import app.loader.PriorityLoader;

import ad.banner.AssetCopier;

import config.SwitchConfig;

import org.json.JSONException;
import org.json.JSONObject;

import preload.BannerPreloader;

import waterfall.CascadeAdLoader;
import waterfall.CascadeBase;

/**
 * Process-wide ad manager. It starts the mediation SDKs, runs the consent flow that gates ad
 * loading, and forwards ad events to whichever engine bridge MJSDK.callType selects.
 */
public class AdsManager {
    /**
     * Values stored under "gdprStatus". 0 means no answer is recorded. Only 1 and 2 expire in
     * checkGdprConsent.
     */
    public static final int GDPR_GRANT = 1;
    /**
     * Stored when the consent service reports that no form is available.
     */
    public static final int GDPR_LIMIT = 4;
    /**
     * Stored when consent does not apply: for a consent status other than 2 in
     * requestConsentIfNeeded, for status 1 in checkGdprConsent, or when AppLovin reports
     * DOES_NOT_APPLY.
     */
    public static final int GDPR_NOT_EEA = 3;
    public static final int GDPR_NOT_SET = 0;
    /**
     * This class only reads this value, in applyGdprStatus (where it turns advertiser ID
     * collection off) and in the expiry check; it never stores it.
     */
    public static final int GDPR_REFUSE = 2;
    /**
     * Shared instance, created when the class loads. getInstance always returns it.
     */
    public static AdsManager sharedInstance = new AdsManager();
    @Nullable
    public ConsentForm consentForm;
    /**
     * Set by the first of initPubmatic, startGoogleAds, startMopubInit or the MoPub branch of
     * mjitMan, and never reset. Any later start is ignored for the life of the process.
     */
    public boolean adsStarted = false;
    /**
     * Becomes true when a consent start method runs or when a post-init 2 s timer fires. While it
     * is false, isGdprReady returns false and no ad load proceeds.
     */
    public boolean gdprHandled = false;
    /**
     * Set only by applyGdprConsent(FALSE). In the listed EEA and UK countries, ads stay blocked
     * until it is true.
     */
    public boolean gdprDeclined = false;
    /**
     * Filled by addMopubAdnetwork, keyed by network name, with each network's settings map as the
     * value.
     */
    public HashMap<String, Map<String, String>> mopubAdNetworks = new HashMap<>();
    /**
     * 0 means top and any other value means bottom. initBannerInternal writes it and isBrBtm reads
     * it.
     */
    public int bannerPosition;
    /**
     * Milliseconds. iIG copies it onto the interstitial loader unless the mediation type is 4, and
     * setSII writes it.
     */
    public int interstitialIntervalMs;
    /**
     * Shared by all rewarded units: onAdRewarded sets it, and the close handler reads it and then
     * resets it.
     */
    public boolean rewardCompleted;
    public Boolean gdprConsent;
    /**
     * Shared cache for gBHPx and gBHPxHP, in pixels.
     */
    public int cachedBannerHeight;

    /**
     * Defaults: banner at the bottom (1), 60 s interstitial interval, and -1 as the "height not
     * measured" marker.
     */
    public AdsManager() {
        new HashMap<>();
        bannerPosition = 1;
        interstitialIntervalMs = 60000;
        rewardCompleted = false;
        gdprConsent = Boolean.FALSE;
        new InitState();
        cachedBannerHeight = -1;
    }

    public static String gMpMAP() {
        return "";
    }

    public static AdsManager getInstance() {
        return AdsManager.sharedInstance;
    }

    /**
     * Runs on the main thread, posted by startGoogleAds. It starts the Mobile Ads SDK and, once
     * the SDK reports completion, chooses a consent path by GDPR type. The 40 s fallback and the 2
     * s post-init timer both compete to set gdprHandled first.
     */
    private void initAdMobSdk() {
        // Fallback. If nothing else has marked consent handled within 40 s, the consent flow
        // starts from here.
        TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> startGdprFlowFromAdmob(), 40000L);
        // The listener's callbacks use this manager as AdsManager.this. requestConsentIfNeeded is
        // a private helper of this anonymous listener and is reached only from
        // onInitializationComplete.
        MobileAds.initialize(MJSDK.currentActivity, new OnInitializationCompleteListener() {
            private void requestConsentIfNeeded() {
                // Only a stored status of 0 (nothing recorded yet) triggers a network consent
                // request. Any stored answer is applied as it is.
                if (DeviceInfo.getSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus") == GDPR_NOT_SET) {
                    // The request does not tag the user as under the age of consent; the same
                    // builder settings are used everywhere in this class.
                    ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
                    builder.setTagForUnderAgeOfConsent(false);
                    ConsentRequestParameters params = builder.build();
                    // consentInfo is effectively final, so the success listener can query it after
                    // the update.
                    ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity);
                    consentInfo.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public final void onConsentInfoUpdateSuccess() {
                            // If no form is available, status 4 is stored. A consent status of 2
                            // shows the engine dialog (show=TRUE). Any other status stores 3 and
                            // finishes with show=FALSE.
                            if (consentInfo.isConsentFormAvailable()) {
                                if (consentInfo.getConsentStatus() == 2) {
                                    if (MJSDK.getIsUseOGRDg()) {
                                        AdsManager.requestGdprDialog(AdsManager.this, Boolean.TRUE);
                                    } else {
                                        // Without the SDK's own dialog the process exits. Every
                                        // branch of the consent flow follows this rule.
                                        LogUtil.logError("must use our own gdpr dlg");
                                        System.exit(0);
                                    }
                                } else if (MJSDK.getIsUseOGRDg()) {
                                    // Status 3 is stored first, and refreshGdprStatus then reads
                                    // it back, so advertiser ID collection is enabled before the
                                    // engine is told to skip the dialog with type 0.
                                    DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_NOT_EEA);
                                    AdsManager.refreshGdprStatus(AdsManager.this);
                                    AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                                } else {
                                    LogUtil.logError("must use our own gdpr dlg");
                                    System.exit(0);
                                }
                            } else if (MJSDK.getIsUseOGRDg()) {
                                // Same order with status 4: store the status, apply it (collection
                                // on), then send type 0, which also sets gdprDeclined.
                                DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_LIMIT);
                                AdsManager.refreshGdprStatus(AdsManager.this);
                                AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                            } else {
                                LogUtil.logError("must use our own gdpr dlg");
                                System.exit(0);
                            }
                        }
                    }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public final void onConsentInfoUpdateFailure(FormError error) {
                            if (MJSDK.getIsUseOGRDg()) {
                                // A failed consent request finishes as though no dialog were
                                // needed and stores nothing. gdprStatus stays 0, so the next
                                // launch asks again.
                                AdsManager.this.applyGdprConsent(Boolean.FALSE);
                            } else {
                                LogUtil.logError("must use our own gdpr dlg");
                                System.exit(0);
                            }
                        }
                    });
                } else if (MJSDK.getIsUseOGRDg()) {
                    // A stored answer is applied to the SDKs before the engine receives dialog
                    // type 0; no network request is made.
                    AdsManager.refreshGdprStatus(AdsManager.this);
                    AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                } else {
                    LogUtil.logError("must use our own gdpr dlg");
                    System.exit(0);
                }
            }

            @Override
            public final void onInitializationComplete(InitializationStatus status) {
                // gdprHandled becomes true 2 s after init whether or not the consent flow has
                // finished. This also disables the 40 s fallback.
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        AdsManager.this.gdprHandled = true;
                    }
                }, 2000L);
                // GDPR type 1 uses the local consent request. Every other type goes through
                // postCheckGdprConsent, which acts only for type 2.
                if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                    // The consent request runs from a TaskExecutor post with no delay, rather than
                    // inside the SDK's completion callback.
                    TaskExecutor.instance.postToHandlerThreadInternal(() -> requestConsentIfNeeded(), 0L);
                } else {
                    AdsManager.this.postCheckGdprConsent();
                }
            }
        });
    }

    /**
     * Runs on the main thread, posted by startMopubInit. No completion listener is passed, so
     * consent starts only from startGdprFlowFromMopub, through AssetCopier or the 40 s timer,
     * whichever comes first.
     */
    private void initMopubSdk() {
        TaskExecutor.getInstance().postToHandlerThreadDelayed(() -> startGdprFlowFromMopub(), 40000L);
        // The same flow start is also tied to the one-time asset copy. The gdprHandled guard makes
        // sure it runs only once.
        AssetCopier.runOnce(MJSDK.currentActivity, () -> startGdprFlowFromMopub());
        // Adapter initialization is turned off before MobileAds.initialize, so only the base SDK
        // starts.
        MobileAds.disableMediationAdapterInitialization(MJSDK.currentActivity.getApplicationContext());
        MobileAds.initialize(MJSDK.currentActivity);
    }

    /**
     * Sets MAX as AppLovin's mediation provider, starts the SDK, and chooses a consent path from
     * the SDK's consent dialog state once it reports that it is initialized. Always reached
     * through scheduleAppLovinInit, on the main thread.
     */
    private void initAppLovin(boolean delayReady) {
        AppLovinSdk.getInstance(MJSDK.currentActivity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(MJSDK.currentActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // Type 1 with no stored answer asks AppLovin's dialog state. Type 1 with a stored
                // answer applies that answer and sends type 0.
                if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                    if (DeviceInfo.getSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus") == GDPR_NOT_SET) {
                        // APPLIES shows the engine dialog. DOES_NOT_APPLY stores status 3. Any
                        // other state finishes with show=FALSE and stores nothing.
                        if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                            if (MJSDK.getIsUseOGRDg()) {
                                AdsManager.requestGdprDialog(AdsManager.this, Boolean.TRUE);
                            } else {
                                LogUtil.logError("must use our own gdpr dlg");
                                System.exit(0);
                            }
                        } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                            if (MJSDK.getIsUseOGRDg()) {
                                DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_NOT_EEA);
                                AdsManager.refreshGdprStatus(AdsManager.this);
                                AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                            } else {
                                LogUtil.logError("must use our own gdpr dlg");
                                System.exit(0);
                            }
                        } else if (MJSDK.getIsUseOGRDg()) {
                            // For an unrecognised dialog state, the flow finishes with type 0 but
                            // gdprStatus is left at 0, so the next launch asks again.
                            AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                        } else {
                            LogUtil.logError("must use our own gdpr dlg");
                            System.exit(0);
                        }
                    } else if (MJSDK.getIsUseOGRDg()) {
                        // A stored answer is applied before type 0 is sent, as in the AdMob path.
                        AdsManager.refreshGdprStatus(AdsManager.this);
                        AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                    } else {
                        LogUtil.logError("must use our own gdpr dlg");
                        System.exit(0);
                    }
                } else {
                    // Non-type-1 consent goes through the shared check, which acts only for GDPR
                    // type 2.
                    AdsManager.checkGdprConsentFor(AdsManager.this);
                }

                // With delayReady false, gdprHandled is left to the consent flow or to the 40 s
                // fallback.
                if (delayReady) {
                    TaskExecutor.getInstance().runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AdsManager.this.gdprHandled = true;
                        }
                    }, 2000L);
                }
            }
        });
    }

    /**
     * Runs on the handler thread, posted by postRewardedStarted. It notifies the native bridge,
     * hands the start time and event tag to ThirdPartyTracker.fiTPE, and then sends the engine the
     * show and start-audio callbacks.
     */
    private void onRewardedVideoStarted(String adUnitId) {
        LogUtil.logDebug("onRewardedVideoStarted:" + adUnitId);
        // startTime is taken just before the bridge call and passed to fiTPE with the event tag;
        // the other event handlers below follow the same pattern.
        long startTime = System.currentTimeMillis();
        SdkBridge.oRVStd();
        ThirdPartyTracker.fiTPE(startTime, "oRVStd");
        onShowAdCallback();
        onStartAudCallback();
    }

    private void onRewardedVideoClosed(String adUnitId) {
        LogUtil.logDebug("onRewardedVideoClosed:" + adUnitId);
        long startTime = System.currentTimeMillis();
        // The bridge receives the flag before it is reset below; for example, it receives true
        // after a completed view.
        SdkBridge.oRVCs(this.rewardCompleted);
        ThirdPartyTracker.fiTPE(startTime, "oRVCs");
        // rewardCompleted is set by onAdRewarded. A close without that event reports the
        // reward as not earned.
        if (!this.rewardCompleted) {
            onNotFinishRewardCallback(adUnitId);
        } else {
            onFinishRewardCallback(adUnitId);
        }

        // Reset only after the flag has chosen the finish or not-finish callback, so the next
        // rewarded ad starts as not completed.
        this.rewardCompleted = false;
        // These run after the reward decision, so the engine sees the finish or not-finish
        // callback before the audio and hide callbacks.
        onFinishAudCallback();
        onHideAdCallback();
    }

    /**
     * Runs on the handler thread, posted by postInterstitialDismissed. It notifies the bridge and
     * the tracker and then sends the engine the hide callback; interstitials send no audio
     * callbacks.
     */
    private void onInterstitialDismissed() {
        LogUtil.logDebug("onInterstitialDismissed");
        long startTime = System.currentTimeMillis();
        SdkBridge.oID();
        ThirdPartyTracker.fiTPE(startTime, "oID");
        onHideAdCallback();
    }

    /**
     * Runs on the handler thread, posted by postInterstitialShown. It sends the same show callback
     * that rewarded starts use.
     */
    private void onInterstitialShown() {
        LogUtil.logDebug("onInterstitialShown");
        long startTime = System.currentTimeMillis();
        SdkBridge.oIS();
        ThirdPartyTracker.fiTPE(startTime, "ois");
        onShowAdCallback();
    }

    /**
     * Runs on the handler thread, posted by postBannerLoaded. It reports event Z1 with the unit id
     * under K1, notifies the bridge with 0, and sends the engine the show-banner callback on every
     * load.
     */
    private void onBannerLoaded(BaseAd ad) {
        LogUtil.logDebug("onBannerLoaded " + ad.adUnitId);
        try {
            JSONObject objectJO = new JSONObject();
            objectJO.put("K1", ad.adUnitId);
            MJSDK.YAME("Z1", objectJO.toString());
        } catch (JSONException e) {
            // A JSONException from put is only printed; the bridge and the engine are still
            // notified.
            e.printStackTrace();
        }

        long startTime = System.currentTimeMillis();
        SdkBridge.oBL(0);
        ThirdPartyTracker.fiTPE(startTime, "obl");
        onShowBannerCallback();
    }

    /**
     * Runs on the handler thread. It reports event Z2 with the unit id. Unlike the load path, it
     * makes no SdkBridge call and sends only the engine's failed-banner callback.
     */
    private void onBannerLoadFailed(String adUnitId, AdError2 error) {
        LogUtil.logError("load banner failed:" + adUnitId + " " + error.describe());
        try {
            JSONObject objectJO = new JSONObject();
            objectJO.put("K1", adUnitId);
            MJSDK.YAME("Z2", objectJO.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long startTime = System.currentTimeMillis();
        // The callback only posts itself, so the time measured here covers the posting, not the
        // engine's handling.
        onFailedBannerCallback();
        ThirdPartyTracker.fiTPE(startTime, "obf");
    }

    public final void initPubmatic() {
        // Shares the adsStarted guard with the other start methods, so only the first mediation
        // start takes effect.
        if (!this.adsStarted) {
            // Set before any setup, so an exception during the OpenWrap setup below still counts
            // as started.
            this.adsStarted = true;
            try {
                // This probe throws when OpenWrap is not in the build. The catch then skips its
                // setup, and AppLovin still starts below.
                Class.forName("com.pubmatic.sdk.common.OpenWrapSDK");
                com.pubmatic.sdk.common.models.POBApplicationInfo appInfo = new com.pubmatic.sdk.common.models.POBApplicationInfo();
                try {
                    // The store URL is built from the app's package name. A malformed URL leaves
                    // the app info without a store URL.
                    appInfo.setStoreURL(new URL(("https://play.google.com/store/apps/details?id=" + DeviceInfo.gPN())));
                } catch (MalformedURLException e) {
                }

                OpenWrapSDK.setApplicationInfo(appInfo);
            } catch (Exception e) {
            }

            // AppLovin is posted to the main thread only after the OpenWrap application info has
            // been set (or skipped).
            TaskExecutor.getInstance().runOnMainThread(() -> initAppLovinDelayed());
        }
    }

    private void initAppLovinDelayed() {
        // Schedules a 40 s fallback for the consent flow, then starts AppLovin. With delayReady
        // true, gdprHandled is set 2 s after init.
        TaskExecutor.instance.postToHandlerThreadInternal(() -> startGdprFlowFromAppLovin(), 40000L);
        scheduleAppLovinInit(true);
    }

    /**
     * Runs on the main thread, posted by initBannerInternal. It asks AdManager to create banners
     * for the resolved slot, passing bannerType > 0 as a flag and a BannerCallback for load
     * results. Each returned banner view is then placed in its own overlay at the top or bottom.
     */
    private void initBannerViews(String slot, int bannerType, int position) {
        // initBanners returns a raw ArrayList that is cast to BannerAd below. An empty list only
        // logs an error and nothing is retried.
        ArrayList banners = AdManager.getInstance().initBanners(slot, bannerType > 0, MJSDK.currentActivity, new BannerCallback(this));
        if (!banners.isEmpty()) {
            for (BannerAd bannerAd : (ArrayList<BannerAd>) banners) {
                Activity currentActivity = MJSDK.currentActivity;
                DisplayMetrics metrics = new DisplayMetrics();
                currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The banner height is the anchored adaptive height for the screen width in dp,
                // converted to px. For example, 1080 px at density 2.75 gives a width of 392 dp.
                int bannerHeight = DisplayUtil.dpToPx(currentActivity, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, (int) (metrics.widthPixels / metrics.density)).getHeight());

                // -1 is MATCH_PARENT. The banner fills the width at the computed height.
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(-1, bannerHeight);
                // Rule 10 is ALIGN_PARENT_TOP and rule 12 is ALIGN_PARENT_BOTTOM. Position 0 puts
                // the banner at the top; any other value puts it at the bottom.
                if (position == 0) {
                    bannerParams.addRule(10, -1);
                } else {
                    bannerParams.addRule(12, -1);
                }

                // Rule 14 centres the banner horizontally. The -1 argument is RelativeLayout.TRUE.
                bannerParams.addRule(14, -1);
                // Each banner gets its own full-screen overlay added to the activity content.
                // Calling this again stacks further overlays.
                ViewGroup container = new RelativeLayout(MJSDK.currentActivity.getApplicationContext());
                // The banner view goes into the overlay with bannerParams, so the alignment rules
                // apply inside that container.
                container.addView(bannerAd.getAdView(), bannerParams);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -1);
                // The overlay is MATCH_PARENT in both directions (-1, -1) and is added on top of
                // the existing content.
                MJSDK.currentActivity.addContentView(container, containerParams);
                // Brought to front and made clickable so the banner sits above the game view and
                // receives taps.
                bannerAd.getAdView().bringToFront();
                bannerAd.getAdView().setFocusable(true);
                bannerAd.getAdView().setClickable(true);
            }

            return;
        }

        LogUtil.logError("init banner failed, no banner");
    }

    /**
     * Each post method moves one AdCallback event onto the handler thread with no delay, so every
     * event handler runs there, whatever thread the ad SDK reported on.
     */
    public final void postBannerLoaded(@NonNull BaseAd ad) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> onBannerLoaded(ad), 0L);
    }

    public final void postBannerLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> onBannerLoadFailed(adUnitId, error), 0L);
    }

    public final void postInterstitialDismissed() {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> onInterstitialDismissed(), 0L);
    }

    public final void postInterstitialShown() {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> onInterstitialShown(), 0L);
    }

    public final void postRewardedStarted(String adUnitId) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> onRewardedVideoStarted(adUnitId), 0L);
    }

    public final void postRewardedClosed(String adUnitId) {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> onRewardedVideoClosed(adUnitId), 0L);
    }

    /**
     * Acts only for GDPR type 2. Other types return without scheduling anything.
     */
    public final void postCheckGdprConsent() {
        if (Config.GDPR_FUNDING_CHOICE == MJSDK.getGDPRType()) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> checkGdprConsent(), 0L);
        }
    }

    /**
     * Runs for GDPR type 2 only, posted by postCheckGdprConsent. A stored answer that has not
     * expired is applied directly. Status 0, or an expired 1 or 2, starts a fresh consent request.
     */
    private void checkGdprConsent() {
        // Both keys are read from the store named by SdkBridge.gUILFN(). gdprStatusTime is in
        // seconds since the epoch and is written when the consent form is dismissed.
        int status = DeviceInfo.getSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus");
        long statusTime = DeviceInfo.getSPL(SdkBridge.getInstance().gUILFN(), "gdprStatusTime");
        // A granted or refused consent is asked again after 390 days.
        boolean expired = true;
        // Times are in seconds since the epoch. A status saved at 1,000,000 stays current while
        // now is below 34,696,000. Only statuses 1 and 2 can expire; 3 and 4 are kept
        // indefinitely.
        if (GDPR_GRANT != status && GDPR_REFUSE != status || System.currentTimeMillis() / 1000L - statusTime < 33696000L) {
            expired = false;
        }
        // Status 0 is never treated as current, whatever its time, because the status check comes
        // before the expiry check.
        if (status != GDPR_NOT_SET && !expired) {
            if (MJSDK.getIsUseOGRDg()) {
                // The stored status is applied before type 0 is sent, in the same order as the
                // start methods.
                applyGdprStatus();
                applyGdprConsent(Boolean.FALSE);
            } else {
                LogUtil.logError("must use our own gdpr dlg");
                System.exit(0);
            }
        } else {
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            builder.setTagForUnderAgeOfConsent(false);
            ConsentRequestParameters params = builder.build();
            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity);
            // Copied into a variable that is never reassigned, because the anonymous callback
            // below cannot capture expired (it is assigned twice).
            boolean consentExpired = expired;
            consentInfo.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public final void onConsentInfoUpdateSuccess() {
                    if (consentInfo.isConsentFormAvailable()) {
                        // Status 2 loads and shows the form, passing on whether the stored answer
                        // expired. Status 1 stores 3. Other values keep the stored status.
                        if (consentInfo.getConsentStatus() == 2) {
                            AdsManager.loadConsentForm(AdsManager.this, consentInfo, consentExpired);
                        } else if (consentInfo.getConsentStatus() == 1) {
                            if (MJSDK.getIsUseOGRDg()) {
                                DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_NOT_EEA);
                                AdsManager.refreshGdprStatus(AdsManager.this);
                                AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                            } else {
                                LogUtil.logError("must use our own gdpr dlg");
                                System.exit(0);
                            }
                        } else if (MJSDK.getIsUseOGRDg()) {
                            // Any other consent status applies what is already stored, which may
                            // still be 0, and finishes with type 0 without storing anything new.
                            AdsManager.refreshGdprStatus(AdsManager.this);
                            AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                        } else {
                            LogUtil.logError("must use our own gdpr dlg");
                            System.exit(0);
                        }
                    } else if (MJSDK.getIsUseOGRDg()) {
                        // If no form is available, status 4 is stored, and it never expires.
                        DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_LIMIT);
                        AdsManager.refreshGdprStatus(AdsManager.this);
                        AdsManager.requestGdprDialog(AdsManager.this, Boolean.FALSE);
                    } else {
                        LogUtil.logError("must use our own gdpr dlg");
                        System.exit(0);
                    }
                }
            }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public final void onConsentInfoUpdateFailure(FormError error) {
                    if (MJSDK.getIsUseOGRDg()) {
                        // A failed request finishes without storing anything, so an expired or
                        // missing answer is asked for again on the next check.
                        AdsManager.this.applyGdprConsent(Boolean.FALSE);
                    } else {
                        LogUtil.logError("must use our own gdpr dlg");
                        System.exit(0);
                    }
                }
            });
        }
    }

    private void startGdprFlowFromMopub() {
        // Several paths call these start methods: the 40 s timers, AssetCopier and the init
        // callbacks. Whichever runs first sets gdprHandled, and every later one returns without
        // doing anything.
        if (!this.gdprHandled) {
            this.gdprHandled = true;
            // For a type other than 1 or 2, this path only sets gdprHandled. Inside the listed
            // countries, isGdprReady then stays false until applyGdprConsent(FALSE) runs on some
            // other path.
            if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                if (MJSDK.getIsUseOGRDg()) {
                    applyGdprStatus();
                    this.applyGdprConsent(Boolean.FALSE);
                } else {
                    LogUtil.logError("must use our own gdpr dlg");
                    System.exit(0);
                }
            } else {
                this.postCheckGdprConsent();
            }

        }
    }

    /**
     * Same as startGdprFlowFromMopub. Reached only from the 40 s timer in initAdMobSdk, and it
     * does nothing once the 2 s post-init timer has set gdprHandled.
     */
    private void startGdprFlowFromAdmob() {
        if (!this.gdprHandled) {
            this.gdprHandled = true;
            if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                if (MJSDK.getIsUseOGRDg()) {
                    applyGdprStatus();
                    this.applyGdprConsent(Boolean.FALSE);
                } else {
                    LogUtil.logError("must use our own gdpr dlg");
                    System.exit(0);
                }
            } else {
                this.postCheckGdprConsent();
            }

        }
    }

    /**
     * Same as the other two start methods. Reached from the 40 s timer in initAppLovinDelayed.
     */
    private void startGdprFlowFromAppLovin() {
        if (!this.gdprHandled) {
            this.gdprHandled = true;
            if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
                if (MJSDK.getIsUseOGRDg()) {
                    applyGdprStatus();
                    this.applyGdprConsent(Boolean.FALSE);
                } else {
                    LogUtil.logError("must use our own gdpr dlg");
                    System.exit(0);
                }
            } else {
                this.postCheckGdprConsent();
            }

        }
    }

    /**
     * Guarded by adsStarted like the other starts. The init itself is posted to the main thread
     * with no delay.
     */
    public final void startMopubInit() {
        if (!this.adsStarted) {
            this.adsStarted = true;
            TaskExecutor.postToMainThread(() -> initMopubSdk(), 0L);
        }
    }

    /**
     * AdMob start: this sets adsStarted, so a later initPubmatic or startMopubInit call is
     * ignored.
     */
    public final void startGoogleAds() {
        if (!this.adsStarted) {
            this.adsStarted = true;
            TaskExecutor.postToMainThread(() -> initAdMobSdk(), 0L);
        }
    }

    /**
     * Has no adsStarted guard, so each call schedules another AppLovin initialization on the main
     * thread.
     */
    public final void scheduleAppLovinInit(boolean delayReady) {
        TaskExecutor.postToMainThread(() -> initAppLovin(delayReady), 0L);
    }

    public static void applyGdprStatus() {
        // Status 1 enables advertiser ID collection and passes true on. Status 2 disables it and
        // passes false. Status 0 does nothing. Statuses 3 and 4 only enable collection.
        int status = DeviceInfo.getSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus");
        if (GDPR_GRANT == status) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            // sAdnGRRt receives only true or false; statuses 3 and 4 leave it untouched.
            SdkBridge.getInstance().sAdnGRRt(true);
            return;
        }

        if (GDPR_REFUSE == status) {
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            SdkBridge.getInstance().sAdnGRRt(false);
            return;
        }

        if (status == GDPR_NOT_SET) {
            return;
        }

        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
    }

    private void retrySaveRewardTime(String adUnitId, int attempt) {
        // Passes attempt + 1, so the native lookup sees 0, 1, 2 and so on, one second apart.
        this.saveRewardAdTime((attempt + 1), adUnitId);
    }

    private void retryInitBanner(String[] slots, int position, int bannerType, int navType) {
        // The retry helpers re-enter their method with the arguments the delayed post captured, so
        // a retried request is identical to the first.
        this.initBannerInternal(slots, position, bannerType, navType);
    }

    private void retryInitInterstitial(String[] slots) {
        this.iIG(slots);
    }

    private void retryInitRewarded(String[] slots) {
        this.iRVG(slots);
    }

    private void retryAmazonBanner(String appKey, String bannerSlot, String interstitialSlot, Boolean testMode) {
        this.initAmazonBannerInternal(appKey, bannerSlot, interstitialSlot, testMode);
    }

    private void retryAmazonVideo(String appKey, String bannerSlot, String interstitialSlot, String videoSlot, Boolean testMode) {
        this.initAmazonVideoInternal(appKey, bannerSlot, interstitialSlot, videoSlot, testMode);
    }

    private void retryCallbackShowGdprDialog(int type, String title, String content) {
        // Target of the 2 s retry when the JS side has not yet registered onShowGDPRDialog.
        this.callbackShowGdprDialog(type, title, content);
    }

    /**
     * Both lists are split on ",". The count passed on is the number of params; trailing empty
     * entries are dropped.
     */
    public static void iIWP(String slots, String params) {
        // For example, slots "a,b" with params "x,,y," give 2 slots and 3 params, because split
        // keeps inner empty entries and drops trailing ones.
        String[] slotList = slots.split(",");
        String[] paramList = params.split(",");
        getInstance().iIWP(slotList, paramList, paramList.length);
    }

    public static void iRVWP(String slots, String params) {
        String[] slotList = slots.split(",");
        String[] paramList = params.split(",");
        getInstance().iRVWP(slotList, paramList, paramList.length);
    }

    /**
     * 1 only marks ads as started, after checking the MoPub unit resource. 2 starts Google ads. 3
     * starts OpenWrap and then AppLovin. 5 starts AppLovin and MoPub. 0 and all other values start
     * nothing.
     */
    public static void mjitMan(int mediation) {
        AdsManager adsManager = getInstance();
        switch (mediation) {
            case Config.MEDIATION_MOPUB: {
                try {
                    // If MJSDK.currentActivity is null, this throws. The catch swallows the
                    // exception and adsStarted stays unchanged.
                    String mpSlot = MJSDK.currentActivity.getResources().getString(R.string.mopubAnyAdunitID);
                    // The literal text "null" in the resource, compared without case, means that
                    // no unit is configured.
                    if (!mpSlot.equalsIgnoreCase("null")) {
                        if (!adsManager.adsStarted) {
                            adsManager.adsStarted = true;
                        }
                    } else {
                        LogUtil.logError("********not find mopub adunit id********");
                    }
                } catch (Exception e) {
                }
                break;
            }
            case Config.MEDIATION_ADMOB: {
                adsManager.startGoogleAds();
                break;
            }
            case Config.MEDIATION_APPLOVIN_MAX: {
                adsManager.initPubmatic();
                break;
            }
            // AppLovin is scheduled without the 2 s gdprHandled timer. startMopubInit still passes
            // the adsStarted guard, because scheduleAppLovinInit does not set it.
            case Config.MEDIATION_SOLBEVIO2: {
                adsManager.scheduleAppLovinInit(false);
                adsManager.startMopubInit();
                break;
            }
            case Config.MEDIATION_NULL: {
                // Only type 0 logs an error; values with no case fall through the switch silently.
                LogUtil.logError("unexpected error, unknown mediation");
                break;
            }
        }
    }

    public static boolean rICSIWPI(String slot, int seconds) {
        return false;
    }

    public static boolean rICSRVWP(String slot) {
        return false;
    }

    public static void rSRVWP(String slot) {
    }

    public static void rShIWPI(String slot, int seconds) {
    }

    /**
     * Runs 1 s after resume. It releases every interstitial and rewarded ad that AdManager holds.
     */
    public static void resumeAdTasks() {
        AdManager adManager = AdManager.INSTANCE;
        // The lists are raw and cast to FullScreenAd2 while they are iterated.
        for (FullScreenAd2 ad : (ArrayList<FullScreenAd2>) adManager.interstitials) {
            ad.release();
        }
        for (FullScreenAd2 ad : (ArrayList<FullScreenAd2>) adManager.rewards) {
            ad.release();
        }
    }

    /**
     * Only when getIsAmaP() is 0. The class probe makes this a no-op when IronSource is absent.
     */
    public void onAdsPause() {
        if (MJSDK.getIsAmaP() == 0) {
            try {
                Class.forName("com.ironsource.mediationsdk.IronSource");
                IronSource.onPause(MJSDK.currentActivity);
            } catch (Exception e) {
            }
        }
    }

    public void onAdsResume() {
        if (MJSDK.getIsAmaP() == 0) {
            try {
                Class.forName("com.ironsource.mediationsdk.IronSource");
                IronSource.onResume(MJSDK.currentActivity);
            } catch (Exception e) {
            }
        }

        // Posted 1 s after every resume, whatever getIsAmaP returns, so the release of held ads
        // always follows.
        TaskExecutor.getInstance().runOnMainThreadDelayed(AdsManager::resumeAdTasks, 1000L);
    }

    /**
     * True only when Chartboost consumed the back press. Any exception counts as not handled.
     */
    public boolean onAdsBackPressed() {
        boolean handled = false;
        try {
            if (MJSDK.getIsAmaP() == 0) {
                Class.forName("com.chartboost.sdk.Chartboost");
                if (Chartboost.onBackPressed()) {
                    handled = true;
                }
            }
        } catch (Exception e) {
        }

        return handled;
    }

    /**
     * Destroys the banner loader and clears its ads, the banner preloader and the Amazon banners.
     * bannerVisible is reset so that shB has to re-enable it.
     */
    public void rvB() {
        AdManager adManager = AdManager.INSTANCE;
        adManager.bannerVisible = false;
        if (adManager.bannerLoader != null) {
            LogUtil.logDebug("remove banner");
            // The loader is stopped before the field is cleared. banners is cleared only when a
            // loader existed, while bannerPool is cleared on every call.
            adManager.bannerLoader.stop();
            adManager.bannerLoader = null;
            adManager.banners.clear();
        }
        adManager.bannerPreloader = null;
        adManager.bannerPool.clear();
    }

    /**
     * navType 0. While KeyValueStore is not ready, the request is re-posted every 1 s through
     * DelayedRetryRunnable.
     */
    public void iB(String[] slots, int position, int bannerType) {
        try {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (KeyValueStore.getInstance().ready) {
                            AdsManager.this.initBannerInternal(slots, position, bannerType, 0);
                        } else {
                            // DelayedRetryRunnable carries navType 0, so the retried request keeps
                            // the same variant.
                            TaskExecutor.instance.postToHandlerThreadInternal(new DelayedRetryRunnable(AdsManager.this, slots, position, bannerType, 0), 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } catch (Exception e) {
            // Only a failure to post is caught here. Exceptions inside the posted task are printed
            // there instead.
            LogUtil.logError("" + e.getMessage());
        }
    }

    /**
     * Same as iB, but with navType 1.
     */
    public void iBNav(String[] slots, int position, int bannerType) {
        try {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (KeyValueStore.getInstance().ready) {
                            AdsManager.this.initBannerInternal(slots, position, bannerType, 1);
                        } else {
                            // The retry keeps navType 1.
                            TaskExecutor.instance.postToHandlerThreadInternal(new DelayedRetryRunnable(AdsManager.this, slots, position, bannerType, 1), 1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } catch (Exception e) {
            LogUtil.logError("" + e.getMessage());
        }
    }

    public void iBJS(String slot, int position, int bannerType) {
        // Single-slot entry for engines that pass one string; it is wrapped in a one-element array
        // for iB.
        this.iB(new String[]{slot}, position, bannerType);
    }

    public void iBNavJS(String slot, int position, int bannerType) {
        this.iBNav(new String[]{slot}, position, bannerType);
    }

    /**
     * bannerVisible mirrors banner visibility: true here, false in hdB and rvB.
     */
    public void shB() {
        AdManager adManager = AdManager.INSTANCE;
        adManager.bannerVisible = true;
        adManager.showBanner();
    }

    public void hdB() {
        AdManager adManager = AdManager.INSTANCE;
        adManager.bannerVisible = false;
        adManager.hideBanner();
    }

    public void iIWPFJS(String slots, String params) {
        String[] slotList = slots.split(",");
        String[] paramList = params.split(",");
        this.iIWP(slotList, paramList, paramList.length);
    }

    public void iIG(String[] slots) {
        // Checks run in this order: non-empty slots, consent through isGdprReady, then
        // KeyValueStore readiness. A consent failure retries after 2 s; a store that is not ready
        // retries after 1 s.
        if (slots.length > 0) {
            if (this.isGdprReady()) {
                if (KeyValueStore.getInstance().ready) {
                    TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Only the first slot is used. niIG maps it to the unit actually
                                // loaded.
                                String slot = AdsManager.niIG(slots[0]);
                                AdManager adManager = AdManager.INSTANCE;
                                // AdManager builds the interstitial loader from the resolved
                                // config. This callback turns its events into X1 and X2 reports
                                // and engine callbacks.
                                adManager.initInterstitial(slot, MJSDK.currentActivity, new AdCallback() {
                                    @Override
                                    public final void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
                                        // The unit id is reported under K1 as event X2, and the
                                        // engine then receives a fetch-failed callback for
                                        // "interstitial".
                                        LogUtil.logError("load interstitial failed:" + adUnitId + " " + error.describe());
                                        try {
                                            JSONObject objectJO = new JSONObject();
                                            objectJO.put("K1", adUnitId);
                                            MJSDK.YAME("X2", objectJO.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        AdsManager.onFetchFailedAdCallback("interstitial");
                                    }

                                    @Override
                                    public final void onAdClosed(@NonNull BaseAd ad) {
                                        // Dismissal goes through postInterstitialDismissed, so the
                                        // bridge call and the hide callback run on the handler
                                        // thread.
                                        AdsManager.this.postInterstitialDismissed();
                                    }

                                    @Override
                                    public final void onAdShowFailed(@NonNull BaseAd ad, @NonNull AdError2 error) {
                                        // A failed interstitial show is only logged. Unlike the
                                        // rewarded path, no engine callback is sent, so the engine
                                        // never receives a hide for it.
                                        LogUtil.logDebug("onAdShowFailed " + ad.adUnitId + " " + error.describe());
                                    }

                                    @Override
                                    public final void onAdShown(@NonNull BaseAd ad) {
                                        AdsManager.this.postInterstitialShown();
                                    }

                                    @Override
                                    public final void onAdExpired(@NonNull BaseAd ad) {
                                        LogUtil.logDebug("onAdExpired " + ad.adUnitId);
                                    }

                                    @Override
                                    public final void onAdClicked(@NonNull BaseAd ad) {
                                        // Clicks are posted so the bridge and tracker run on the
                                        // handler thread before the engine's click callback is
                                        // posted in turn.
                                        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                                            long startTime = System.currentTimeMillis();
                                            SdkBridge.oIC();
                                            ThirdPartyTracker.fiTPE(startTime, "oIC");
                                            LogUtil.logDebug("onInterstitialClicked");
                                            AdsManager.onClickAdCallback();
                                        }, 0L);
                                    }

                                    @Override
                                    public final void onAdRewarded(@NonNull BaseAd ad) {
                                        // Interstitials log the reward event and do nothing else.
                                        LogUtil.logDebug("onAdShowComplete " + ad.adUnitId);
                                    }

                                    @Override
                                    public final void onAdLoaded(@NonNull BaseAd ad) {
                                        // Success is reported as event X1 with the unit id under
                                        // K1, followed by the engine's fetch-success callback.
                                        LogUtil.logDebug("onInterstitialLoaded " + ad.adUnitId);
                                        try {
                                            JSONObject objectJO = new JSONObject();
                                            objectJO.put("K1", ad.adUnitId);
                                            MJSDK.YAME("X1", objectJO.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        AdsManager.onFetchSuccessAdCallback("interstitial");
                                    }
                                });
                                // Mediation type 4 keeps the loader's own minimum interval. All
                                // other types copy interstitialIntervalMs onto it.
                                if (Config.MEDIATION_SOLBEVIO != AdsManager.getManT()) {
                                    int intervalMs = AdsManager.this.interstitialIntervalMs;
                                    CascadeBase loader = adManager.interstitialLoader;
                                    if (loader != null) {
                                        // The value set here is the one that isInterstitialLoaded
                                        // and shIG pass back to the loader.
                                        loader.minIntervalMs = intervalMs;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0L);
                } else {
                    // KeyValueStore not ready yet: poll again every 1 s until it is.
                    TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                        @Override
                        public final void run() {
                            AdsManager.this.iIG(slots);
                        }
                    }, 1000L);
                }

                return;
            }

            // Consent not ready: retry in 2 s, unless the mediation type is 0, in which case the
            // request is dropped.
            if (AdsManager.getManT() != Config.MEDIATION_NULL) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> retryInitInterstitial(slots), 2000L);
                return;
            }

            return;
        }

        // An empty slot array is dropped with a debug log and is not retried.
        LogUtil.logDebug("init interstitial failed, params error");
    }

    public void iIGFJS(String slots) {
        // JS entry point: it polls KeyValueStore every 1 s before handing over, and iIG then
        // checks the store again.
        if (KeyValueStore.getInstance().ready) {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The "#"-separated list becomes one comma-separated string in a
                        // one-element array, so iIG passes the whole list to niIG as a single
                        // slot.
                        String[] strings = new String[]{slots.replace("#", ",")};
                        AdsManager.this.iIG(strings);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } else {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public final void run() {
                    AdsManager.this.iIGFJS(slots);
                }
            }, 1000L);
        }
    }

    /**
     * seconds is converted to ms for the loader. 5 becomes 5000. With no loader, this returns
     * false.
     */
    public boolean iCSIGI(String slot, int seconds) {
        CascadeAdLoader loader = AdManager.INSTANCE.interstitialLoader;
        return loader != null && loader.isReady(seconds * 1000);
    }

    public Boolean iCSISGI(int seconds) {
        return Boolean.FALSE;
    }

    /**
     * The slot is not used; readiness comes from the shared interstitial loader and its own
     * interval.
     */
    public boolean iCSIG(String slot) {
        return isInterstitialLoaded();
    }

    public Boolean iCSISG() {
        return Boolean.FALSE;
    }

    public boolean iCSIWA() {
        return false;
    }

    public String shISG() {
        return "";
    }

    public String shIWA() {
        return "";
    }

    public String shIGI(String slot, int seconds) {
        CascadeAdLoader loader = AdManager.INSTANCE.interstitialLoader;
        // The minimum interval is seconds * 1000 ms; for example, 10 gives 10000. It returns the
        // loader's result string, or "" when there is no loader.
        return loader != null ? loader.showAd((seconds * 1000), slot) : "";
    }

    public String shIG(String slot) {
        CascadeAdLoader loader = AdManager.INSTANCE.interstitialLoader;
        // Uses the loader's current minimum interval. With no loader, it returns "".
        return loader != null ? loader.showAd(loader.minIntervalMs, slot) : "";
    }

    public static boolean isInterstitialLoaded() {
        CascadeAdLoader loader = AdManager.INSTANCE.interstitialLoader;
        // Uses the loader's own minIntervalMs, so the answer matches what shIG would allow.
        return loader != null && (loader.isReady(loader.minIntervalMs));
    }

    /**
     * Seconds are truncated to int and then scaled. 30 becomes 30000 ms. Only interstitial loaders
     * set up after this call pick the value up.
     */
    public void setSII(long seconds) {
        this.interstitialIntervalMs = (int) seconds;
        this.interstitialIntervalMs *= 1000;
    }

    /**
     * The seconds are stored as a short in AdManager, and the ms value goes to any existing
     * loader. 45 gives 45000 ms.
     */
    public static void sMaISIS(int seconds) {
        AdManager adManager = AdManager.INSTANCE;
        // The cast keeps only the low 16 bits, so values above 32767 are not stored faithfully;
        // the millisecond value below uses the full int.
        adManager.interstitialInterval = (short) seconds;
        int intervalMs = seconds * 1000;
        CascadeBase loader = adManager.interstitialLoader;
        if (loader != null) {
            loader.minIntervalMs = intervalMs;
        }
    }

    public void iRVGFJS(String slots) {
        if (KeyValueStore.getInstance().ready) {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // "#" becomes ",", so "a#b" reaches niRVG as the single slot "a,b".
                        String[] strings = new String[]{slots.replace("#", ",")};
                        AdsManager.this.iRVG(strings);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0L);
        } else {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public final void run() {
                    AdsManager.this.iRVGFJS(slots);
                }
            }, 1000L);
        }
    }

    public void iRVG(String[] slots) {
        if (slots.length > 0) {
            if (this.isGdprReady()) {
                if (KeyValueStore.getInstance().ready) {
                    TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                // Only the first slot goes to niRVG, which records it for
                                // rScdACiIo and returns the config JSON, or "" for an empty slot.
                                String slot = AdsManager.niRVG(slots[0]);
                                AdManager.INSTANCE.initRewardVideo(slot, MJSDK.currentActivity, new AdCallback() {
                                    @Override
                                    public final void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
                                        // The unit id is reported under K1 as event Y2, and the
                                        // engine then receives a fetch-failed callback for
                                        // "rewardvideo".
                                        LogUtil.logError("load rewardvideo failed:" + adUnitId + ":" + error.describe());
                                        try {
                                            JSONObject objectJO = new JSONObject();
                                            objectJO.put("K1", adUnitId);
                                            MJSDK.YAME("Y2", objectJO.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        AdsManager.onFetchFailedAdCallback("rewardvideo");
                                    }

                                    // The close is handled on the handler thread, where the reward
                                    // flag decides which callback is sent.
                                    @Override
                                    public final void onAdClosed(@NonNull BaseAd ad) {
                                        AdsManager.this.postRewardedClosed(ad.adUnitId);
                                    }

                                    // A failed show never reaches onRewardedVideoClosed, so the
                                    // not-finish, audio and hide callbacks are sent here instead.
                                    // rewardCompleted is left as it was.
                                    @Override
                                    public final void onAdShowFailed(@NonNull BaseAd ad, @NonNull AdError2 error) {
                                        String adUnitId = ad.adUnitId;
                                        LogUtil.logError("show rewardvideo failed:" + adUnitId + ":" + error.describe());
                                        AdsManager.onNotFinishRewardCallback(adUnitId);
                                        AdsManager.onFinishAudCallback();
                                        AdsManager.onHideAdCallback();
                                    }

                                    @Override
                                    public final void onAdShown(@NonNull BaseAd ad) {
                                        // The start is posted like the close, so both handlers run
                                        // on the handler thread.
                                        AdsManager.this.postRewardedStarted(ad.adUnitId);
                                    }

                                    @Override
                                    public final void onAdExpired(@NonNull BaseAd ad) {
                                        LogUtil.logDebug("onAdExpired:" + ad.adUnitId);
                                    }

                                    @Override
                                    public final void onAdClicked(@NonNull BaseAd ad) {
                                        // Rewarded clicks reach only the bridge and the tracker;
                                        // no engine click callback is sent for them.
                                        TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                                            LogUtil.logDebug("onRewardedVideoClicked:" + ad.adUnitId);
                                            long startTime = System.currentTimeMillis();
                                            SdkBridge.oRVCk();
                                            ThirdPartyTracker.fiTPE(startTime, "oRVCk");
                                        }, 0L);
                                    }

                                    @Override
                                    public final void onAdRewarded(@NonNull BaseAd ad) {
                                        LogUtil.logDebug("onRewardedVideoCompleted:" + ad.adUnitId);
                                        // Read and cleared in onRewardedVideoClosed. This event
                                        // must arrive before the close for the reward to count.
                                        AdsManager.this.rewardCompleted = true;
                                    }

                                    @Override
                                    public final void onAdLoaded(@NonNull BaseAd ad) {
                                        // Success is reported as event Y1 with the unit id under
                                        // K1, followed by the engine's fetch-success callback.
                                        LogUtil.logDebug("onRewardedVideoLoadSuccess:" + ad.adUnitId);
                                        try {
                                            JSONObject objectJO = new JSONObject();
                                            objectJO.put("K1", ad.adUnitId);
                                            MJSDK.YAME("Y1", objectJO.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        AdsManager.onFetchSuccessAdCallback("rewardvideo");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 0L);
                } else {
                    // Same readiness polling as iIG, with a 1 s period.
                    TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                        @Override
                        public final void run() {
                            AdsManager.this.iRVG(slots);
                        }
                    }, 1000L);
                }

                return;
            }

            // Consent not ready: retry in 2 s, unless the mediation type is 0.
            if (AdsManager.getManT() != Config.MEDIATION_NULL) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> retryInitRewarded(slots), 2000L);
                return;
            }

            return;
        }

        // An empty slot array is dropped with a debug log and is not retried.
        LogUtil.logDebug("init rewardvideo failed, params error");
    }

    public void iRVWPFJS(String slots, String params) {
        // Split on "," in the same way as the static iRVWP; the count is the number of params left
        // after trailing empties are dropped.
        String[] slotList = slots.split(",");
        String[] paramList = params.split(",");
        this.iRVWP(slotList, paramList, paramList.length);
    }

    public boolean iCSRVG() {
        CascadeAdLoader loader = AdManager.INSTANCE.rewardLoader;
        // The same readiness test as isInterstitialLoaded, applied to the reward loader.
        return loader != null && (loader.isReady(loader.minIntervalMs));
    }

    public Boolean iCSRVSG() {
        return Boolean.FALSE;
    }

    public void shRVG(String slot) {
        CascadeAdLoader loader = AdManager.INSTANCE.rewardLoader;
        if (loader != null) {
            // The loader's return value is discarded. With no loader, nothing is shown and no
            // engine callback is sent.
            loader.showAd(loader.minIntervalMs, slot);
        }
    }

    public int iNACS() {
        // 1 only when gdprConsent is TRUE. The constructor sets it to FALSE.
        return this.gdprConsent ? 1 : 0;
    }

    /**
     * bannerPosition starts at 1, so this is true until a banner init stores 0.
     */
    public boolean isBrBtm() {
        return this.bannerPosition > 0;
    }

    /**
     * Reads the standard IABTCF_gdprApplies preference. A missing key counts as 0, so this returns
     * false.
     */
    public boolean isGDPRRegion() {
        return PreferenceManager.getDefaultSharedPreferences(MJSDK.currentActivity).getInt("IABTCF_gdprApplies", 0) > 0;
    }

    /**
     * -1 means not yet computed. The height is measured once, for the orientation at the first
     * call, and then reused.
     */
    public int gBHPx() {
        int height = this.cachedBannerHeight;
        if (-1 == height) {
            Activity currentActivity = MJSDK.currentActivity;
            DisplayMetrics metrics = new DisplayMetrics();
            currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = DisplayUtil.dpToPx(currentActivity, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, (int) (metrics.widthPixels / metrics.density)).getHeight());
            this.cachedBannerHeight = height;
        }

        return height;
    }

    public int gBHPxHP() {
        int height;
        // Both branches read and fill the same cache in the same way, so tablets and phones get
        // the same height.
        if (DeviceInfo.getInstance().isPad()) {
            height = this.cachedBannerHeight;
            if (-1 == height) {
                Activity currentActivity = MJSDK.currentActivity;
                DisplayMetrics metrics = new DisplayMetrics();
                currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                height = DisplayUtil.dpToPx(currentActivity, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, (int) (metrics.widthPixels / metrics.density)).getHeight());
                this.cachedBannerHeight = height;
            }
        } else {
            height = this.cachedBannerHeight;
            if (-1 == height) {
                Activity currentActivity = MJSDK.currentActivity;
                DisplayMetrics metrics = new DisplayMetrics();
                currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                height = DisplayUtil.dpToPx(currentActivity, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity, (int) (metrics.widthPixels / metrics.density)).getHeight());
                this.cachedBannerHeight = height;
            }
        }

        return height;
    }

    public void showCF() {
        // Posts showConsentForm to the main thread with no delay.
        TaskExecutor.postToMainThread(() -> showConsentForm(), 0L);
    }

    public static void sMaBSLIS(int showCount, int loadCount) {
        // Passes both values unchanged to AdManager's MA2 refresh setting.
        AdManager.INSTANCE.setMa2RefreshInterval(showCount, loadCount);
    }

    /**
     * The two values are stored as shorts in AdManager and passed unchanged as ms to an existing
     * PriorityLoader and banner preloader.
     */
    public static void setBannerShowLoaderInterval(int showInterval, int loaderInterval) {
        AdManager adManager = AdManager.INSTANCE;
        adManager.bannerShowInterval = (short) showInterval;
        adManager.bannerLoaderInterval = (short) loaderInterval;
        AdLoader bannerLoader = adManager.bannerLoader;
        // Only a PriorityLoader takes the new values. Other loader types keep their own timing,
        // although the stored shorts still change.
        if (bannerLoader instanceof PriorityLoader) {
            PriorityLoader priorityLoader = (PriorityLoader) bannerLoader;
            priorityLoader.displayTimeMs = showInterval;
            priorityLoader.retryDelayMs = loaderInterval;
        }

        BannerPreloader bannerPreloader = adManager.bannerPreloader;
        if (bannerPreloader != null) {
            bannerPreloader.delayMs = loaderInterval;
        }
    }

    public void rhPmtBr(String slot) {
        // Each health-check method hands its slot to the matching AdManager check, one per format.
        AdManager.INSTANCE.checkBannerHealth(slot);
    }

    public void rhPmtIl(String slot) {
        AdManager.INSTANCE.checkInterstitialHealth(slot);
    }

    public void rhPmtReo(String slot) {
        AdManager.INSTANCE.checkRewardHealth(slot);
    }

    /**
     * Re-shows the consent form on request, for GDPR type 2 only. Load and request failures are
     * ignored.
     */
    public void showCFSecond() {
        if (MJSDK.currentActivity == null) {
            return;
        }
        if (Config.GDPR_FUNDING_CHOICE == MJSDK.getGDPRType()) {
            ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
            builder.setTagForUnderAgeOfConsent(false);
            ConsentRequestParameters params = builder.build();
            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(MJSDK.currentActivity);
            consentInfo.requestConsentInfoUpdate(MJSDK.currentActivity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                @Override
                public final void onConsentInfoUpdateSuccess() {
                    // If no form is available, nothing is shown and nothing is stored.
                    if (consentInfo.isConsentFormAvailable()) {
                        UserMessagingPlatform.loadConsentForm(MJSDK.currentActivity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                            @Override
                            public final void onConsentFormLoadSuccess(ConsentForm form) {
                                form.show(MJSDK.currentActivity, new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public final void onConsentFormDismissed(@Nullable FormError error) {
                                        // When the form is dismissed, status 1 and the current
                                        // time in seconds are stored, whatever error the callback
                                        // receives.
                                        DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_GRANT);
                                        DeviceInfo.setSPL(SdkBridge.getInstance().gUILFN(), "gdprStatusTime", (System.currentTimeMillis() / 1000L));
                                        // Unlike showConsentForm, dismissal here sends the engine
                                        // no dialog callback and does not change gdprDeclined.
                                        AdsManager.applyGdprStatus();
                                    }
                                });
                            }
                        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                            @Override
                            public final void onConsentFormLoadFailure(FormError error) {
                            }
                        });
                    }
                }
            }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                @Override
                public final void onConsentInfoUpdateFailure(FormError error) {
                }
            });
        }
    }

    public void swOGRDg(Boolean show) {
        // Engine entry into the consent result: FALSE finishes the flow and opens the country
        // gate, while TRUE asks the engine for its dialog.
        this.applyGdprConsent(show);
    }

    /**
     * A network name that is already present has its settings replaced. Any exception stops the
     * copy partway.
     */
    public void addMopubAdnetwork(Map<String, Map<String, String>> networks) {
        try {
            for (String name : networks.keySet()) {
                this.mopubAdNetworks.put(name, networks.get(name));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when the given type equals the current mediation type.
     */
    public void ckSdRi(String adUnitId, int type) {
        if (type != AdsManager.getManT()) {
            return;
        }

        // Starts the lookup at attempt 0; any retries count up from there.
        this.saveRewardAdTime(0, adUnitId);
    }

    /**
     * With getManT() == 1, the native lookup returns -1 until the time is available. The call then
     * reschedules itself every 1 s with attempt + 1, and this has no upper bound. Any other
     * mediation type records 0.
     */
    public final void saveRewardAdTime(int attempt, String adUnitId) {
        if (getManT() == Config.MEDIATION_MOPUB) {
            long rewardTime = ccPebeSRi(adUnitId, attempt);
            if (-1L != rewardTime) {
                long startTime = System.currentTimeMillis();
                SdkBridge.sRAR(adUnitId, rewardTime);
                // The reward time is recorded only once the native lookup returns a value other
                // than -1.
                ThirdPartyTracker.fiTPE(startTime, "sRAR");
            } else {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> retrySaveRewardTime(adUnitId, attempt), 1000L);
            }
        } else {
            SdkBridge.sRAR(adUnitId, 0L);
        }
    }

    /**
     * If no form has been loaded, the stored status is applied and the flow finishes. Otherwise
     * that happens only after the form is dismissed.
     */
    private void showConsentForm() {
        if (this.consentForm == null) {
            applyGdprStatus();
            this.applyGdprConsent(Boolean.FALSE);
        } else {
            this.consentForm.show(MJSDK.currentActivity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public final void onConsentFormDismissed(@Nullable FormError error) {
                    // Dismissal always stores status 1 with the time in seconds, which starts its
                    // 390-day window in checkGdprConsent.
                    DeviceInfo.setSPI(SdkBridge.getInstance().gUILFN(), "gdprStatus", GDPR_GRANT);
                    DeviceInfo.setSPL(SdkBridge.getInstance().gUILFN(), "gdprStatusTime", (System.currentTimeMillis() / 1000L));
                    AdsManager.applyGdprStatus();
                    AdsManager.this.applyGdprConsent(Boolean.FALSE);
                    // Cleared so that a later call takes the no-form branch instead of showing the
                    // same form again.
                    AdsManager.this.consentForm = null;
                }
            });
        }
    }

    /**
     * Gate for every banner, interstitial, rewarded and Amazon init. While it returns false,
     * callers retry every 2 s if getManT() is non-zero, and give up silently otherwise.
     */
    public final boolean isGdprReady() {
        // The country code must match exactly and in upper case; a lower-case or empty code counts
        // as outside the list.
        if (this.gdprHandled) {
            // EEA and UK country codes
            if (Arrays.asList(new String[]{"BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "IS", "LI", "NO", "GB"}).contains(DeviceInfo.getCny())) {
                // Inside the listed countries, ads wait until the consent flow has finished
                // through applyGdprConsent(FALSE), because that is the only shown path that sets
                // gdprDeclined. Elsewhere gdprHandled alone is enough.
                return this.gdprDeclined;
            }

            return true;
        }

        return false;
    }

    /**
     * Only the Cocos and Unity bridges get audio events. JS (callType 4) logs "NO CALL TYPE".
     */
    public static void onStartAudCallback() {
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeStartAudio();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onStartAudioListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                // The time is reported under the callback name even when no bridge was reached.
                ThirdPartyTracker.tgFiTCBPE(startTime, "startAudioCallback");
            }
        }, 0L);
    }

    public static void onFinishAudCallback() {
        // Same dispatch as onStartAudCallback, for the finish event; it is sent after rewarded
        // closes and after failed rewarded shows.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeFinishAudio();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onFinishAudioListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "finishAudioCallback");
            }
        }, 0L);
    }

    /**
     * Each callback is posted to the handler thread, so callers on any thread can use it. callType
     * 2 is Cocos, 3 is Unity and 4 is JS.
     */
    public static void onHideAdCallback() {
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeHideAd();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onHideAdListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        // JS callbacks are looked up by event name in mapCallbackJS. An
                        // unregistered name is logged as a warning and skipped, with no retry.
                        callbackName = MJSDK.mapCallbackJS.get("onHideAd");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onHideAd(callbackName);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onHideAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "hideAdCallback");
            }
        }, 0L);
    }

    public static void onNotFinishRewardCallback(String adUnitId) {
        // The unit id goes to every bridge, so the engine can tell which rewarded ad ended without
        // a reward.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeNotFinishReward(adUnitId);
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onNotFinishRewardListener(adUnitId);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onNotFinishRewardVideo");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onNotFinishRewardVideo(callbackName, adUnitId);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onNotFinishRewardVideo");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "notFinishRewardCallback");
            }
        }, 0L);
    }

    public static void onFinishRewardCallback(String adUnitId) {
        // Sent only from the close handler, when onAdRewarded arrived before the close.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeFinishReward(adUnitId);
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onFinishRewardListener(adUnitId);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onFinishRewardVideo");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onFinishRewardVideo(callbackName, adUnitId);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onFinishRewardVideo");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "finishRewardCallback");
            }
        }, 0L);
    }

    /**
     * Cocos receives no ad type; Unity receives "interstitial" or "rewardvideo". JS gets nothing.
     */
    public static void onFetchFailedAdCallback(String adType) {
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeFetchFailedAd();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onFetchFailedAdListener(adType);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "fetchFailedAdCallback");
            }
        }, 0L);
    }

    public static void onFetchSuccessAdCallback(String adType) {
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeFetchSuccessdAd();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onFetchSuccessAdListener(adType);
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "fetchSuccessAdCallback");
            }
        }, 0L);
    }

    public static void onShowAdCallback() {
        // Sent for interstitial shows and for rewarded starts.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeShowAd();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onShowAdListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onShowAd");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onShowAd(callbackName);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "showAdCallback");
            }
        }, 0L);
    }

    public static void onClickAdCallback() {
        // Sent for interstitial clicks only; rewarded clicks stop at SdkBridge.oRVCk.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeClickAd();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onClickAdListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onClickAd");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onClickAd(callbackName);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onClickAd");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "clickAdCallback");
            }
        }, 0L);
    }

    public static void onShowBannerCallback() {
        // Sent on every banner load that BannerCallback reports.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeShowBanner();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onBannerShowListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onShowBanner");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onShowBanner(callbackName);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "showBannerCallback");
            }
        }, 0L);
    }

    public static void onClickBannerCallback() {
        // Called directly from BannerCallback.onAdClicked and posts itself like the other
        // callbacks.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeClickBanner();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onBannerClickListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onClickBanner");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onClickBanner(callbackName);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "clickBannerCallback");
            }
        }, 0L);
    }

    public static void onFailedBannerCallback() {
        // Sent from onBannerLoadFailed, which has already run on the handler thread.
        TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
            public void run() {
                String callbackName;
                long startTime = System.currentTimeMillis();
                if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
                    CallBackInterfaceForCocos.nativeFailedBanner();
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
                    CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
                    if (callbackUnity != null) {
                        callbackUnity.onBannerFailedListener();
                    } else {
                        LogUtil.logError("MJSDK.callbackUnity == null");
                    }
                } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
                    if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
                        callbackName = MJSDK.mapCallbackJS.get("onFailedBanner");
                        if (callbackName != null) {
                            MJSDK.callbackJS.onFailedBanner(callbackName);
                        } else {
                            LogUtil.logWarn("AdvertiseClass js not regist onShowBanner");
                        }
                    } else {
                        LogUtil.logError("MJSDK.callbackJS == null");
                    }
                } else {
                    LogUtil.logError("NO CALL TYPE");
                }

                ThirdPartyTracker.tgFiTCBPE(startTime, "failedBannerCallback");
            }
        }, 0L);
    }

    /**
     * Unlike the other callbacks, this runs on the thread it is called from. postShowGdprDialog
     * moves it to the handler thread.
     */
    private void showGdprDialogCallback(int type, String title, String content) {
        long startTime = System.currentTimeMillis();
        if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
            CallBackInterfaceForCocos.nativeShowGDPRDialog(type, title, content);
        } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
            CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
            if (callbackUnity != null) {
                callbackUnity.onShowGDPRDialogListener(type, title, content);
            } else {
                LogUtil.logError("MJSDK.callbackUnity == null");
            }
        } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
            // JS goes through callbackShowGdprDialog, which can keep retrying until the JS side
            // registers its handler.
            this.callbackShowGdprDialog(type, title, content);
        } else {
            LogUtil.logError("NO CALL TYPE");
        }

        ThirdPartyTracker.tgFiTCBPE(startTime, "showGDPRDlgCallback");
    }

    public final void callbackShowGdprDialog(int type, String title, String content) {
        // Without the JS bridge or its map, the dialog request is dropped and not retried.
        if (MJSDK.callbackJS == null || MJSDK.mapCallbackJS == null) {
            LogUtil.logError("MJSDK.callbackJS == null");
            return;
        }

        String callbackName = MJSDK.mapCallbackJS.get("onShowGDPRDialog");
        if (callbackName == null) {
            LogUtil.logWarn("not regist onShowGDPRDialog");
            // Retries every 2 s, with no limit, until the JS side registers onShowGDPRDialog.
            TaskExecutor.postToMainThread(() -> retryCallbackShowGdprDialog(type, title, content), 2000L);
            return;
        }

        // Type, title and content are joined with "::::". Type 1 with empty title and content
        // gives "1::::::::".
        MJSDK.callbackJS.onShowGDPRDialog(callbackName, ((type + "::::" + title) + "::::" + content));
    }

    /**
     * show=TRUE asks the engine for dialog type 1 and leaves gdprDeclined as it was. show=FALSE
     * sends type 0 and also opens the country gate in isGdprReady.
     */
    private void applyGdprConsent(Boolean show) {
        LogUtil.logDebug("showGDPRDialog " + show);
        // TRUE gives 1 and FALSE gives 0. A null Boolean would throw a NullPointerException when
        // it is unboxed.
        int type = show ? 1 : 0;
        if (!show) {
            this.gdprDeclined = true;
        }

        this.postShowGdprDialog(type);
    }

    public final void postShowGdprDialog(int type) {
        // Title and content are always empty on this path.
        TaskExecutor.instance.postToHandlerThreadInternal(() -> showGdprDialogCallback(type, "", ""), 0L);
    }

    public static void setConsentForm(AdsManager manager, ConsentForm form) {
        // Static forwarders such as this one let the consent listeners reach instance state.
        manager.consentForm = form;
    }

    public static void requestGdprDialog(AdsManager manager, Boolean show) {
        manager.applyGdprConsent(show);
    }

    /**
     * The load listener receives the expired flag from checkGdprConsent.
     */
    public static void loadConsentForm(AdsManager manager, ConsentInformation consentInfo, boolean expired) {
        // Following the UMP signature, the first listener takes the loaded form and the second
        // takes load failures.
        UserMessagingPlatform.loadConsentForm(MJSDK.currentActivity, new ConsentFormLoadListener(manager, consentInfo, expired), new ConsentFormListener(manager));
    }

    public static void checkGdprConsentFor(AdsManager manager) {
        // Goes through postCheckGdprConsent, so it does nothing unless the GDPR type is 2.
        manager.postCheckGdprConsent();
    }

    public static void refreshGdprStatus(AdsManager manager) {
        applyGdprStatus();
    }

    public final void initBannerInternal(String[] slots, int position, int bannerType, int navType) {
        // An empty array is dropped and not retried, whatever the consent state.
        if (slots.length <= 0) {
            LogUtil.logDebug("init banner failed, params error");
            return;
        }
        if (this.isGdprReady()) {
            // The position is stored before the slot is resolved, so isBrBtm reflects it even when
            // the slot turns out empty.
            this.bannerPosition = position;
            String slot = niBCIRS(slots[0]);
            // An empty result from niBCIRS aborts banner init without retrying.
            if (StringChecks.isEmpty(slot)) {
                LogUtil.logError("init banner failed. empty native");
                return;
            }
            // The views are built on the main thread, because they are added to the activity.
            TaskExecutor.postToMainThread(() -> initBannerViews(slot, bannerType, position), 0L);
        } else if (getManT() != Config.MEDIATION_NULL) {
            // navType is used only to carry the request into the retry.
            TaskExecutor.instance.postToHandlerThreadInternal(() -> retryInitBanner(slots, position, bannerType, navType), 2000L);
        }
    }

    public final void initAmazonBannerInternal(String appKey, String bannerSlot, String interstitialSlot, Boolean testMode) {
        try {
            // Amazon init requires MJSDK to be initialised first. Without an activity the process
            // exits with status 1.
            if (MJSDK.currentActivity == null) {
                LogUtil.logError("please init SDK first(call MJSDK.initSDK)");
                System.exit(1);
                return;
            }
            // Amazon ads are loaded on the main thread once consent is ready. Otherwise the call
            // retries every 2 s unless the mediation type is 0.
            if (this.isGdprReady()) {
                TaskExecutor.postToMainThread(() -> AdsManager.loadAmazonBanner(appKey, bannerSlot, interstitialSlot, testMode), 0L);
                return;
            }
            if (AdsManager.getManT() != Config.MEDIATION_NULL) {
                TaskExecutor.postToMainThread(() -> retryAmazonBanner(appKey, bannerSlot, interstitialSlot, testMode), 2000L);
                return;
            }
        }
        catch (Exception e) {
            LogUtil.logError("" + e.getMessage());
        }
    }

    public void iAzn(String appKey, String bannerSlot, String interstitialSlot) {
        // Loads in normal mode; iAznTM passes test mode. Both pass through the same consent gate.
        this.initAmazonBannerInternal(appKey, bannerSlot, interstitialSlot, Boolean.FALSE);
    }

    public void iAznTM(String appKey, String bannerSlot, String interstitialSlot) {
        this.initAmazonBannerInternal(appKey, bannerSlot, interstitialSlot, Boolean.TRUE);
    }

    public static void loadAmazonBanner(String appKey, String bannerSlot, String interstitialSlot, Boolean testMode) {
        // The comma-joined ids go through the native call. Its result must be JSON with an "id"
        // field holding the ids again, comma-separated.
        String params = nBfIAn(String.format("%s,%s,%s", appKey, bannerSlot, interstitialSlot));
        AdManager adManager = AdManager.INSTANCE;
        Activity currentActivity = MJSDK.currentActivity;
        boolean testModeValue = testMode;
        try {
            if (StringChecks.isEmpty(params)) {
                LogUtil.logError("initAmazon faild, null or empty param");
            } else {
                EventParams config = JsonParamCodec.parse(params);
                LogUtil.logInfo("init am " + config.getString("id"));
                // String.split drops trailing empty parts. "key,banner," yields two ids and fails
                // the length check, instead of skipping the empty interstitial slot.
                String[] ids = config.getString("id").split(",");
                // Needs app key, banner slot and interstitial slot. An empty app key aborts the
                // whole call. An empty slot only skips that ad type.
                if (3 > ids.length) {
                    LogUtil.logError("initAmazon faild, param not enough");
                } else {
                    String amazonAppKey = ids[0];
                    String amazonBannerSlot = ids[1];
                    String amazonInterstitialSlot = ids[2];
                    if (StringChecks.isEmpty(amazonAppKey)) {
                        LogUtil.logError("initAmazon faild, empty appkey");
                    } else {
                        if (!StringChecks.isEmpty(amazonBannerSlot)) {
                            // Each adapter receives the mediation type from mdt. The same app key
                            // serves both formats.
                            AmazonBannerAdapter bannerAdapter = new AmazonBannerAdapter(amazonAppKey, amazonBannerSlot, currentActivity, config.getInt("mdt"), testModeValue);
                            adManager.bannerPool.add(bannerAdapter);
                            // loadBanners runs right after the add, so it sees the new adapter in
                            // the pool.
                            adManager.loadBanners();
                        }
                        if (!StringChecks.isEmpty(amazonInterstitialSlot)) {
                            AmazonInterstitialAdapter interstitialAdapter = new AmazonInterstitialAdapter(amazonAppKey, amazonInterstitialSlot, currentActivity, config.getInt("mdt"), testModeValue);
                            adManager.interstitialPool.add(interstitialAdapter);
                            adManager.loadInterstitials();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initAmazon exception " + e.getMessage());
        }
    }

    public final void initAmazonVideoInternal(String appKey, String bannerSlot, String interstitialSlot, String videoSlot, Boolean testMode) {
        // The same checks and retry rules as initAmazonBannerInternal, with a rewarded video slot
        // added.
        try {
            if (MJSDK.currentActivity == null) {
                LogUtil.logError("please init SDK first(call MJSDK.initSDK)");
                System.exit(1);
                return;
            }
            if (this.isGdprReady()) {
                TaskExecutor.postToMainThread(() -> AdsManager.loadAmazonVideo(appKey, bannerSlot, interstitialSlot, videoSlot, testMode), 0L);
                return;
            }
            if (AdsManager.getManT() != Config.MEDIATION_NULL) {
                TaskExecutor.postToMainThread(() -> retryAmazonVideo(appKey, bannerSlot, interstitialSlot, videoSlot, testMode), 2000L);
                return;
            }
        }
        catch (Exception e) {
            LogUtil.logError("" + e.getMessage());
        }
    }

    public static void loadAmazonVideo(String appKey, String bannerSlot, String interstitialSlot, String videoSlot, Boolean testMode) {
        // The four ids are joined by commas in order: app key, banner, interstitial, video.
        String params = nBfIAn(String.format("%s,%s,%s,%s", appKey, bannerSlot, interstitialSlot, videoSlot));
        AdManager adManager = AdManager.INSTANCE;
        Activity currentActivity = MJSDK.currentActivity;
        boolean testModeValue = testMode;
        try {
            if (StringChecks.isEmpty(params)) {
                LogUtil.logError("initAmazonVideo faild, null or empty param");
            } else {
                EventParams config = JsonParamCodec.parse(params);
                LogUtil.logInfo("init am " + config.getString("id"));
                String[] ids = config.getString("id").split(",");
                // Needs four ids. Trailing empty slots count as missing here as well.
                if (4 > ids.length) {
                    LogUtil.logError("initAmazonVideo faild, param not enough");
                } else {
                    String amazonAppKey = ids[0];
                    String amazonBannerSlot = ids[1];
                    String amazonInterstitialSlot = ids[2];
                    String amazonVideoSlot = ids[3];
                    if (StringChecks.isEmpty(amazonAppKey)) {
                        LogUtil.logError("initAmazonVideo faild, empty appkey");
                    } else {
                        if (!StringChecks.isEmpty(amazonBannerSlot)) {
                            AmazonBannerAdapter bannerAdapter = new AmazonBannerAdapter(amazonAppKey, amazonBannerSlot, currentActivity, config.getInt("mdt"), testModeValue);
                            adManager.bannerPool.add(bannerAdapter);
                            adManager.loadBanners();
                        }
                        if (!StringChecks.isEmpty(amazonInterstitialSlot)) {
                            // In this path the interstitial slot is loaded through
                            // AmazonVideoAdapter, and it is still added to interstitialPool.
                            AmazonVideoAdapter interstitialAdapter = new AmazonVideoAdapter(amazonAppKey, amazonInterstitialSlot, currentActivity, config.getInt("mdt"), testModeValue);
                            adManager.interstitialPool.add(interstitialAdapter);
                            adManager.loadInterstitials();
                        }
                        if (!StringChecks.isEmpty(amazonVideoSlot)) {
                            AmazonVideoAdapter videoAdapter = new AmazonVideoAdapter(amazonAppKey, amazonVideoSlot, currentActivity, config.getInt("mdt"), testModeValue);
                            // The video slot fills rewardPool, so Amazon rewarded ads sit next to
                            // the mediated ones in AdManager.
                            adManager.rewardPool.add(videoAdapter);
                            adManager.loadRewards();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initAmazonVideo exception " + e.getMessage());
        }
    }

    public void iAznVo(String appKey, String bannerSlot, String interstitialSlot, String videoSlot) {
        // Loads in normal mode; iAznVoTM passes test mode.
        this.initAmazonVideoInternal(appKey, bannerSlot, interstitialSlot, videoSlot, Boolean.FALSE);
    }

    public void iAznVoTM(String appKey, String bannerSlot, String interstitialSlot, String videoSlot) {
        this.initAmazonVideoInternal(appKey, bannerSlot, interstitialSlot, videoSlot, Boolean.TRUE);
    }

    public static void stUrdTOSK(String userId) {
        // Sets the AppLovin user identifier when the SDK class is present. Any failure, including
        // a missing class or no activity, is ignored.
        try {
            Class.forName("com.applovin.sdk.AppLovinSdk");
            AppLovinSdk.getInstance(MJSDK.currentActivity).setUserIdentifier(userId);
        } catch (Exception e) {
        }
    }

    public static void aHlLFl(String name, int type, String event, String message, long time) {
        // Each health method names one step and pairs its arguments with fixed keys. For example,
        // aHlLRt("r1", 2, "u") reports load_request with request_id r1, ad_type 2 and ad_unit u.
        reportAdHealth("load_failed", "request_id", name, "ad_type", type, "ad_unit", event, "message", message, "elapsed_ms", time);
    }

    public static void aHlLILFl(String name, int type, String event, int index, String adUnit, String message, long time) {
        reportAdHealth("line_item_load_failed", "request_id", name, "ad_type", type, "line_item", event, "priority", index, "ad_unit", adUnit, "message", message, "latency_ms", time);
    }

    public static void aHlLILRt(String name, int type, String event, int index, String adUnit) {
        reportAdHealth("line_item_load_request", "request_id", name, "ad_type", type, "line_item", event, "priority", index, "ad_unit", adUnit);
    }

    public static void aHlLILSc(String name, int type, String event, int index, String adUnit, long time) {
        reportAdHealth("line_item_load_success", "request_id", name, "ad_type", type, "line_item", event, "priority", index, "ad_unit", adUnit, "latency_ms", time);
    }

    public static void aHlLRt(String name, int type, String event) {
        reportAdHealth("load_request", "request_id", name, "ad_type", type, "ad_unit", event);
    }

    public static void aHlLSc(String name, int type, String event, boolean success, long time) {
        reportAdHealth("load_success", "request_id", name, "ad_type", type, "ad_unit", event, "offline_cache", success, "elapsed_ms", time);
    }

    public static void aHlMxLFl(String name, int type, String event, String adUnit, String message, long time) {
        // The message argument is reported under the key waterfall, and event under line_item.
        reportAdHealth("max_load_failed", "request_id", name, "ad_type", type, "line_item", event, "ad_unit", adUnit, "waterfall", message, "latency_ms", time);
    }

    public static void aHlMxLSc(String name, int type, String event, String adUnit, String network, long time, String extra,
            String detail) {
        // network is reported as waterfall, extra as max_ad_unit and detail as test_name.
        reportAdHealth("max_load_success", "request_id", name, "ad_type", type, "line_item", event, "ad_unit", adUnit, "waterfall", network, "latency_ms", time, "max_ad_unit", extra, "test_name", detail);
    }

    public static void aHlPtRh(int type, String adUnit, boolean success) {
        // This report has no request id; it carries only the type, the placement and the ready
        // flag.
        reportAdHealth("placement_ready", "ad_type", type, "placement", adUnit, "ready", success);
    }

    public static void aHlSwCi(String name, int type, String event, int index, String adUnit, String network, double value, String detail) {
        reportAdHealth("show_click", "request_id", name, "ad_type", type, "line_item", event, "priority", index, "ad_unit", adUnit, "placement", network, "revenue", value, "creative_id", detail);
    }

    public static void aHlSwRt(String name, int type, String event, int index, String adUnit, String network, String detail) {
        reportAdHealth("show_request", "request_id", name, "ad_type", type, "line_item", event, "priority", index, "ad_unit", adUnit, "placement", network, "creative_id", detail);
    }

    public static void aHlSwSc(String name, int type, String event, int index, String adUnit, String network, double value, String detail) {
        reportAdHealth("show_success", "request_id", name, "ad_type", type, "line_item", event, "priority", index, "ad_unit", adUnit, "placement", network, "revenue", value, "creative_id", detail);
    }

    /**
     * Hands an ad health report on to the ThinkingData events as "ad_health", with the step and
     * the given key and value pairs as properties.
     */
    private static void reportAdHealth(String step, Object... keysAndValues) {
        // Two extra slots hold "step" and its value ahead of the pairs. For example, three
        // key-value pairs (6 items) become an 8-item array that starts with "step", step.
        Object[] properties = new Object[keysAndValues.length + 2];
        properties[0] = "step";
        properties[1] = step;
        System.arraycopy(keysAndValues, 0, properties, 2, keysAndValues.length);
        // The array alternates keys and values, which is the form passed to SdkBridge.json.
        ThirdPartyTracker.TGEwNN("ad_health", SdkBridge.json(properties));
    }

    /**
     * Returns -1 while no reward time is available yet. saveRewardAdTime then retries.
     */
    public static native long ccPebeSRi(String adUnit, int attempt);

    public static native String gLITL(String key, String value);

    /** MAX custom data: the game gives none. */
    public static String gMxCsDa() {
        return "";
    }

    /** MAX custom data of a show: the request id and creative id it is given. */
    public static String gMxCsDai(String value) {
        return value;
    }

    /**
     * Mediation type used throughout, as the game set it (MJSDK.setLocalMediationType). 0 stops
     * all retry loops, 1 selects the native reward-time lookup, and 4 keeps the loader's own
     * interstitial interval.
     */
    public static int getManT() {
        return MJSDK.getLocalMediationType();
    }

    /** Amazon config from the comma-joined ids the game gave: {"id": ids, "mdt": getManT()}. */
    public static String nBfIAn(String params) {
        EventParams config = new EventParams();
        config.values.put("id", params);
        config.values.put("mdt", getManT());
        return config.toJson();
    }

    public static native boolean nICSIGI(int seconds);

    public static native boolean nICSIWAI(int seconds);

    public static native boolean nICSRVG();

    public static native boolean nICSRVWA();

    public static native String nShIGI(int seconds);

    public static native String nShIWAI(int seconds);

    public static native void nShRVG();

    public static native void nShRVWA();

    /** Banner config; several slot ids rotate (ldt 1), one stays (ldt 0). */
    public static String niBCIRS(String slot) {
        // For example, "a,b" gives ldt 1 and "a" gives ldt 0. A null or empty slot returns "" from
        // unitConfig.
        return unitConfig(1, slot, slot != null && slot.contains(",") ? 1 : 0);
    }

    public static String niIG(String slot) {
        // Interstitial config: format 2, loader type 0. It also records the slot for rScdACiIo.
        return unitConfig(2, slot, 0);
    }

    public static native void niIWA(String slot);

    public static String niRVG(String slot) {
        // Rewarded config: format 3, loader type 0. It also records the slot for rScdACiIo.
        return unitConfig(3, slot, 0);
    }

    public static native void niRVWA(String slot);

    /** Slot ids the game gave, by format: 1 banner, 2 interstitial, 3 rewarded. */
    private static final String[] unitSlots = new String[4];

    /**
     * Unit config from the slot ids the game gave: {"id": slots, "mdt": getManT(), "ldt"}; "" for
     * no slot.
     */
    private static String unitConfig(int format, String slot, int loaderType) {
        // An empty slot returns "" before anything is recorded, so an earlier slot for the format
        // stays in unitSlots.
        if (StringChecks.isEmpty(slot)) {
            return "";
        }
        unitSlots[format] = slot;
        EventParams config = new EventParams();
        config.values.put("id", slot);
        config.values.put("mdt", getManT());
        config.values.put("ldt", loaderType);
        return config.toJson();
    }

    /** Whether a rewarded video is ready to show. */
    public static boolean nisRVHP() {
        return getInstance().iCSRVG();
    }

    /**
     * The channel data file (eee.dat) GameFileSync keeps current was read by the native library
     * only, and nothing in Java reads what it held: handing it over does nothing more.
     */
    public static void rAUEEEDa(String data) {
        LogUtil.logDebug("channel data ready: " + data);
    }

    /**
     * The MA2 data file itself is read by the native library only; the MA2 switches count as ready
     * once it has been handed over.
     */
    public static void rMa2Da(String data) {
        SwitchConfig.INSTANCE.setReady();
    }

    public static native void rMaDa(String data, String extra, boolean flag);

    /**
     * MA2 unit config for banner (1), interstitial (2) or rewarded (3): the setting
     * mjsdk.ma2.<format> ("mc", "rl", "aps", "load", "br") with, as "id", its MAX unit, the first
     * slot id the game gave for that format; "" before that.
     */
    public static String rScdACiIo(int code) {
        // Codes outside 1 to 3 give null and then "". For example, code 2 after niIG("a,b") uses
        // "a" as the id.
        String slot = code > 0 && code < unitSlots.length ? unitSlots[code] : null;
        if (StringChecks.isEmpty(slot)) {
            return "";
        }
        String unit = ma2Setting(code, "");
        // An empty setting leaves a config that holds only the id; otherwise the setting's own
        // keys are kept and "id" is overwritten.
        EventParams config = StringChecks.isEmptyJson(unit) ? new EventParams() : JsonParamCodec.parse(unit);
        config.values.put("id", slot.split(",")[0]);
        return config.toJson();
    }

    /**
     * MA2 adapters tried after MAX for a format (the MAX test group in value is not used): the
     * setting mjsdk.ma2.<format>.adapters, a JSON array of {"class", "id", "info", "priority"}.
     */
    public static String rTtACiIo(String value, int code) {
        return ma2Setting(code, ".adapters");
    }

    private static String ma2Setting(int code, String suffix) {
        String[] formats = {"", "banner", "interstitial", "rewarded"};
        // For example, code 2 with suffix ".adapters" reads mjsdk.ma2.interstitial.adapters. Codes
        // outside 1 to 3 return "" without a lookup.
        return code > 0 && code < formats.length ? SdkBridge.nativeSetting("mjsdk.ma2." + formats[code] + suffix) : "";
    }

    public static native void sAbPi(String key, long value, String data, int type);

    public void hARNA() {}

    public void hARNAI(int id) {}

    public void hNA() {}

    public boolean iCSIWAI(int seconds) {
        return false;
    }

    public boolean iCSRVWA() {
        return false;
    }

    public void iISG(String[] slots) {}

    public void iIWA(String[] slots) {}

    public void iIWAFJS(String slots) {}

    public void iIWP(String[] slots, String[] params, int count) {}

    public void iNA(String slot, int width, int height, float scale) {}

    public void iRVSG(String[] slots) {}

    public void iRVWA(String[] slots) {}

    public void iRVWAFJS(String slots) {}

    public void iRVWP(String[] slots, String[] params, int count) {}

    public void sLdVT(String tag) {}

    public void sNA() {}

    public void setFhNAIn(long interval) {}

    public String shISGI(int seconds) {
        return "";
    }

    public String shIWAI(int seconds) {
        return "";
    }

    public void shRVSG() {}

    public void shRVWA() {}

    private static final class InitState {
    }

    /** Forwards banner load results and clicks to the manager. */
    private static final class BannerCallback implements AdCallback {
        /**
         * Held so that load results go through the manager's post methods, which run them on the
         * handler thread.
         */
        private final AdsManager manager;

        BannerCallback(AdsManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAdLoadFailed(@NonNull String adUnitId, @NonNull AdError2 error) {
            manager.postBannerLoadFailed(adUnitId, error);
        }

        @Override
        public void onAdClosed(@NonNull BaseAd ad) {
        }

        @Override
        public void onAdShowFailed(@NonNull BaseAd ad, @NonNull AdError2 error) {
        }

        @Override
        public void onAdShown(@NonNull BaseAd ad) {
        }

        @Override
        public void onAdExpired(@NonNull BaseAd ad) {
        }

        @Override
        public void onAdClicked(@NonNull BaseAd ad) {
            // Clicks go straight to the bridge callback, which posts itself. Load results are
            // posted through the manager.
            AdsManager.onClickBannerCallback();
        }

        @Override
        public void onAdRewarded(@NonNull BaseAd ad) {
        }

        @Override
        public void onAdLoaded(@NonNull BaseAd ad) {
            manager.postBannerLoaded(ad);
        }
    }
}
