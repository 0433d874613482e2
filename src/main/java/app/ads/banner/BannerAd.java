package app.ads.banner;

import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.BaseAd;

/**
 * 横幅广告抽象基类。
 *
 * <p>封装所有横幅广告共有的生命周期管理：
 * 加载调度、显示 / 隐藏、销毁、暂停 / 恢复。
 * 全屏广告对应的加载+展示模型不同，由 {@link app.ads.FullScreenAd2} 独立实现。
 */
public abstract class BannerAd extends BaseAd {

    // ==================== 字段 ====================

    /** 广告 View 引用 */
    public @Nullable View adView = null;

    /** 0=空 1=setAdData设置 2=loadAd请求中 3=adView就绪可show */
    public int loadPhase = 0;

    /**
     * 广告数据载体。
     * 加载完成后消费（置 null）。
     */
    public @Nullable Object adData = null;

    // ==================== 构造 ====================

    public BannerAd(@NonNull String adUnitId,
                      @NonNull Activity activity,
                      @Nullable ViewGroup adView) {
        super(adUnitId, activity);
        this.adView = adView;
    }

    // ==================== 子类需实现的抽象方法 ====================

    /** 暂停已播放的广告 */
    public abstract void pauseView();

    /** 加入广告数据载体 */
    public void setAdData(@Nullable Object data) {
        storeAdData(data);
    }

    /** 存入广告数据，loadPhase 置为 1 */
    public void storeAdData(@Nullable Object data) {
        // Phase 1 means data is waiting. A subclass moves it to 2 when a request uses the data,
        // and to 3 once that load succeeds.
        this.adData = data;
        loadPhase = 1;
    }

    /** 恢复已暂停的广告 */
    public abstract void resumeView();

    /** 执行实际的广告加载请求（由 load() 调用） */
    public abstract void loadRequest();

    /** 销毁广告 View */
    public abstract void destroyView(@NonNull View view);

    // ==================== 用户 API ====================

    public final @Nullable View getAdView() {
        return adView;
    }

    /** 广告是否已就绪可展示 */
    public boolean isAdReady() {
        // By default the banner is never ready. Subclasses that can ask their view override this.
        return false;
    }

    /**
     * 加载广告。
     */
    public final void load() {
        TaskExecutor.postToMainThread(this::loadInternal, 0);
    }

    /** 显示广告 */
    public final void show() {
        TaskExecutor.postToMainThread(this::showViewNow, 0);
    }

    /** 隐藏广告 */
    public final void hide() {
        TaskExecutor.postToMainThread(this::hideViewNow, 0);
    }

    /** 销毁广告并释放资源 */
    public final void destroy() {
        TaskExecutor.postToMainThread(this::removeView, 0);
    }

    // ==================== 内部逻辑 ====================

    private void loadInternal() {
        // Loading (1) is set just before the subclass request. A synchronous failure inside
        // loadRequest overwrites it with 3.
        state = 1;
        loadRequest();
    }

    private void showViewNow() {
        if (adView != null) adView.setVisibility(View.VISIBLE);
    }

    private void hideViewNow() {
        // GONE rather than INVISIBLE, so the hidden banner gives up its layout space.
        if (adView != null) adView.setVisibility(View.GONE);
    }

    private void removeView() {
        if (adView != null) {
            // The view is detached from its parent before it is destroyed. adView is then cleared,
            // so a repeated destroy finds nothing to remove.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            destroyView(adView);
            adView = null;
        }
    }
}
