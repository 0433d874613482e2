/*
 * Rotates banner ads between two BannerAdapterSlot instances that share one container view.
 * Loading is driven by loadListener: every finished load schedules the next loadCurrent after a
 * back-off taken from intervalsMs, and every show resets the back-off and moves currentIndex on.
 * Display is driven by a refresh timer: scheduleRefresh arms one pending refresh guarded by
 * refreshScheduled, and refresh calls showBanner, which picks a ready slot, moves its view into
 * the container and re-arms the timer. start, destroy, pause, refreshAfter, scheduleLoad and
 * scheduleShow post their work to the main thread through TaskExecutor, and pendingRefresh carries
 * a refresh missed while paused over to resume.
 */
package ad.banner;

import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.ma2.MA2BannerViewKeepOne;
import com.calratec.sdk.ma2.adapters.max.MA2MaxBannerViewManager;
import com.facebook.analytics.hub.AdsManager;

import event.AdEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;

/**
 * 横幅管理器：
 * - 管理两个 {@link BannerAdapterSlot}，轮流加载；
 * - 有就绪的槽位时把它的横幅视图放进容器展示；
 * - 按刷新间隔（或保底价配置的间隔）定时切换展示；
 * - 加载结束后按递增的等待时间安排下一次加载。
 */
public final class BannerManager {

    /// 广告点位ID
    @NonNull public final String adUnitId;

    /**
     * Shared by both slots: each slot measures its size from it, and showBanner swaps the visible
     * banner view inside it.
     */
    @NonNull public final MA2BannerViewKeepOne container;

    /**
     * Receives the events that loadListener and showBanner forward; paidListener receives what
     * paidRelay passes on from the slots.
     */
    @Nullable public AdCallback listener;
    @Nullable public AdEventListener paidListener;

    /**
     * False after pause or release; while false, refresh, onAdLoaded and onAdShown record
     * pendingRefresh instead of showing.
     */
    public boolean active = true;

    // 本轮刷新时是否错过显示（未到时留给到时刷新；若未安排到时，则 resume 立即兜底）
    public boolean pendingRefresh = false;

    // 单次刷新调度门闩：同轮最多一次（任一适配器触发）
    public boolean refreshScheduled = false;

    // 当前要加载的槽位序号，每次展示后加1
    public int currentIndex = 0;

    // 当前使用的广告序号
    public int shownIndex = -1;

    // 每加载成功或失败加1，展示后清零；用于选择下一次加载的等待时间
    public int failCount = 0;

    /// 竞价索引
    public short cursor = 0;

    /**
     * Holds exactly two slots after construction until release empties it.
     */
    @NonNull public ArrayList<BannerAdapterSlot> banners = new ArrayList<>();

    /// 倒计时
    public short refreshIntervalSec = 15;

    /// 保底check
    public float delaySec = 0f;

