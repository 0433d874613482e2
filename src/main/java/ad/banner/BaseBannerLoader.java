/*
 * Handles the per-adapter load results of a banner slot and decides when its load round is over.
 * onMaxAdapterLoaded, onConfigAdapterLoaded and onAdapterFailed mark the adapter finished and
 * update bestAdapter and loadingAdapters. The first finishes the round itself, and the other two
 * call checkLoadComplete. Every path that ends a round sets errorReported before calling onLoaded
 * or onLoadFailed, so later callbacks cannot end it again. Health reports go to a handler thread
 * when MJSDK enables them, and per-adapter reports also need the line-item flag.
 */
package ad.banner;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.facebook.analytics.hub.AdsManager;

import app.ads.AdError2;

/**
 * 横幅槽位基类。
 * - 处理 MAX 与其他适配器的加载成功/失败；
 * - 保留已加载适配器中优先级最高的一个；
 * - 判断本轮加载是否结束，并上报健康度。
 */
public abstract class BaseBannerLoader extends WaterfallLoader {

    /// 赚最多钱的
    public @Nullable MA2BaseAdapter bestAdapter;

    public BaseBannerLoader(@NonNull final String adUnitId, @NonNull final Activity activity) {
        super(adUnitId, activity);
    }

    @Override
    public final void onMaxAdapterLoaded(@NonNull final MA2MaxAdapter adapter) {
        // getLoadEnd makes each adapter's result count once; a second callback for the same
        // adapter is ignored.
        if (adapter.getLoadEnd()) {
            return;
        }
        adapter.status = 2;
        adapter.setLoadEnd(true);
        if(MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> reportLoadedMax(adapter), 0);
        }
        // requestConfig gets the adapter's test priority on the first success of every max
        // adapter, before the round-completion check.
        requestConfig(adapter.getTestPriority());
        // 1. 本轮已结束或序号未超过初始序号就不继续
        if (errorReported || loadIndex <= initIndex) {
            return;
        }

        // errorReported is set on success as well as failure; it is the guard that stops a second
        // onLoaded or onLoadFailed.
        errorReported = true;
        if(MJSDK.getIsUseAdHealth()) {
            TaskExecutor.instance.postToHandlerThreadInternal(this::reportLoadEnd, 0);
        }

