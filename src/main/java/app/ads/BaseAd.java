/*
 * Holds the ad unit id, host activity, state code and load timing that every ad type shares, and
 * turns lifecycle events into listener callbacks. Each public on* method first updates state, and
 * failCount for load results, on the calling thread. Then, only when a listener is set, it posts a
 * private dispatch method to the main thread with zero delay. That dispatch method checks the
 * listener again before calling it. Subclasses and adapter callbacks call the on* methods, and
 * setListener may be called at any time.
 */
package app.ads;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 广告基类，所有广告类型继承此类。
 * 封装状态管理、回调分发等公共逻辑。
 */
public abstract class BaseAd {

    // ==================== 基础字段 ====================

    @NonNull
    public final String adUnitId;
    @NonNull
    public final Activity activity;

    /**
     * Set afresh for each load attempt by subclasses such as AdMobBanner, which store a random
     * UUID here to tag analytics reports; null until the first load.
     */
    @Nullable
    public String requestId;

    /** 当前广告状态：0 空闲，1 加载中，2 已加载，3 加载失败，4 播放中，5 已展示 */
    public int state = 0;

    /** 最后一次加载广告的时间戳（用于统计加载耗时） */
    public long loadTime = 0;

    /** 连续加载失败次数，成功后重置为 0 */
    public int failCount = 0;

    @Nullable
    public AdCallback listener = null;

    // ==================== 构造 ====================

    public BaseAd(@NonNull String adUnitId, @NonNull Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    // ==================== 主线程回调分发 ====================

    private void dispatchLoaded() {
        // Checking listener again covers setListener(null) running after the event was posted, so
        // a cleared listener receives nothing.
        if (listener != null) listener.onAdLoaded(this);
    }

    private void dispatchLoadFailed(AdError2 error) {
        if (listener != null) listener.onAdLoadFailed(adUnitId, error);
    }

    private void dispatchExpired() {
        if (listener != null) listener.onAdExpired(this);
    }

    private void dispatchShowFailed(AdError2 error) {
        if (listener != null) listener.onAdShowFailed(this, error);
    }

    private void dispatchClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    private void dispatchClosed() {
        if (listener != null) listener.onAdClosed(this);
    }

    private void dispatchPlaying() {
        if (listener != null) listener.onAdShown(this);
    }

    private void dispatchCompleted() {
        if (listener != null) listener.onAdRewarded(this);
    }

    // ==================== 状态查询 ====================

    @NonNull
    public final String getAdUnitId() {
        return adUnitId;
    }

    // ==================== 配置 ====================

    public final void setListener(@Nullable AdCallback listener) {
        this.listener = listener;
    }

    // ==================== 计时 ====================

    /** 上次加载至今已过去的毫秒数 */
    public final long getElapsedTime() {
        // A loadTime of 0 means no load has started, so the result is 0 rather than the whole
        // clock value; for example loadTime 1000 with the clock at 1750 gives 750.
        if (loadTime > 0) {
            return System.currentTimeMillis() - loadTime;
        }
        return 0;
    }

    // ==================== 事件通知 ====================

    public final void onLoadFailed(@NonNull AdError2 error) {
        // State 3 lets FullScreenAd2.checkLoadAd accept a retry, and failCount keeps rising over
        // consecutive failures until onLoaded resets it.
        state = 3;
        failCount++;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchLoadFailed(error), 0);
        }
    }

    public final void onClicked() {
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchClicked(), 0);
        }
    }

    public final void onShowFailed(@NonNull AdError2 error) {
        // A failed show returns to idle 0 rather than loaded 2, so the ad has to be loaded again
        // before another show passes showIfReady.
        state = 0;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchShowFailed(error), 0);
        }
    }

    public final void onClosed() {
        // Closing also returns to idle 0, which checkLoadAd treats as free to load.
        state = 0;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchClosed(), 0);
        }
    }
    public final void onPlaying() {
        state = 4;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchPlaying(), 0);
        }
    }
    public final void onLoaded() {
        // Only a successful load clears the consecutive failure count.
        state = 2;
        failCount = 0;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchLoaded(), 0);
        }
    }

    public final void onExpired() {
        // Expired state 5 is one of the states from which checkLoadAd starts a new load.
        state = 5;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchExpired(), 0);
        }
    }

    public final void onCompleted() {
        // Completion keeps or forces playing state 4, so a later onClosed still moves it back to
        // 0.
        if (4 != state) state = 4;
        if (listener != null) {
            TaskExecutor.postToMainThread(() -> dispatchCompleted(), 0);
        }
    }
}