    /**
     * Every slot reports here; besides forwarding events to listener, these callbacks drive the
     * load back-off and the refresh timer.
     */
    @NonNull public AdCallback loadListener = new AdCallback() {
        @Override
        public final void onAdLoaded(@NonNull final BaseAd ad) {
            if (ad instanceof BannerAdapterSlot) {
                String placementId = ((BannerAdapterSlot) ad).placementId;
                if (!StringChecks.isEmpty(placementId)) {
                    // placementId is the slot's position ("0" or "1", set in the constructor), so
                    // currentIndex now points at the slot that just loaded.
                    currentIndex = Integer.parseInt(placementId);
                }
            }
            // This counts successes as well as failures. Every finished load lengthens the next
            // wait until a show resets the count in onAdShown.
            failCount++;
            if (active) {
                // While a refresh is already armed the event is not forwarded to listener, and
                // refreshAfter below does nothing because scheduleRefresh returns on the latch.
                if (!refreshScheduled) {
                    if (null != listener) {
                        listener.onAdLoaded(ad);
                    }
                }
                refreshAfter(delaySec);
            } else {
                // 暂停：记为本轮错过，留给 resume 展示（已安排到时刷新的除外）
                if (!refreshScheduled) pendingRefresh = true;
            }
            // The back-off index is failCount - 1 clamped to the list: failCount 1 waits 2000 ms,
            // failCount 4 waits 16000 ms, and from 6 onward every wait is 64000 ms.
            int index = failCount - 1;
            if (index >= intervalsMs.size()) index = intervalsMs.size() - 1;
            if (index < 0) index = 0;
            TaskExecutor.instance.postToMainThread(this::scheduleLoadOnLoaded, intervalsMs.get(index));
        }

        private void scheduleLoadOnLoaded() {
            scheduleLoad();
        }

        @Override
        public final void onAdLoadFailed(@NonNull final String adUnitId, @NonNull final AdError2 error) {
            // Unlike onAdLoaded, a failure while inactive does not set pendingRefresh, and
            // listener always receives a new code 101 error rather than the slot's error.
            failCount++;
            if (active) {
                if (!refreshScheduled) {
                    if (null != listener) {
                        listener.onAdLoadFailed(adUnitId, new AdError2(101, "load banner failed"));
                    }
                }
                refreshAfter(delaySec);
            } //else nothing to do

            int index = failCount - 1;
            if (index >= intervalsMs.size()) index = intervalsMs.size() - 1;
            if (index < 0) index = 0;
            TaskExecutor.instance.postToMainThread(this::scheduleLoadOnFailed, intervalsMs.get(index));
        }

        private void scheduleLoadOnFailed() {
            scheduleLoad();
        }

        @Override
        public final void onAdExpired(@NonNull final BaseAd ad) {
            if (null != listener) {
                listener.onAdExpired(ad);
            }
        }

        @Override
        public final void onAdShowFailed(@NonNull final BaseAd ad, @NonNull final AdError2 error) {
            if (null != listener) {
                listener.onAdShowFailed(ad, error);
            }
        }

        @Override
        public final void onAdClicked(@NonNull final BaseAd ad) {
            if (null != listener) {
                listener.onAdClicked(ad);
            }
        }

        @Override
        public final void onAdRewarded(@NonNull final BaseAd ad) {
            if (null != listener) {
                listener.onAdRewarded(ad);
            }
        }

        @Override
        public final void onAdClosed(@NonNull final BaseAd ad) {
            if (null != listener) {
                listener.onAdClosed(ad);
            }
        }

        @Override
        public final void onAdShown(@NonNull final BaseAd ad) {
            // A show restarts the back-off and moves loading to the next slot, which is requested
            // at once rather than after an interval.
            failCount = 0;
            currentIndex++;
            scheduleLoad();
            if (active) {
                if (!refreshScheduled) {
                    scheduleShow();
                }
                refreshAfter(delaySec);
            } else {
                // 暂停：记为本轮错过，不安排到时刷新（留给 resume 兜底）
                if (!refreshScheduled) pendingRefresh = true;
            }
        }
    };

    /**
     * Back-off waits in milliseconds, doubling from 2 s to 64 s; Arrays.asList makes the list
     * fixed-size.
     */
    @NonNull public final List<Integer> intervalsMs = Arrays.asList(2 * 1000, 4 * 1000, 8 * 1000,
            16 * 1000, 32 * 1000, 64 * 1000);

    @NonNull public AdEventListener paidRelay = adEvent -> {
        if (null != paidListener) {
            paidListener.onPaidEvent(adEvent);
        }
    };

    /**
     * Tells MA2MaxBannerViewManager to expect two banners, then builds two slots on the same
     * container, each wired to both loadListener and paidRelay and given placement id "0" or "1",
     * which onAdLoaded later parses back into an index.
     */
    public BannerManager(@NonNull final String adUnitId, @NonNull final Activity activity, @NonNull final MA2BannerViewKeepOne container) {
        this.adUnitId = adUnitId;
        this.container = container;
        MA2MaxBannerViewManager.getInstance().setBannerCount((short) 2);
        for (short i = 0; i < 2; i++) {
            final BannerAdapterSlot banner = new BannerAdapterSlot(adUnitId, activity, container);
            banner.setListener(loadListener);
            banner.setListener(paidRelay);
            banner.setPlacementId(Short.toString(i));
            banners.add(banner);
        }
    }

    public final void start() {
        // resume shows and re-arms the timer only when pendingRefresh is set; on a fresh manager
        // it only sets active.
        TaskExecutor.instance.postToMainThread(this::resume, 0);
    }