        onLoaded();
    }

    private void reportLoadedMax(final MA2MaxAdapter adapter) {
        AdsManager.aHlLILSc(
                requestId,adPosition,
                adapter.getADT(), adapter.getPriority(), adUnitId, adapter.getLoadLatencyMs()
        );
    }

    private void reportLoadEnd() {
        AdsManager.aHlLSc(
                requestId,adPosition,
                adUnitId, false, getElapsedTime()
        );
    }

    @Override
    public final void onAdapterFailed(@NonNull final MA2BaseAdapter adapter, @NonNull final String error) {
        if (adapter.getLoadEnd()) {
            return;
        }
        // The adapter leaves loadingAdapters even if its load index is not above fallbackIndex,
        // but only an adapter above it can end the round.
        adapter.status = 3;
        adapter.setLoadEnd(true);
        if(MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> reportFailed(adapter, error), 0);
        }
        loadingAdapters.remove(adapter);
        if (adapter.getLoadIndex() <= fallbackIndex) {
            return;
        }

        checkLoadComplete();
    }

    private void reportFailed(final MA2BaseAdapter adapter, final String error) {
        AdsManager.aHlLILFl(
                requestId,adPosition,
                adapter.getADT(), adapter.getPriority(), adUnitId, error,
                adapter.getLoadLatencyMs()
        );
    }

    @Override
    public final void onConfigAdapterLoaded(@NonNull final MA2BaseAdapter adapter) {
        if (adapter.getLoadEnd()) {
            return;
        }
        adapter.status = 2;
        adapter.setLoadEnd(true);
        if(MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> reportLoaded(adapter), 0);
        }
        // 保留优先级（相同时比较第二优先级）最高的适配器
        if (null == bestAdapter) {
            bestAdapter = adapter;
        } else if (adapter.getPriority() > bestAdapter.getPriority()) {
            bestAdapter = adapter;
        } else if (adapter.getPriority() == bestAdapter.getPriority()) {
            if (adapter.getPriority2() > bestAdapter.getPriority2()) {
                bestAdapter = adapter;
            }
        }
        // Removal comes before checkLoadComplete so that an empty loadingAdapters can end the
        // round.
        loadingAdapters.remove(adapter);
        checkLoadComplete();
    }

    private void reportLoaded(final MA2BaseAdapter adapter) {
        AdsManager.aHlLILSc(
                requestId,adPosition,
                adapter.getADT(), adapter.getPriority(), adUnitId, adapter.getLoadLatencyMs()
        );
    }

    public final void checkLoadComplete() {
        if (errorReported) {
            return;
        }
        // Here any loaded bestAdapter or maxAdapter ends the round as a success at once, without
        // waiting for other adapters, while failure needs no adapter above fallbackIndex to be
        // loading. Example: fallbackIndex 2 and loadingAdapters holding only index 2 leave
        // stillLoading false, so onLoadFailed fires.
        if (loadIndex > initIndex) {
            // 有可用的MAX广告，否则等待
            if(null == bestAdapter && (null == maxAdapter || 2 != maxAdapter.status)) {
                // 如果等待队列中的优先级没有比当前高的，则说明全部失败了。否则就等着
                boolean stillLoading = false;
                if (loadingAdapters.isEmpty()) {
                    // 如果没有需要加载的适配器，则说明加载失败了
                    errorReported = true;
                    if(MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.instance.postToHandlerThreadInternal(this::reportFailedNoAdapter, 0);
                    }

                    onLoadFailed(new AdError2(101, "load failed"));
                    return;
                }

                for (MA2BaseAdapter adapter : loadingAdapters) {
                    if (adapter.getLoadIndex() > fallbackIndex) {
                        stillLoading = true;
                        break;
                    }
                }

                if (!stillLoading) {
                    errorReported = true;
                    if(MJSDK.getIsUseAdHealth()) {
                        TaskExecutor.instance.postToHandlerThreadInternal(
                            this::reportFailedFallback,
                            0
                        );
                    }
                    onLoadFailed(new AdError2(101, "load failed"));
                }
                return;
            }

            errorReported = true;
            if(MJSDK.getIsUseAdHealth()) {
                TaskExecutor.instance.postToHandlerThreadInternal(
                    this::reportNoFill,
                    0
                );
            }
            onLoaded();

            return;
        }

        // 全部加载结束
        if (loadingAdapters.isEmpty()) {
            if (null == bestAdapter && (null == maxAdapter || 2 != maxAdapter.status)) {
                errorReported = true;
                if(MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.instance.postToHandlerThreadInternal(
                        this::reportAllFailed,
                        0
                    );
                }
                onLoadFailed(new AdError2(101, "load failed"));
                return;
            }
            errorReported = true;
            if(MJSDK.getIsUseAdHealth()) {
                TaskExecutor.instance.postToHandlerThreadInternal(
                    this::reportSuccessFinal,
                    0
                );
            }
            onLoaded();
        }
    }

    /**
     * Each report helper runs on the handler thread and passes requestId, adPosition, adUnitId and
     * getElapsedTime() to AdsManager; the three failure helpers send identical arguments.
     */
    private void reportNoFill() {
        AdsManager.aHlLSc(
                requestId,adPosition,
                adUnitId, false, getElapsedTime()
        );
    }

    private void reportAllFailed() {
        AdsManager.aHlLFl(
                requestId,adPosition,
                adUnitId, "load failed", getElapsedTime()
        );
    }

    private void reportFailedNoAdapter() {
        AdsManager.aHlLFl(
                requestId,adPosition,
                adUnitId, "load failed", getElapsedTime()
        );
    }

    private void reportFailedFallback() {
        AdsManager.aHlLFl(
                requestId,adPosition,
                adUnitId, "load failed", getElapsedTime()
        );
    }

    private void reportSuccessFinal() {
        AdsManager.aHlLSc(
                requestId,adPosition,
                adUnitId, true, getElapsedTime()
        );
    }
}
