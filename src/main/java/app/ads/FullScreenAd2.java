/*
 * Adds a check-then-load and show-when-ready flow on top of BaseAd for ads that load first and
 * show later. checkLoadAd reads state: idle 0, failed 3 and expired 5 move to loading 1 and post
 * the subclass's startLoad to the main thread, while loading, loaded, playing and unknown states
 * post an error through onAdLoadFailed instead. show posts showIfReady, which shows only when
 * state is 2 and isReady agrees, setting state 4 before doShow. Leaving loading or playing goes
 * through BaseAd's on* methods such as onLoaded and onClosed.
 */
package app.ads;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 全屏广告抽象基类。
 * 封装加载-展示-回调的生命周期，子类实现具体的加载与展示。
 */
public abstract class FullScreenAd2 extends BaseAd {

    // ==================== 字段 ====================

    @Nullable
    public String placement;

    /** 广告数据载体 */
    @Nullable
    public Object adData = null;

    // ==================== 构造 ====================

    /** 广告数据状态，consumeAdData() 后为 3 */
    public int loadPhase = 0;

    public FullScreenAd2(@NonNull String adUnitId,
                           @NonNull Activity activity) {
        super(adUnitId, activity);
    }

    // ==================== 子类需实现的方法 ====================

    /** 执行实际的广告加载 */
    public abstract void startLoad();

    /** 执行实际的广告展示 */
    public abstract void doShow(String placement);

    /** 广告是否已就绪可展示 */
    public abstract boolean isReady();

    /** 释放资源 */
    public abstract void release();

    /** 清空广告数据并标记为已消费 */
    public final void consumeAdData(@Nullable Object data) {
        this.adData = null;
        loadPhase = 3;
    }

    // ==================== 用户 API ====================

    /**
     * 展示广告。
     */
    public final void show(String placement) {
        // State is read when the posted task runs on the main thread, not when show is called.
        TaskExecutor.postToMainThread(() -> showIfReady(placement), 0);
    }

    // ==================== 内部逻辑 ====================

    private void notifyError(AdError2 error) {
        // Errors from checkLoadAd use the load-failed callback but leave state and failCount
        // unchanged, unlike BaseAd.onLoadFailed.
        if (listener != null) listener.onAdLoadFailed(adUnitId, error);
    }

    private void showIfReady(String placement) {
        if (2 == state) {
            if (isReady()) {
                // State becomes 4 before doShow, so a checkLoadAd arriving during the show is
                // rejected with 113.
                state = 4;
                doShow(placement);
            } else {
                // Loaded but not ready: onShowFailed resets state to 0 and posts the callback.
                onShowFailed(new AdError2(114, "ads not ready to show"));
            }
        } else {
            // In every other state the listener is called directly, since this already runs on the
            // main thread, and state is left as it was.
            if (listener != null) {
                listener.onAdShowFailed(this, new AdError2(114, "ads not ready to show"));
            }
        }
    }

    /** 检查状态，可加载时发起加载，否则回调加载失败 */
    public final void checkLoadAd() {
        AdError2 error = null;
        // Example: after onLoadFailed state is 3, so no error is set and state becomes 1; a second
        // call before the load ends sees 1 and gets error 111.
        switch (state) {
            case 0:
                break;
            case 3:
                break;
            case 4:
                error = new AdError2(113, "ad is playing");
                break;
            case 1:
                error = new AdError2(111, "ad is loading");
                break;
            case 2:
                error = new AdError2(112, "ad already loaded");
                break;
            case 5:
                break;
            default:
                error = new AdError2(101, "checkLoadAd unknown error");
                break;
        }

        if (null == error) {
            state = 1;
            TaskExecutor.postToMainThread(this::startLoad, 0);
        } else {
            // error is reassigned in the switch, so the lambda captures this effectively final
            // copy.
            AdError2 loadError = error;
            TaskExecutor.postToMainThread(() -> notifyError(loadError), 0);
        }
    }

}
