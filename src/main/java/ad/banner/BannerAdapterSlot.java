/*
 * Represents one banner slot: it parses the slot's JSON config once, builds the ad adapters from
 * it, and answers BannerManager's questions about load state, readiness, floor values and the
 * container size in dp. The state it reads lives in inherited fields (state, loadIndex, initIndex,
 * fallbackIndex, the adapters and loadingAdapters). BaseBannerLoader's callbacks and
 * BannerManager.takeBannerView write those fields, while getWaterfallState, isReady and
 * getPendingError only read them. A slot whose config did not parse keeps config null, so
 * prepareNextAdapter builds nothing, getPendingError returns code 101 and getWaterfallState
 * returns 6.
 */
package ad.banner;

import json.EventParams;

import json.JsonParamCodec;

import convert.Converters;

import sdk.helper.StringChecks;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapterBanner;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapterBanner;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;

import app.ads.AdError2;

/**
 * 单个横幅槽位。
 * - 解析横幅配置（mc / br / load）；
 * - 创建 MAX 适配器，并在有 load 配置时创建 Amazon 适配器；
 * - 提供加载步骤判断、就绪判断、保底价查询以及容器宽高（dp）。
 */
public final class BannerAdapterSlot extends BaseBannerLoader {
    /// 广告位配置
    @Nullable public EventParams config;
    /// 保底价
    @Nullable public EventParams floorConfig;
    /// Amazon 适配器配置
    @Nullable public EventParams loadConfig;

    /// 父级承载容器，用于宽高查询。
    @NonNull public final MA2BannerViewKeepOne bannerView;

    public BannerAdapterSlot(@NonNull final String adUnitId, @NonNull final Activity activity, @NonNull final MA2BannerViewKeepOne bannerView) {
        super(adUnitId, activity);

        // parseConfig uses only the config fields, adPosition, initIndex and placementId, so it
        // can run before bannerView is assigned.
        parseConfig();
        this.bannerView = bannerView;
    }

    /**
     * 检查是否可以发起加载。
     * - 配置未初始化、正在加载、已加载：返回对应错误；
     * - 状态 0、3、4、5：返回 null；
     * - 其他状态：返回未知错误。
     * @return 不能加载时返回错误，否则 null。
     */
    @Override
    @Nullable
    public final AdError2 getPendingError() {
        if (null == config) {
            return new AdError2(101, "checkLoadAd unknown error, not init second");
        }

        // Only the slot's own state is consulted here, not the adapters; for example state 4,
        // which takeBannerView sets when the view goes on screen, still allows a new load while
        // the shown ad stays up.
        switch (state) {
            case 1:
                return new AdError2(111, "ad is loading");
            case 2:
                return new AdError2(112, "ad already loaded");
            case 0:
            case 3:
            case 4:
            case 5:
                return null;
            default:
                return new AdError2(101, "checkLoadAd unknown error");
        }
    }

    /**
     * 根据各适配器的状态返回当前加载步骤码。
     */
    @Override
    public final int getWaterfallState() {
        // The amazonAdapter takes precedence over everything else: if its status is 1 or 6, that
        // code is returned before config or maxAdapter are looked at.
        if (null != amazonAdapter) {
            final int amazonState = amazonAdapter.status;
            if (amazonState == 1) {
                return 1;
            } else if (amazonState == 6) {
                return 6;
            }
        }

        if(null == config) {
            return 6;
        }
        // In this branch results are judged against fallbackIndex, the slot's loadIndex recorded
        // when its view was last taken for display; only adapters whose load index is above it
        // count.
        if (loadIndex > initIndex) {
            if (null != maxAdapter) {
                final int maxState = maxAdapter.status;
                if (maxState == 1) {
                    return 1;
                } else if (maxState == 2) {
                    return 2;
                }else if (maxState == 6) {
                    return 6;
                }
            }

            // 加载中的适配器里有没有序号更大的
            boolean stillLoading = false;
            // Example: loadingAdapters holds one adapter with load index 3, fallbackIndex is 2 and
            // bestAdapter has index 2; stillLoading becomes true and 1 is returned, whereas
            // without that loading adapter the result would be 0.
            if (!loadingAdapters.isEmpty()) {
                for (MA2BaseAdapter adapter : loadingAdapters) {
                    if (adapter.getLoadIndex() > fallbackIndex) {
                        stillLoading = true;
                        break;
                    }
                }

                if (null != bestAdapter) {
                    if (bestAdapter.getLoadIndex() > fallbackIndex) {
                        return 2;
                    } else {
                        if (stillLoading) {
                            return 1;
                        }
                        return 0;
                    }
                }

                if (stillLoading) {
                    return 1;
                }
                return 3;
            }

            if (null != bestAdapter) {
                if (bestAdapter.getLoadIndex() > fallbackIndex) {
                    return 2;
                }else {
                    return 0;
                }
            }

            return 3;
        }

        // When loadIndex does not exceed initIndex, any adapter still in loadingAdapters keeps the
        // code at 1, and a loaded bestAdapter or maxAdapter yields 2 only after that check.
        if (null != maxAdapter) {
            final int maxState = maxAdapter.status;
            if (maxState == 1) {
                return 1;
            } else if (maxState == 6) {
                return 6;
            }
        }

        if (!loadingAdapters.isEmpty()) {
            return 1;
        }

        if (null != bestAdapter) {
            return 2;
        }

        if (maxAdapter != null && 2 == maxAdapter.status) {
            return 2;
        }

        return 3;
    }

