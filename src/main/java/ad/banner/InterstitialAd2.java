/*
 * Interstitial form of AdController: the constructor reads its JSON config once into adConfig, and
 * prepareNextAdapter builds the adapters for the next load from it. The fields mc, rl, aps and
 * load set initIndex, maxAttempts, apsEnabled and loadConfig, which decide whether an
 * amazonAdapter is built next to maxAdapter and which kind.
 */
package ad.banner;

import json.EventParams;
import json.JsonParamCodec;

import sdk.helper.StringChecks;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitial;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterInterstitialVideo;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterInterstitial;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;

public final class InterstitialAd2 extends AdController {
    /** Amazon 适配器加载配置 */
    @Nullable
    public EventParams loadConfig;

    public boolean apsEnabled = false;

    public InterstitialAd2(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
        initConfig();
    }

    @Override
    public final void prepareNextAdapter() {
        if (adConfig == null) { return; }
        // Each call replaces maxAdapter; with no adConfig the method returns before touching
        // either adapter.
        maxAdapter = new MA2MaxAdapterInterstitial(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(adConfig), maxListener);
        if (loadConfig != null) {
            // apsEnabled picks the video variant; without a load object no amazonAdapter is built
            // and any earlier one stays.
            if (apsEnabled) {
                amazonAdapter = new MA2AmazonAdapterInterstitialVideo(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(loadConfig), defaultListener);
            } else {
                amazonAdapter = new MA2AmazonAdapterInterstitial(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(loadConfig), defaultListener);
            }
        }
    }

    public final void initConfig() {
        // Set even when config already exists; position 2 is also the key used to read the config
        // below.
        adPosition = 2;
        if (adConfig != null) { return; }
        String config = AdsManager.rScdACiIo(2);
        // On empty config adConfig stays null, so getPendingError returns 101 and
        // prepareNextAdapter does nothing.
        if (StringChecks.isEmptyJson(config)) {
            LogUtil.logError("ma2 inter config error");
            return;
        }
        adConfig = JsonParamCodec.parse(config);
        if (adConfig.containsKey("mc")) {
            // mc is narrowed to short, so values outside that range wrap.
            initIndex = (short) adConfig.getInt("mc");
        }
        if (adConfig.containsKey("rl")) {
            maxAttempts = adConfig.getInt("rl");
        }
        if (adConfig.containsKey("aps")) {
            if (adConfig.getInt("aps") > 0) {
                apsEnabled = true;
            }
        }
        loadConfig = adConfig.getObject("load");
    }
}
