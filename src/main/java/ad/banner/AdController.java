/*
 * Runs the show path and the load-state checks shared by the concrete ad types, using adapter and
 * index fields inherited from BaseBannerLoader. Subclasses fill adConfig; getPendingError,
 * getWaterfallState and isReadyToShow then read state, loadIndex, initIndex and fallbackIndex
 * together with bestAdapter, maxAdapter, amazonAdapter and loadingAdapters. scheduleShow moves to
 * the main thread, where showAd picks an adapter, sets state 4 and calls show(). When ad-health
 * reporting is on, show, paid-value and click events are posted to a handler thread and reported
 * through AdsManager from currentAdapter and the stored placement.
 */
package ad.banner;

import json.EventParams;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdError2;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.facebook.analytics.hub.AdsManager;

/**
 * MA2 广告核心控制器基类
 */
public abstract class AdController extends BaseBannerLoader {
    /** 广告配置 */
    @Nullable
    public EventParams adConfig;
    /** 广告位名 */
    @Nullable
    public String placement;

    public AdController(@NonNull String placementId, @NonNull Activity activity) {
        super(placementId, activity);
    }

    /**
     * 展示广告时上报
     */
    private void reportShown(String placement) {
        if (currentAdapter != null) {
            // currentAdapter is read when the posted task runs, not when it was posted, so it
            // reports whichever adapter showAd set last.
            AdsManager.aHlSwRt(requestId, adPosition, currentAdapter.getADT(), currentAdapter.getPriority(), adUnitId, placement, currentAdapter.getCreativeID());
        }
    }