    @Override
    public final float getAdHeight() {
        // Pixel height becomes dp rounded half up: 150 px at density 2.625 gives 57.14 + 0.5, cast
        // to 57.
        return (int) (bannerView.getHeight() / activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 创建 MAX 适配器，并在有 load 配置时创建 Amazon 适配器。
     */
    @Override
    public final void prepareNextAdapter() {
        if (config == null) {
            return;
        }

        // Each call replaces maxAdapter with a fresh object; maxAdapter reports through
        // maxListener and amazonAdapter through defaultListener, neither declared in this class.
        maxAdapter = new MA2MaxAdapterBanner(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(config), maxListener);
        if (loadConfig != null) {
            amazonAdapter = new MA2AmazonAdapterBanner(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(loadConfig), defaultListener);
        }
    }

    /**
     * 取不大于 pti 的最大键对应的保底价。
     * @return 保底价，没有匹配或出错时返回 0。
     */
    public final float getFloorPrice(final short pti) {
        if (null == floorConfig) {
            return 0f;
        }
        try {
            String key = "";
            // Keys are parsed as shorts and the largest key not above pti wins. Example: keys "0",
            // "3", "5" with pti 4 select "3", while pti -1 selects none and returns 0. A
            // non-numeric key throws NumberFormatException, which the catch turns into 0.
            for (String candidate : floorConfig.values.keySet()) {
                if (pti >= Short.parseShort(candidate)) {
                    if (key.isEmpty() ||  (Short.parseShort(candidate) > Short.parseShort(key))) {
                        key = candidate;
                    }
                }
            }

            if (key.isEmpty()) {
                return 0f;
            }

            // Converters.toFloat decides how the stored value becomes a number; a null result
            // becomes 0.
            final Float price = Converters.toFloat(floorConfig.get(key));
            return price != null ? price : 0f;
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * 获取横幅容器宽度（dp）。
     * @return 返回宽度。
     */
    @Override
    public final float getAdWidth() {
        // Same px-to-dp rounding as getAdHeight: 1080 px at density 3 gives 360 + 0.5, cast to
        // 360.
        return (int) (bannerView.getWidth() / activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 是否已就绪(缓存在)可展示。
     * @return 返回是否已就绪可展示。
     */
    public final boolean isReady() {
        // Readiness needs both slot state 2 and an adapter whose status is 2 with a non-null
        // banner view.
        if (state != 2) {
            return false;
        }
        if (loadIndex > initIndex) {
            // A non-null bestAdapter decides alone; maxAdapter is checked only when bestAdapter is
            // null.
            if (null != bestAdapter) {
                return (2 == bestAdapter.status && bestAdapter.getBannerView() != null);
            } else if (null != maxAdapter) {
                return (2 == maxAdapter.status && maxAdapter.getBannerView() != null);
            }
            return false;
        } else {
            // When loadIndex is not above initIndex, any adapter still loading makes the slot not
            // ready, even if bestAdapter has already loaded.
            if (!loadingAdapters.isEmpty()) {
                return false;
            }
            if (null != bestAdapter) {
                return (2 == bestAdapter.status && bestAdapter.getBannerView() != null);
            } else if (null != maxAdapter) {
                return (2 == maxAdapter.status && maxAdapter.getBannerView() != null);
            }
            return false;
        }
    }
    
    public final void parseConfig() {
        adPosition = 1;
        // Parsing happens only while config is null, so repeated calls keep the first parsed
        // config.
        if (null == config) {
            final String retJson = AdsManager.rScdACiIo(1);
            // On an empty JSON result config stays null, with the effects described for
            // getPendingError and prepareNextAdapter.
            if (StringChecks.isEmptyJson(retJson)) {
                LogUtil.logErrorFormat("ma2", placementId, "banner config error");
                return;
            }
            this.config = JsonParamCodec.parse(retJson);
            if (this.config.containsKey("mc")) {
                // The "mc" value is narrowed to short, so values outside the short range wrap.
                initIndex = (short)this.config.getInt("mc");
            }
            if (this.config.containsKey("br")) {
                floorConfig = this.config.getObject("br");
            }
            loadConfig = this.config.getObject("load");
        }
    }
}