    public final void destroy() {
        TaskExecutor.instance.postToMainThread(this::release, 0);
    }

    private void release() {
        // 停止刷新循环，清空监听、槽位和容器中的视图
        active = false;
        listener = null;
        paidListener = null;
        banners.clear();
        container.removeAllViews();
    }

    public final void refreshAfter(float delaySec) {
        // scheduleRefresh ignores the call if a refresh is already armed or the manager is
        // inactive, so callers may call this freely.
        TaskExecutor.instance.postToMainThread(() -> scheduleRefresh(delaySec), 0);
    }

    private void scheduleRefresh(float delaySec) {
        // 单门闩：本轮只允许一次刷新调度（统一由计时时间）
        if (refreshScheduled) return;
        if (!active) return;

        refreshScheduled = true;
        // A delaySec of exactly 0 falls back to refreshIntervalSec: 0 gives 15 * 1000 = 15000 ms,
        // while 7.5 gives 7500 ms.
        long delayMs = refreshIntervalSec * 1000L;
        if (0.0f != delaySec) {
            delayMs = (long) (delaySec * 1000f);
        }
        TaskExecutor.instance.postToMainThread(this::refresh, delayMs);
    }

    private void refresh() {
        // 门闩允许本轮的这次刷新
        refreshScheduled = false;
        if (active) {
            scheduleShow();
            refreshAfter(delaySec);
        } else {
            pendingRefresh = true;
        }
    }

    private void resume() {
        active = true;

        if (pendingRefresh) {
            pendingRefresh = false;
            scheduleShow();
            refreshAfter(delaySec);
        }
    }

    public final void pause() {
        TaskExecutor.instance.postToMainThread(this::markPaused, 0);
    }

    private void markPaused() {
        // Only active changes; an already armed refresh still fires and then records
        // pendingRefresh.
        active = false;
    }

    private void loadCurrent() {
        if (banners.isEmpty()) return;
        // currentIndex wraps to 0 once it reaches the slot count, for example 2 after two shows
        // becomes 0.
        if (currentIndex >= banners.size()) {
            currentIndex = 0;
        }
        BannerAdapterSlot banner = banners.get(currentIndex);

        final int state = banner.getWaterfallState();
        // Codes 1, 2 and 6 from getWaterfallState skip the load, as does the slot whose view is in
        // the container (shownIndex).
        if (state == 1 || state == 2 || state == 6) {
            return;
        }

        if (currentIndex == shownIndex) return;
        banner.startLoading();
    }

