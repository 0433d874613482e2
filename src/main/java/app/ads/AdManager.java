/*
 * Builds the banner, interstitial and reward ad lists from JSON config strings, pairs each list
 * with a loader, and later hands each list with its pool to a preloader. Each init method reads
 * the comma-separated "id" list and the "mdt" and "ldt" numbers, reports the ids through
 * MJSDK.YAME, creates one ad per non-empty id, then picks a loader and attaches the caller's
 * AdCallback. The load methods point a loader's delegate at a preloader's listener, so they matter
 * only after the init calls. While an ad list is empty they repost themselves every 2000 ms.
 * Interval fields must be set before the init or load call that reads them.
 */
package app.ads;

import json.EventParams;
import json.JsonParamCodec;

import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import ads.interstitial.AdmobInterstitialAdapter;
import ads.interstitial.ManagedInterstitialAdapter;
import ads.interstitial.MaxInterstitialAdapter;

import admob.rewarded.AdMobAdapterBase;
import admob.rewarded.AdMobRewardedAdapter;
import admob.rewarded.MaxRewardedWrapper;
import admob.rewarded.RewardVideoWrapper;

import app.ads.banner.AdMobBanner;
import app.ads.banner.BannerAd;
import app.ads.banner.MaxBannerAd;
import app.ads.banner.Ma2Banner;

import app.loader.AdLoader;
import app.loader.PriorityLoader;
import app.loader.SequentialLoader;

import preload.BackoffPreloader;
import preload.BannerPreloader;

import waterfall.CascadeAdLoader;

/**
 * ad proxy
 */
public final class AdManager {
    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Filled by initBanners and only ever appended to, so a second init call adds to the earlier
     * banners instead of replacing them.
     */
    public ArrayList banners = new ArrayList();
    /**
     * Null until initBanners runs with "ldt" 0 or 1, and reset to null by a later call with any
     * other "ldt".
     */
    @Nullable
    public AdLoader bannerLoader;
    /**
     * Appended to by each initInterstitial call.
     */
    public ArrayList interstitials = new ArrayList();
    /**
     * Null unless the latest initInterstitial call used "ldt" 0.
     */
    @Nullable
    public CascadeAdLoader interstitialLoader;
    /**
     * Appended to by each initRewardVideo call, so it may hold the same cached adapter more than
     * once.
     */
    public ArrayList rewards = new ArrayList();
    @Nullable
    public CascadeAdLoader rewardLoader;

    /**
     * The pools are only tested for emptiness and passed to the preloaders here; an empty pool
     * makes the matching load method return at once.
     */
    public ArrayList bannerPool = new ArrayList();
    public ArrayList interstitialPool = new ArrayList();
    public ArrayList rewardPool = new ArrayList();

    // reward adapters are cached per unit id
    @Nullable
    public static AdMobAdapterBase createRewardAdapter(final int type, @NonNull final Activity activity, final String unitId) {
        // Type 2, 3 and 5 map to AdMobRewardedAdapter, MaxRewardedWrapper and RewardVideoWrapper;
        // any other type returns null. Each lookup and insert runs under
        // AdMobAdapterBase.cacheLock, so two calls here cannot both create an adapter for one id.
        // The cache is keyed by unit id alone, so type 3 after type 2 for the same id still
        // returns the AdMobRewardedAdapter, built with the first call's activity.
        switch (type) {
            case 2:
                synchronized (AdMobAdapterBase.cacheLock) {
                    AdMobAdapterBase adapter = AdMobAdapterBase.cache.get(unitId);
                    if (adapter == null) {
                        adapter = new AdMobRewardedAdapter(unitId, activity);
                        AdMobAdapterBase.cache.put(unitId, adapter);
                    }
                    return adapter;
                }
            case 3:
                synchronized (AdMobAdapterBase.cacheLock) {
                    AdMobAdapterBase adapter = AdMobAdapterBase.cache.get(unitId);
                    if (adapter == null) {
                        adapter = new MaxRewardedWrapper(unitId, activity);
                        AdMobAdapterBase.cache.put(unitId, adapter);
                    }
                    return adapter;
                }
            case 5:
                synchronized (AdMobAdapterBase.cacheLock) {
                    AdMobAdapterBase adapter = AdMobAdapterBase.cache.get(unitId);
                    if (adapter == null) {
                        adapter = new RewardVideoWrapper(unitId, activity);
                        AdMobAdapterBase.cache.put(unitId, adapter);
                    }
                    return adapter;
                }
            default:
                return null;
        }
    }

