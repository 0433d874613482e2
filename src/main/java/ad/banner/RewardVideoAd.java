/*
 * Rewarded form of AdController, kept as one shared instance per placement in a static map guarded
 * by lock. Its config is read with position 3 into adConfig; unlike the interstitial type, the
 * load object is taken only when aps is above 0, so an amazonAdapter is built only with aps
 * enabled.
 */
package ad.banner;

import json.EventParams;
import json.JsonParamCodec;

import sdk.helper.StringChecks;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterRewardVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterRewardVideo;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;

import java.util.HashMap;

/**
 * 激励广告类
 */
public final class RewardVideoAd extends AdController {
    /** 全局实例 */
    public static HashMap<String, RewardVideoAd> instances  = new HashMap<>();
    public static final Object lock       = new Object();

    /** Amazon 适配器加载配置 */
    @Nullable
    public EventParams loadConfig;
    public boolean apsEnabled = false;

    public RewardVideoAd(@NonNull String placement, @NonNull Activity activity) {
        super(placement, activity);
        initConfig();
    }

    /**
     * 获取广告对象
     * @param placement 广告位
     * @param activity 上下文
     * @return 激励广告对象
     */
    @NonNull
    public static RewardVideoAd getInstance(@NonNull String placement, @NonNull Activity activity) {
        // The first call for a placement creates the instance and keeps its activity; later calls
        // return that instance and ignore the activity passed in, and nothing here removes
        // entries.
        synchronized (lock) {
            RewardVideoAd rewardVideoAd = instances.get(placement);
            if (rewardVideoAd != null) {
                return rewardVideoAd;
            } else {
                RewardVideoAd ad = new RewardVideoAd(placement, activity);
                instances.put(placement, ad);
                return ad;
            }
        }
    }

    @Override
    public final void prepareNextAdapter() {
        if (adConfig == null) { return; }
        maxAdapter = new MA2MaxAdapterRewardVideo(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(adConfig), maxListener);
        if (loadConfig != null && apsEnabled) {
            amazonAdapter = new MA2AmazonAdapterRewardVideo(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(loadConfig), defaultListener);
        }
    }

    public final void initConfig() {
        adPosition = 3;
        // Repeated calls keep the first parsed config; only adPosition is rewritten.
        if (adConfig != null) { return; }
        String config = AdsManager.rScdACiIo(3);
        if (StringChecks.isEmptyJson(config)) {
            // Leaves adConfig null, so loads are refused with 101 and no adapter is built.
            LogUtil.logErrorFormat("ma2", placementId, "rv config error");
            return;
        }
        adConfig = JsonParamCodec.parse(config);
        if (adConfig.containsKey("mc")) {
            initIndex = (short) adConfig.getInt("mc");
        }
        if (adConfig.containsKey("rl")) {
            maxAttempts = adConfig.getInt("rl");
        }
        if (adConfig.containsKey("aps")) {
            if (adConfig.getInt("aps") > 0) {
                // With aps missing or at most 0, loadConfig stays null and prepareNextAdapter
                // builds only maxAdapter.
                apsEnabled = true;
                loadConfig = adConfig.getObject("load");
            }
        }
    }
}