    private void showBanner() {
        if (banners.isEmpty()) return;

        // vIndex starts at the slot after the shown one and startIndex is the shown one (0 if
        // none); other slots are tried first and the shown slot last. With two slots and
        // shownIndex 0, step 1 is skipped, the loop checks slot 1 and stops when vIndex wraps to
        // 0, and step 3 checks slot 0 again.
        int vIndex = shownIndex;
        if (-1 != shownIndex) {
            vIndex += 1;
            if (vIndex >= banners.size()) {
                vIndex = 0;
            }
        } else {
            vIndex = 0;
        }
        int startIndex = shownIndex;
        if (-1 == startIndex) {
            startIndex = 0;
        }

        View adView = null;
        BannerAdapterSlot showAdapterSlot = null;

        BannerAdapterSlot adapterSlot;
        boolean bShow;
        // vIndex equals startIndex only before the first show (or with a single slot), so slot 0
        // is tried first.
        if (vIndex == startIndex) {
            // 1.先找当前下一个的
            adapterSlot = banners.get(vIndex);
            bShow = adapterSlot.isReady();
            if (bShow) {
                adView = takeBannerView(adapterSlot);
                showAdapterSlot = adapterSlot;
            } else {
                vIndex += 1;
                if (vIndex >= banners.size()) {
                    vIndex = 0;
                }
            }
        } else {
            bShow = false;
        }

        // 2.不显示找个现在用的
        if (!bShow) {
            while (vIndex != startIndex) {
                adapterSlot = banners.get(vIndex);
                bShow = adapterSlot.isReady();
                if (bShow) {
                    adView = takeBannerView(adapterSlot);
                    showAdapterSlot = adapterSlot;
                    break;
                } else {
                    vIndex += 1;
                    if (vIndex >= banners.size()) {
                        vIndex = 0;
                    }
                }
            }

            // 3.没有的就用上次最后的
            if (!bShow) {
                adapterSlot = banners.get(vIndex);
                bShow = adapterSlot.isReady();
                if (bShow) {
                    adView = takeBannerView(adapterSlot);
                    showAdapterSlot = adapterSlot;
                }
            }
        }

        // If no slot is ready, listener gets a code 101 failure and shownIndex, currentIndex and
        // failCount stay as they were.
        if (null == adView) {
            // 4.肯定有错误
            if (null != listener) {
                listener.onAdLoadFailed(adUnitId, new AdError2(101, "load banner failed"));
            }
        } else {
            shownIndex = vIndex;

            // Only one banner view is in the container at a time; it is centered horizontally and
            // pinned to the bottom or top edge depending on isBrBtm().
            container.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            if (AdsManager.getInstance().isBrBtm()) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }
            container.addView(adView, params);
            if (null != listener) {
                listener.onAdShown(showAdapterSlot);
            }

            // 每次广告显示出来，都会触发一次下次加载
            // (of the next slot, with the back-off restarted)
            failCount = 0;
            currentIndex++;
            scheduleLoad();
        }
    }

    /**
     * Moves the slot's displayable adapter into currentAdapter and returns its view, after
     * destroying the view of the adapter shown before. bestAdapter wins over maxAdapter when both
     * are loaded; the chosen adapter gets status 4, the slot gets state 4 and fallbackIndex takes
     * the current loadIndex, which getWaterfallState and checkLoadComplete use to tell later loads
     * apart. cursor rises by one when bestAdapter is shown while maxAdapter is also loaded, in
     * which case maxAdapter is cleared, and resets to 0 when maxAdapter is shown.
     */
    @Nullable
    public final View takeBannerView(@NonNull final BannerAdapterSlot banner) {
        View view = null;
        short nextCursor = cursor;
        if (null != banner.bestAdapter && 2 == banner.bestAdapter.status
                && banner.bestAdapter.getBannerView() != null) {
            // 销毁当前展示的广告
            if (null != banner.currentAdapter) {
                banner.currentAdapter.status = 0;
                banner.currentAdapter.destroyBannerView();
            }
            banner.currentAdapter = banner.bestAdapter;
            banner.bestAdapter = null;

            // MAX 也已加载：计数加1并清空
            if (null != banner.maxAdapter && 2 == banner.maxAdapter.status) {
                nextCursor += 1;
                banner.maxAdapter = null;
            }
            banner.waitForPaidValue((short) 0, (short) 200);

            banner.currentAdapter.status = 4;
            banner.fallbackIndex = banner.loadIndex;
            banner.state = 4;
            view = banner.currentAdapter.getBannerView();
        } else if (null != banner.maxAdapter && 2 == banner.maxAdapter.status && banner.maxAdapter.getBannerView() != null) {
            // 1. 目前用的销毁
            if (null != banner.currentAdapter) {
                banner.currentAdapter.status = 0;
                banner.currentAdapter.destroyBannerView();
            }
            banner.currentAdapter = banner.maxAdapter;
            // 2. max 优先级一定最高吧
            nextCursor = 0;
            // 3. 重新赋值
            banner.waitForPaidValue((short) 0, (short) 200);

            banner.maxAdapter.status = 4;
            banner.fallbackIndex = banner.loadIndex;
            banner.state = 4;
            view = banner.maxAdapter.getBannerView();
        }

        // 按展示前的竞价索引查询下次刷新的间隔
        if (view != null) {
            // Example: cursor 1 and floor keys "0" and "2" mapping to 10 and 20 select key "0", so
            // delaySec becomes 10 and the next refresh waits 10 s; a result of 0 falls back to
            // refreshIntervalSec.
            delaySec = banner.getFloorPrice(cursor);
        }
        // When no view was found, nextCursor still equals cursor, so it stays unchanged.
        cursor = nextCursor;
        return view;
    }

    public final void scheduleLoad() {
        TaskExecutor.instance.postToMainThread(this::loadCurrent, 0);
    }

    public final void scheduleShow() {
        TaskExecutor.instance.postToMainThread(this::showBanner, 0);
    }
}