    /**
     * Returns this.banners when a loader was built. Otherwise it returns a new empty list, which
     * includes an empty config, an unknown "ldt" and any exception.
     */
    @NonNull
    public final ArrayList initBanners(@NonNull final String bannerConfig, final boolean autoLoad, @NonNull final Activity activity, @Nullable final AdCallback callback) {
        try {
            if (StringChecks.isEmpty(bannerConfig)) {
                LogUtil.logError("initbanner faild, null or empty param");
                return new ArrayList();
            }

            EventParams bannerParams = JsonParamCodec.parse(bannerConfig);
            LogUtil.logInfo("init banner " + bannerParams.getString("id"));
            // "a,,b" yields an empty middle entry that is logged and skipped, while a trailing
            // comma yields no entry, since String.split drops trailing empty strings.
            String[] unitIds = bannerParams.getString("id").split(",");
            try
            {
                JSONObject eve = new JSONObject();
                // The ids are rejoined with '#', so "a,b" is sent as "a#b". A JSON failure here is
                // only printed and setup continues.
                eve.put("K1", TextUtils.join("#", Arrays.asList(unitIds)));
                MJSDK.YAME("B1", eve.toString());
            }
            catch (JSONException e1) {
                e1.printStackTrace();
            }

            for (String unitId : unitIds) {
                if (!StringChecks.isEmpty(unitId)) {
                    BannerAd banner;
                    // "mdt" 2, 3 and 5 select AdMobBanner, MaxBannerAd and Ma2Banner. Any other
                    // value leaves banner null, so that id is only logged.
                    switch (bannerParams.getInt("mdt")) {
                        case 2:
                            banner = new AdMobBanner(unitId, activity);
                            break;
                        case 3:
                            banner = new MaxBannerAd(unitId, activity);
                            break;
                        case 5:
                            banner = new Ma2Banner(unitId, activity);
                            break;
                        default:
                            banner = null;
                    }

                    if (banner != null) {
                        this.banners.add(banner);
                        // apply an MA2 show interval (s) that was set before this banner existed
                        short interval = this.ma2RefreshIntervalSec;
                        // -1 means no interval has been set yet.
                        if (-1 != interval && banner instanceof Ma2Banner) {
                            MA2BannerViewKeepOne bannerView = (MA2BannerViewKeepOne) ((Ma2Banner) banner).adView;
                            if (null != bannerView) {
                                bannerView.loader.refreshIntervalSec = interval;
                            }
                        }
                    } else {
                        LogUtil.logWarn("banner construct faild " + unitId);
                    }
                } else {
                    LogUtil.logWarn("initbanner have empty id:" + bannerParams.getString("id"));
                }
            }

            // loader
            AdLoader bannerLoader = null;
            // "ldt" 0 builds a SequentialLoader and 1 a PriorityLoader, each given the whole
            // banners list, including banners from earlier calls. Any other value stores null and
            // makes the method return an empty list.
            switch (bannerParams.getInt("ldt")) {
                case 0:
                    bannerLoader = new SequentialLoader(this.banners, autoLoad);
                    break;
                case 1:
                    bannerLoader = new PriorityLoader(this.banners, autoLoad);
                    break;
                default:
            }
            this.bannerLoader = bannerLoader;
            if (bannerLoader != null) {
                if (bannerLoader instanceof PriorityLoader) {
                    PriorityLoader priorityLoader = (PriorityLoader) bannerLoader;
                    // The interval fields set the display time and retry delay. They apply only if set
                    // before this call.
                    if (-1 != bannerShowInterval) {
                        // Only a PriorityLoader takes these values; a SequentialLoader ignores
                        // both fields.
                        priorityLoader.displayTimeMs = bannerShowInterval;
                    }
                    if (-1 != bannerLoaderInterval) {
                        priorityLoader.retryDelayMs = bannerLoaderInterval;
                    }
                }

                // The callback is attached only when a loader exists. loadBanners later sets the
                // loader's delegate field to its preloader's listener.
                bannerLoader.setDelegate(callback);

                return this.banners;
            }

            LogUtil.logError("banner loader null");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initbanner exception " + e.getMessage());
        }

        return new ArrayList();
    }