    /** 展示广告 */
    private void showAd(String placement) {
        // bestAdapter is used only if present, at status 2 and ready; otherwise maxAdapter is
        // tried under the same two checks, and if both fail onShowFailed gets error 114 and
        // nothing is shown.
        if (bestAdapter == null || 2 != bestAdapter.status || !bestAdapter.isReady()) {
            if (maxAdapter != null && 2 == maxAdapter.status && maxAdapter.isReady()) {
                currentAdapter = maxAdapter;
                this.placement = placement;
                if (MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.instance.postToHandlerThreadInternal(() -> reportShownBackup(placement), 0);
                }
                // Status 4 is set before show(), so getWaterfallState already returns 4 for
                // maxAdapter while the ad is up.
                maxAdapter.status = 4;
                // Copying loadIndex into fallbackIndex makes every adapter with a load index at or
                // below it count as an already shown round in getWaterfallState.
                fallbackIndex = loadIndex;
                state = 4;
                maxAdapter.show();
            } else {
                onShowFailed(new AdError2(114, "ads not ready to show"));
            }

            return;
        }
        currentAdapter = bestAdapter;
        // Cleared so a later showAd does not pick the same adapter again.
        bestAdapter = null;
        // A loaded maxAdapter (status 2) that is passed over is dropped and counted in
        // attemptCount; in any other status it is kept.
        if (maxAdapter != null && 2 == maxAdapter.status) {
            attemptCount++;
            maxAdapter = null;
        }
        // Stored on the instance because reportClick and reportShowSuccess run later and read this
        // field.
        this.placement = placement;
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> reportShown(placement), 0);
        }
        currentAdapter.status = 4;
        fallbackIndex = loadIndex;
        state = 4;
        currentAdapter.show();
    }

    /**
     * 展示备用广告时上报
     */
    private void reportShownBackup(String placement) {
        if (currentAdapter != null) {
            AdsManager.aHlSwRt(requestId, adPosition, currentAdapter.getADT(), currentAdapter.getPriority(), adUnitId, placement, currentAdapter.getCreativeID());
        }
    }

    /**
     * 健康度上报（onShowPaidValueReady 时）
     */
    private void reportShowSuccess() {
        if (currentAdapter != null) {
            AdsManager.aHlSwSc(requestId, adPosition, currentAdapter.getADT(), currentAdapter.getPriority(), adUnitId, placement, getCurrentPriorityValue(), currentAdapter.getCreativeID());
        }
    }

    /**
     * 健康度上报（onShowClicked 时）
     */
    private void reportClick() {
        if (currentAdapter != null) {
            AdsManager.aHlSwCi(requestId, adPosition, currentAdapter.getADT(), currentAdapter.getPriority(), adUnitId, placement, getCurrentPriorityValue(), currentAdapter.getCreativeID());
        }
    }

    /**
     * 校验该广告类型是否允许加载
     */
    @Override
    @Nullable
    public final AdError2 getPendingError() {
        // With no adConfig, because initConfig found no config, every load is refused with 101.
        if (adConfig == null) {
            return new AdError2(101, "checkLoadAd unknown error, not init second");
        }
        // States 0, 3 and 5 fall through to null and allow a load; 1, 2 and 4 give 111 to 113;
        // anything else gives 101. For example, after showAd sets state 4 a load gets 113 until
        // reset() sets 0.
        switch (state) {
            case 0:
                break;
            case 1:
                return new AdError2(111, "ad is loading");
            case 2:
                return new AdError2(112, "ad already loaded");
            case 3:
                break;
            case 4:
                return new AdError2(113, "ad is playing");
            case 5:
                break;
            default:
                return new AdError2(101, "checkLoadAd unknown error");
        }

        return null;
    }

    /**
     * 获取瀑布流加载状态
     */
    @Override
    public final int getWaterfallState() {
        // amazonAdapter status 1, 4 or 6 wins over everything, even a missing adConfig; its other
        // statuses fall through.
        if (amazonAdapter != null) {
            switch (amazonAdapter.status) {
                case 1:
                    return 1;
                case 4:
                    return 4;
                case 6:
                    return 6;
            }
        }
        if (adConfig == null) {
            return 6;
        }
        // Past initIndex, a maxAdapter at status 2 returns 2 at once, and loaders are judged
        // against fallbackIndex so rounds already shown are ignored.
        if (loadIndex > initIndex) {
            if (maxAdapter != null) {
                switch (maxAdapter.status) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    case 4:
                        return 4;
                    case 6:
                        return 6;
                }
            }

            if (!loadingAdapters.isEmpty()) {
                boolean loading = false;
                for (MA2BaseAdapter adapter : loadingAdapters) {
                    // Only an adapter from a round newer than the last shown one counts as
                    // loading.
                    if (adapter.getLoadIndex() > fallbackIndex) {
                        loading = true;
                        break;
                    }
                }
                // Worked case: fallbackIndex 2, one loader at index 3, bestAdapter at index 2
                // gives loading true and an old bestAdapter, so 1; with bestAdapter at index 3 the
                // result is 2 whatever is loading.
                if (bestAdapter != null) {
                    if (bestAdapter.getLoadIndex() <= fallbackIndex) {
                        return (loading ? 1 : 0);
                    } else {
                        return 2;
                    }
                }
                if (loading) {
                    return 1;
                }
                return 3;
            }
            if (bestAdapter != null) {
                if (bestAdapter.getLoadIndex() <= fallbackIndex) {
                    return 0;
                } else {
                    return 2;
                }
            }
            return 3;

        } else {
            if (maxAdapter != null) {
                switch (maxAdapter.status) {
                    case 1:
                        return 1;
                    case 4:
                        return 4;
                    case 6:
                        return 6;
                }
            }

            // Up to initIndex, any adapter still loading returns 1 even when bestAdapter is
            // already set.
            if (!loadingAdapters.isEmpty()) {
                return 1;
            }
        }

        // Reached only from the branch where loadIndex is at most initIndex and nothing is
        // loading.
        if (bestAdapter != null) {
            return 2;
        }
        if (maxAdapter != null && 2 == maxAdapter.status) {
            return 2;
        }
        return 3;
    }

    /**
     * 开启健康度上报时异步上报
     */
    @Override
    public final void onShowClicked() {
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(this::reportClick, 0);
        }
    }

    /**
     * 异步展示广告
     */
    public final void scheduleShow(String placement) {
        // Adapter choice and show() always happen on the main thread, whatever thread calls this.
        TaskExecutor.postToMainThread(() -> showAd(placement), 0);
    }

    /**
     * 是否可以展示广告
     */
    public final boolean isReadyToShow() {
        // When bestAdapter is set, its isReady() alone is the answer and maxAdapter is not
        // consulted, matching showAd's order.
        if (state != 2) { return false; }
        if (loadIndex > initIndex) {
            if (bestAdapter != null) {
                return bestAdapter.isReady();
            } else {
                return maxAdapter != null && 2 == maxAdapter.status && maxAdapter.isReady();
            }
        }

        // Up to initIndex, any adapter still loading makes the answer false.
        if (!loadingAdapters.isEmpty()) {
            return false;
        } else {
            if (bestAdapter != null) {
                return bestAdapter.isReady();
            } else {
                return maxAdapter != null && 2 == maxAdapter.status && maxAdapter.isReady();
            }
        }
    }

    /**
     * 开启健康度上报时异步上报
     */
    @Override
    public final void onShowPaidValueReady() {
        if (MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(this::reportShowSuccess, 0);
        }
    }

    @Override
    public final void onShowStarted() {
        waitForPaidValue((short) 0, (short) 1000);
    }

    /**
     * Back to idle, so the next load can start a new round.
     */
    public final void reset() {
        state = 0;
    }
}