    /**
     * Follows the initBanners flow but returns nothing, so callers see the outcome only through
     * interstitialLoader.
     */
    public final void initInterstitial(@NonNull final String adConfig, @NonNull final Activity activity, @Nullable final AdCallback callback) {
        try {
            if (StringChecks.isEmpty(adConfig)) {
                LogUtil.logError("initInterstitial faild, null or empty param");
                return;
            }

            EventParams adParams = JsonParamCodec.parse(adConfig);
            LogUtil.logInfo("init inter " + adParams.getString("id"));
            String[] adUnitIds = adParams.getString("id").split(",");
            try
            {
                EventParams param = new EventParams();
                // Unlike the banner and reward paths, this catch takes any exception, not only
                // JSONException.
                param.values.put("K1", TextUtils.join("#", adUnitIds));
                MJSDK.YAME("I1", param.toJson());
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
            for (String adUnitId : adUnitIds) {
                if (!StringChecks.isEmpty(adUnitId)) {
                    Object interstitialAd;
                    // "mdt" 2, 3 and 5 build an AdmobInterstitialAdapter, MaxInterstitialAdapter
                    // or ManagedInterstitialAdapter, new each call with no cache.
                    switch (adParams.getInt("mdt")) {
                        case 2:
                            interstitialAd = new AdmobInterstitialAdapter(adUnitId, activity);
                            break;
                        case 3:
                            interstitialAd = new MaxInterstitialAdapter(adUnitId, activity);
                            break;
                        case 5:
                            interstitialAd = new ManagedInterstitialAdapter(adUnitId, activity);
                            break;
                        default:
                            interstitialAd = null;
                            break;
                    }

                    if (interstitialAd != null) {
                        this.interstitials.add(interstitialAd);
                    } else {
                        LogUtil.logWarn("interstitial construct faild " + adUnitId);
                    }
                } else {
                    LogUtil.logWarn("initInterstitial have empty id:" + adParams.getString("id"));
                }
            }

            CascadeAdLoader adLoader = null;
            // Only "ldt" 0 yields a loader; any other value stores null, and the method logs and
            // returns.
            switch (adParams.getInt("ldt")) {
                case 0:
                    adLoader = new CascadeAdLoader(this.interstitials);
                    break;
                default:
            }
            this.interstitialLoader = adLoader;
            if (adLoader != null) {
                // loader
                if (-1 != interstitialInterval) {
                    // interstitialInterval is in seconds and is scaled to milliseconds, so 30
                    // becomes 30000. The multiplication is done in int, so even 32767 gives
                    // 32767000 without wrapping.
                    adLoader.minIntervalMs = interstitialInterval * 1000;
                }

                adLoader.setDelegate(callback);

                return;
            }

            LogUtil.logError("interstitial loader null");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initInterstitial exception " + e.getMessage());
        }
    }

    /**
     * Adapters come from createRewardAdapter, so a unit id seen before reuses its cached adapter.
     */
    public final void initRewardVideo(@NonNull final String adConfig, @NonNull final Activity activity, @Nullable final AdCallback callback) {
        try {
            if (StringChecks.isEmpty(adConfig)) {
                LogUtil.logError("initRewardVideo faild, null or empty param");
                return;
            }

            EventParams adParams = JsonParamCodec.parse(adConfig);
            LogUtil.logInfo("init rv " + adParams.getString("id"));
            String[] adUnitIds = adParams.getString("id").split(",");
            try {
                JSONObject eve = new JSONObject();
                eve.put("K1", TextUtils.join("#", adUnitIds));
                MJSDK.YAME("V1", eve.toString());
            }
            catch (JSONException e1) {
                e1.printStackTrace();
            }
            for (String adUnitId : adUnitIds) {
                if (!StringChecks.isEmpty(adUnitId)) {
                    // A unit id seen before returns its cached adapter, so repeating an id across
                    // calls adds the same adapter object to rewards again.
                    final AdMobAdapterBase rewardAd = createRewardAdapter(adParams.getInt("mdt"), activity, adUnitId);
                    if (rewardAd != null) {
                        this.rewards.add(rewardAd);
                    } else {
                        LogUtil.logWarn("rewardvideo construct faild " + adUnitId);
                    }
                } else {
                    LogUtil.logWarn("initRewardVideo have empty id:" + adParams.getString("id"));
                }
            }
            // loader
            CascadeAdLoader rewardLoader = null;
            switch (adParams.getInt("ldt")) {
                case 0:
                    rewardLoader = new CascadeAdLoader(this.rewards);
                    break;
                default:
            }
            this.rewardLoader = rewardLoader;
            if (rewardLoader != null) {
                // The reward loader always gets 0, whatever interstitialInterval holds.
                rewardLoader.minIntervalMs = 0;
                rewardLoader.setDelegate(callback);

            } else {
                LogUtil.logError("rewardvideo loader null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("initRewardVideo exception " + e.getMessage());
        }
    }

    /**
     * Returns true at the first ready banner in the loader's ads. It returns false with no loader
     * or when no banner is ready.
     */
    public final boolean isBannerReady() {
        if (bannerLoader != null) {
            for (BannerAd banner : bannerLoader.ads) {
                if (banner.isAdReady()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gates hideBanner and showBanner. Nothing in this class assigns it, so callers set it before
     * calling either one.
     */
    public boolean bannerVisible = false;

    /**
     * Acts only while bannerVisible is false; showBanner acts only while it is true. Without a
     * loader, each one reposts itself every 1000 ms until a loader exists.
     */
    public final void hideBanner() {
        if (!bannerVisible) {
            if (bannerLoader != null) {
                LogUtil.logDebug("hide banner");
                bannerLoader.pause();
            } else {
                // Each retry rechecks bannerVisible, so flipping the flag stops the reposting even
                // before a loader exists.
                TaskExecutor.instance.postToHandlerThreadInternal(() -> hideBanner(), 1000);
            }
        }
    }

    public final void showBanner() {
        if (bannerVisible) {
            if (bannerLoader != null) {

                LogUtil.logDebug("show banner");
                bannerLoader.resume();
            } else {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> showBanner(), 1000);
            }
        }
    }

    @Nullable
    public BannerPreloader bannerPreloader;

    public final void loadBanners() {

        if (bannerPool.isEmpty()) {
            return;
        }

        if (banners.isEmpty()) {
            // Reposts on the main thread every 2000 ms with no retry limit while banners stays
            // empty.
            TaskExecutor.postToMainThread(this::loadBanners,2000);
        } else {
            // Each call that gets this far builds a new BannerPreloader and points the loader's
            // delegate at the newest listener, in place of the callback from initBanners.
            bannerPreloader = new BannerPreloader(this.banners, this.bannerPool);
            if (bannerLoader != null) {
                bannerLoader.delegate = bannerPreloader.listener;
            }
            // bannerLoaderInterval also sets the preloader delay; -1 leaves the preloader's own
            // default.
            if(-1!=bannerLoaderInterval)
                bannerPreloader.delayMs = bannerLoaderInterval;
            bannerPreloader.preloadAll();
        }
    }

    /**
     * -1 means unset and is never copied to a loader. initBanners reads both fields, so a later
     * change does not reach an existing PriorityLoader, though loadBanners reads
     * bannerLoaderInterval again.
     */
    public short bannerShowInterval = -1, bannerLoaderInterval = -1;

    public short ma2RefreshIntervalSec = (short) -1;
    /**
     * Posts to the main thread with no delay, so the field and existing banners change only when
     * the post runs, not before this call returns.
     */
    public final void setMa2RefreshInterval(int seconds,int loadInterval) {
        TaskExecutor.postToMainThread(()->applyMa2RefreshInterval(seconds,loadInterval), 0);
    }

    private void applyMa2RefreshInterval(int seconds,int loadInterval){
        // Values outside the short range wrap, e.g. 32768 becomes -32768, which reads as no
        // interval.
        ma2RefreshIntervalSec = (short) seconds;
        // Only banners already in the list are updated; banners created later read the stored
        // value in initBanners.
        for (BannerAd banner : (ArrayList<BannerAd>) banners) {
            if (banner instanceof Ma2Banner) {
                MA2BannerViewKeepOne bannerView = (MA2BannerViewKeepOne) ((Ma2Banner) banner).adView;
                if (null != bannerView) {
                    bannerView.loader.refreshIntervalSec = ma2RefreshIntervalSec;
                }
            }
        }
    }
    /**
     * Does nothing unless MJSDK.getIsUseAdHealth() is true. Readiness is read when the posted task
     * runs on the handler thread, not at call time.
     */
    public final void checkBannerHealth(final String placementName) {
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(()->reportBannerHealth(placementName), 0);
        }
    }

    public final void loadRewards() {
        if (rewardPool.isEmpty()) {
            return;
        }
        if (rewards.isEmpty()) {
            TaskExecutor.postToMainThread(this::loadRewards,2000);
        } else {
            // Each call builds a new BackoffPreloader over the rewards and the pool, and takes
            // over the loader's delegate from the initRewardVideo callback.
            BackoffPreloader preloader = new BackoffPreloader(this.rewards, this.rewardPool);
            if (rewardLoader != null) {
                rewardLoader.delegate = preloader.listener;
            }
            preloader.preloadWithBackoff();
        }

    }

    public final void checkRewardHealth(final String placementName) {
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(()->reportRewardHealth(placementName), 0);
        }
    }

    public final void loadInterstitials() {
        if (interstitialPool.isEmpty()) {
            return;
        }
        if (interstitials.isEmpty()) {
            TaskExecutor.postToMainThread(this::loadInterstitials,2000);
        } else {
            // As in loadRewards, the new preloader's listener replaces the delegate that
            // initInterstitial attached.
            BackoffPreloader preloader = new BackoffPreloader(this.interstitials, this.interstitialPool);
            if (interstitialLoader != null) {
                interstitialLoader.delegate = preloader.listener;
            }
            preloader.preloadWithBackoff();
        }

    }

    /**
     * In seconds, with -1 for unset; only initInterstitial reads it, so it must be set before that
     * call.
     */
    public short interstitialInterval = (short) -1;

    private void reportBannerHealth(final String placementName) {
        // Readiness here comes from isBannerReady, so it is false when no banner loader exists.
        AdsManager.aHlPtRh(1, placementName, isBannerReady());
    }

    private void reportInterstitialHealth(final String placementName) {
        // Passes a fixed 0 to isReady and reports false when no interstitial loader exists.
        AdsManager.aHlPtRh(2, placementName, interstitialLoader != null ? interstitialLoader.isReady(0) : false);
    }

    public final void checkInterstitialHealth(final String placementName) {
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(()->reportInterstitialHealth(placementName), 0);
        }
    }

    private void reportRewardHealth(final String placementName) {
        // Uses the loader's own minIntervalMs, which initRewardVideo sets to 0.
        AdsManager.aHlPtRh(3, placementName, rewardLoader != null ? rewardLoader.isReady(rewardLoader.minIntervalMs) : false);
    }

}
