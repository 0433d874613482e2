/*
 * Runs an ad load as a waterfall. loadNext checks the state reported by the subclass and starts a
 * new request id. While attemptCount is below maxAttempts it tries an Amazon adapter, whose result
 * starts a MAX adapter; a MAX failure falls back to adapters built by reflection from a JSON
 * config fetched for a testPriority. Each stage is queued through TaskExecutor.postToMainThread
 * and polls the adapter's init status every 2 s up to a retry limit. It then starts the load and
 * arms a CountDownTimer, kept in timeoutTimers, which the success or failure callback cancels. The
 * AdapterListener objects turn adapter callbacks into status changes, stage transitions and BaseAd
 * events, and optional ad-health reports go to AdsManager on the handler thread.
 */
package ad.banner;

import app.ads.AdError2;
import app.ads.BaseAd;

import json.EventParams;
import json.JsonParamCodec;

import com.facebook.analytics.hub.AdsManager;

import event.AdEvent;
import event.AdEventListener;

import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.amazon.MA2AmazonAdapter;
import com.calratec.sdk.ma2.adapters.max.MA2MaxAdapter;
import com.calratec.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Subclasses must supply the adapters (prepareNextAdapter), the waterfall state, any pending error
 * and what happens when a MAX or config adapter loads or fails.
 */
public abstract class WaterfallLoader extends BaseAd implements AdEvent {
    /**
     * Passed with every AdsManager report and to the config lookup, so reports and config are
     * keyed by this position.
     */
    public int adPosition;
    /**
     * Within this class it is only read by the log line written when the test config comes back
     * empty.
     */
    @Nullable
    public String placementId;
    // 已开始加载流程的适配器列表
    public ArrayList<MA2BaseAdapter> loadingAdapters = new ArrayList<>();
    // 记录适配器加载超时定时器的弱引用映射
    public WeakHashMap<MA2BaseAdapter, CountDownTimer> timeoutTimers = new WeakHashMap<>();
    // 适配器加载状态的监听器
    public AdapterListener defaultListener = new AdapterListener() {
        // Hands the adapter to onAdapterLoaded before the timer is cancelled. onAdapterLoaded
        // marks the load as ended, so a timeout that fires later is ignored by the loadEnd guard.
        @Override
        public final void onLoadSuccess(@NonNull MA2BaseAdapter adapter) {
            WaterfallLoader.this.onAdapterLoaded(adapter); // 触发适配器加载成功事件
            // A missing entry is normal: the timer already fired and removed itself, or init never
            // reached status 2, so no timer was armed.
            CountDownTimer timer = WaterfallLoader.this.timeoutTimers.get(adapter);
            if (timer != null) {
                timer.cancel(); // 取消超时定时器
                WaterfallLoader.this.timeoutTimers.remove(adapter);
            }
        }

        // Any failure reported here goes through onAmazonLoadFailed, whatever the adapter type.
        // That method marks the adapter ended once and then starts the MAX stage.
        @Override
        public final void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
            WaterfallLoader.this.onAmazonLoadFailed(adapter, error); // 触发适配器加载失败事件
            CountDownTimer timer = WaterfallLoader.this.timeoutTimers.get(adapter);
            if (timer != null) {
                timer.cancel(); // 取消超时定时器
                WaterfallLoader.this.timeoutTimers.remove(adapter);
            }
        }

        // Unlike maxListener, expiry here raises no onExpired event.
        @Override
        public void onAdapterExpired(@NonNull MA2BaseAdapter adapter) {
            // 只更新状态，不触发任何加载行为
            adapter.status = 5;
        }

        // Only the adapter status changes; onShowStarted and onPlaying are not called from this
        // listener.
        @Override
        public void onAdapterShown(@NonNull MA2BaseAdapter adapter) {
            // 适配器显示时更新状态
            adapter.status = 4;
        }

        // Status 0 is also what initAndLoad treats as "not loading", so a closed adapter can be
        // re-registered on its next load.
        @Override
        public void onAdapterClosed(@NonNull MA2BaseAdapter adapter) {
            // 适配器关闭时更新状态
            adapter.status = 0;
        }

        // Resets the status the same way as a close, but reports no show failure.
        @Override
        public void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
            // 适配器错误时更新状态
            adapter.status = 0;
        }

        // Clicks reported through this listener never reach onShowClicked or onClicked.
        @Override
        public void onAdapterClicked(@NonNull MA2BaseAdapter adapter) {
        }

        @Override
        public void onAdapterRewarded() {
            // 获得奖励时不触发额外行为
        }
    };
    // MAX适配器状态监听器
    public AdapterListener maxListener = new AdapterListener() {
        // Both casts assume this listener is attached only to MA2MaxAdapter instances. The cast
        // outside the lambda throws ClassCastException on the calling thread for any other type.
        @Override
        public void onLoadSuccess(@NonNull MA2BaseAdapter adapter) {
            // The report runs on the handler thread with no delay, so it may run before or after
            // onMaxAdapterLoaded below.
            if(MJSDK.getIsUseAdHealth()) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                    MA2MaxAdapter ad = (MA2MaxAdapter) adapter;
                    // Sends this request's id, position and unit id together with the MAX
                    // waterfall, latency, ad unit and test name read from the adapter.
                    AdsManager.aHlMxLSc(WaterfallLoader.this.requestId, WaterfallLoader.this.adPosition, ad.getADT(), WaterfallLoader.this.adUnitId, ad.getMaxWaterFall(), ad.getWaterFallLatencyMs(), ad.getMaxAdunitID(), ad.getMaxTestName());
                }, 0);
            }

            // Unlike onAdapterLoaded, this passes straight to the subclass, which decides whether
            // a late success counts.
            WaterfallLoader.this.onMaxAdapterLoaded((MA2MaxAdapter) adapter); // 触发MAX适配器加载成功事件
            CountDownTimer timer = WaterfallLoader.this.timeoutTimers.get(adapter);
            if (timer != null) {
                timer.cancel(); // 取消超时定时器
                WaterfallLoader.this.timeoutTimers.remove(adapter);
            }
        }

        // Reports the failure, then onMaxLoadFailed marks the adapter ended and falls back to the
        // config-driven adapters.
        @Override
        public void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
            if(MJSDK.getIsUseAdHealth()) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> {
                    MA2MaxAdapter ad = (MA2MaxAdapter) adapter;
                    AdsManager.aHlMxLFl(WaterfallLoader.this.requestId, WaterfallLoader.this.adPosition, ad.getADT(), WaterfallLoader.this.adUnitId, ad.getMaxWaterFall(), ad.getWaterFallLatencyMs());
                }, 0);
            }

            WaterfallLoader.this.onMaxLoadFailed((MA2MaxAdapter) adapter, error); // 触发MAX适配器加载失败事件
            CountDownTimer timer = WaterfallLoader.this.timeoutTimers.get(adapter);
            if (timer != null) {
                timer.cancel(); // 取消超时定时器
                WaterfallLoader.this.timeoutTimers.remove(adapter);
            }
        }

        // Status 5 is set before onExpired so handlers see the adapter already marked.
        @Override
        public void onAdapterExpired(@NonNull MA2BaseAdapter adapter) {
            adapter.status = 5;
            WaterfallLoader.this.onExpired();
        }

        // onShowStarted is an empty hook by default; onPlaying is the BaseAd event.
        @Override
        public void onAdapterShown(@NonNull MA2BaseAdapter adapter) {
            adapter.status = 4;
            WaterfallLoader.this.onShowStarted();
            WaterfallLoader.this.onPlaying(); // 触发广告播放事件
        }



        // Clearing currentAdapter makes getCurrentAdNetwork return "unknown", makes
        // getCurrentPriorityValue return 0 and makes waitForPaidValue report at once.
        @Override
        public void onAdapterClosed(@NonNull MA2BaseAdapter adapter) {
            adapter.status = 0;
            WaterfallLoader.this.currentAdapter = null; // 清除当前适配器
            WaterfallLoader.this.onClosed(); // 触发广告关闭事件
        }

        // Code 101 is the same code every AdError2 in this class uses; the adapter's message is
        // kept as the error text.
        @Override
        public void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
            adapter.status = 0;
            WaterfallLoader.this.onShowFailed(new AdError2(101, error)); // 触发广告展示失败事件
        }

        // The subclass hook runs before the BaseAd click event.
        @Override
        public void onAdapterClicked(@NonNull MA2BaseAdapter adapter) {
            WaterfallLoader.this.onShowClicked();
            WaterfallLoader.this.onClicked(); // 触发广告点击事件
        }

        // A reward is reported as onCompleted; no adapter is passed or updated.
        @Override
        public void onAdapterRewarded() {
            WaterfallLoader.this.onCompleted(); // 获得奖励时触发完成事件
        }
    };
    // 错误上报标志
    public boolean errorReported = false;
    // 当前适配器
    @Nullable
    public MA2BaseAdapter currentAdapter;
    // Amazon适配器
    @Nullable
    public MA2AmazonAdapter amazonAdapter;
    // MAX适配器
    @Nullable
    public MA2MaxAdapter maxAdapter;
    // 尝试次数上限（默认为无穷大）
    public int maxAttempts = Integer.MAX_VALUE;
    /**
     * Compared against maxAttempts in loadNext. A short tops out at 32767, so with the default
     * maxAttempts of Integer.MAX_VALUE the Amazon/MAX chain is chosen unless maxAttempts is
     * lowered.
     */
    public short attemptCount = 0;
    public short initIndex = 0;
    // 当前加载的适配器索引
    public short loadIndex = 0;
    public short fallbackIndex = 0;
    /**
     * Set by setListener and notified only from waitForPaidValue; load errors go to BaseAd's
     * listener instead.
     */
    @Nullable
    public AdEventListener paidListener;

    public WaterfallLoader(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }

    // 实际初始化和加载适配器的方法，包含了完整的初始化逻辑和失败重试机制
    private void initAndLoad(int attempt, MA2BaseAdapter adapter, String testPriority) {
        // attempt counts init retries from 0. A retry happens only when init status is 4, 2 s apart, so
        // giving up at attempt = 31 comes after about 31 × 2 s = 62 s of waiting.
        if (attempt > 30) {
            // 超过初始化次数限制（30次）时报告初始化超时失败
            adapter.initTimeOut();
            // initTimeOut runs first so the adapter records the timeout before the subclass sees
            // the "init timeout" failure.
            onAdapterFailed(adapter, "init timeout");
            return;
        }

        // 执行适配器的初始化检查和操作
        adapter.checkAndInitSDK();

        // 如果适配器未加载中，则进行以下操作
        if (1 != adapter.status) {
            // Status 1 persists across retries, so this block runs once per load. For example,
            // attempt 0 finds status 0, sets 1 and adds the adapter; attempt 1 finds 1 and skips
            // it, so loadingAdapters gets no duplicate.
            adapter.status = 1;
            adapter.setLoadIndex(loadIndex); // 设置适配器加载索引
            adapter.setAdapterUUID(requestId); // 设置适配器唯一标识
            loadingAdapters.add(adapter); // 将适配器添加到加载列表中
        }

        // 根据适配器初始化状态处理相应逻辑
        if (2 == adapter.getInitStatus()) {
            // Both flags must be on for per-adapter reports; the waterfall-level reports need only
            // getIsUseAdHealth.
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> reportAdStart(adapter),0);
            }

            // 初始化成功，开始加载广告
            adapter.loadAdWithAdapter();

            // 创建加载超时定时器（20秒）
            CountDownTimer timer = new CountDownTimer(20000, 1000) {
                // The 1000 ms ticks are ignored; only expiry after 20000 ms without a cancel
                // matters.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                // Fires only if neither load callback cancelled the timer within 20 s.
                @Override
                public void onFinish() {
                    // 加载超时，触发失败回调
                    WaterfallLoader.this.onAdapterFailed(adapter, "load timeout");
                    // Removal follows the failure call so the map holds no finished timer.
                    WaterfallLoader.this.timeoutTimers.remove(adapter);
                }
            };
            // The timer is stored after start; the load callbacks find it through timeoutTimers to
            // cancel it.
            timer.start();
            timeoutTimers.put(adapter, timer); // 记录定时器引用
        } else if (4 == adapter.getInitStatus()) {
            // 延迟2秒后重试
            TaskExecutor.instance.postToMainThread(() -> {
                // Retries re-enter through loadAdapter with attempt + 1, so each wait counts toward the
                // limit.
                retryLoad(adapter, testPriority, attempt);
            }, 2000);
        } else {
            // 其他状态，延迟1秒后触发初始化失败回调
            TaskExecutor.instance.postToMainThread(() -> {
                // The 1000 ms delay applies only to this generic path; the Amazon and MAX paths
                // fail at once on an unknown init status.
                onInitFailed(adapter);
            }, 1000);
        }
    }

    // 实际初始化和加载Amazon适配器的方法，包含了完整的初始化逻辑和失败重试机制
    private void initAndLoadAmazon(int attempt, MA2AmazonAdapter adapter) {
        // Same retry scheme with a lower limit: calls with attempt = 0..20 check init, so giving up
        // takes about 21 × 2 s = 42 s. The limit is checked before the null check.
        if (attempt > 20) {
            // 超过初始化次数限制（20次）时报告初始化超时失败
            if (adapter != null) {
                // initTimeOut is skipped for a null adapter, but the failure still moves the chain
                // on.
                adapter.initTimeOut();
            }
            // Passing a possibly null adapter is allowed: onAmazonLoadFailed then goes straight to
            // the MAX stage.
            onAmazonLoadFailed(adapter,"init time out");
            return;
        }

        // 检查适配器是否有效
        if (null == adapter) {
            // A null Amazon adapter skips Amazon. If maxAdapter is also null, initAndLoadMax calls
            // onMaxLoadFailed(null), which calls requestConfig("").
            onAmazonLoadFailed(adapter,"null adapter"); // 适配器为空，触发加载失败回调
            return;
        }

        // 执行适配器的初始化检查和操作
        adapter.checkAndInitSDK();

        // 根据适配器初始化状态处理相应逻辑
        if (2 == adapter.getInitStatus()) {
            // Unlike initAndLoad, status and ids are set only once init succeeds, and the Amazon
            // adapter is never added to loadingAdapters.
            adapter.status = 1;
            adapter.setLoadIndex(loadIndex); // 设置适配器加载索引
            adapter.setAdapterUUID(requestId); // 设置适配器唯一标识

            // Reported with priority 0, since reportAmazonStart reads no priority from the
            // adapter.
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> reportAmazonStart(adapter), 0);
            }

            // 初始化成功，开始加载广告
            adapter.loadAdWithAdapter();

            // 创建加载超时定时器（20秒）
            CountDownTimer timer = new CountDownTimer(20000, 1000) {
                // Ticks are ignored; only the 20000 ms expiry acts.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                // On expiry the Amazon stage fails and the MAX stage starts.
                @Override
                public void onFinish() {
                    // 加载超时，触发失败回调
                    WaterfallLoader.this.onAmazonLoadFailed(adapter,"load time out");
                    // The entry is dropped so a later callback finds no timer to cancel.
                    WaterfallLoader.this.timeoutTimers.remove(adapter);
                }
            };
            // Started before being stored, as in the generic path.
            timer.start();
            // The map key is the adapter, so one adapter has at most one tracked timer; a new put
            // replaces the old entry.
            timeoutTimers.put(adapter, timer); // 记录定时器引用
        } else if (4 == adapter.getInitStatus()) {
            // 延迟2秒后重试
            TaskExecutor.instance.postToMainThread(() -> {
                // Re-enters through loadAmazonAdapter with attempt + 1, so calls with attempt 0 to
                // 20 poll init before giving up.
                retryAmazonLoad(adapter, attempt);
            }, 2000);
        } else {
            // 其他状态，触发初始化失败回调
            onAmazonLoadFailed(adapter,"init failed");
        }
    }

    // 实际初始化和加载MAX适配器的方法，包含了完整的初始化逻辑和失败重试机制
    private void initAndLoadMax(int attempt, MA2MaxAdapter adapter, Object keyword) {
        // The limit is checked before the null check, matching the Amazon path.
        if (attempt > 20) {
            // 超过初始化次数限制（20次）时报告初始化超时失败
            if (adapter != null) {
                // Only a real adapter is told about the timeout.
                adapter.initTimeOut();
            }
            // onMaxLoadFailed with a null adapter requests the config using an empty testPriority.
            onMaxLoadFailed(adapter,"init timeout");
            return;
        }

        // 检查适配器是否有效
        if (null == adapter) {
            // Null MAX adapter: the chain falls back to the config-driven adapters at once.
            onMaxLoadFailed(adapter,"null adapter"); // 适配器为空，触发加载失败回调
            return;
        }

        // 执行适配器的初始化检查和操作
        adapter.checkAndInitSDK();

        // 根据适配器初始化状态处理相应逻辑
        if (2 == adapter.getInitStatus()) {
            // The keyword is set before loading. It comes from the loaded Amazon adapter via
            // onAdapterLoaded, or is null when the Amazon stage failed or was skipped.
            adapter.status = 1;
            adapter.setKeyword(keyword); // 设置适配器关键词
            adapter.setLoadIndex(loadIndex); // 设置适配器加载索引
            adapter.setAdapterUUID(requestId); // 设置适配器唯一标识

            // Reported with priority 0, like the Amazon start report.
            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> reportMaxStart(adapter), 0);
            }

            // 初始化成功，开始加载广告
            adapter.loadAdWithAdapter();

            // 创建加载超时定时器（300秒）
            CountDownTimer timer = new CountDownTimer(300000, 1000) {
                // Ticks are ignored.
                @Override
                public void onTick(long millisUntilFinished) {
                    // 定时器不处理中间状态
                }

                // Expires after 300000 ms, which is five minutes and 15 times the 20 s used for
                // the other adapters.
                @Override
                public void onFinish() {
                    // A MAX timeout follows the same fallback as a MAX failure: config-driven
                    // adapters with the adapter's testPriority.
                    WaterfallLoader.this.onMaxLoadFailed(adapter,"load timeout");
                    WaterfallLoader.this.timeoutTimers.remove(adapter);
                }
            };
            // Started before being stored in timeoutTimers.
            timer.start();
            // maxListener cancels and removes this entry when it is called.
            timeoutTimers.put(adapter, timer); // 记录定时器引用
        } else if (4 == adapter.getInitStatus()) {
            // 延迟2秒后重试
            TaskExecutor.instance.postToMainThread(() -> {
                // Re-enters through loadMaxAdapter with attempt + 1, keeping the same keyword.
                retryMaxLoad(adapter, keyword, attempt);
            }, 2000);
        } else {
            // 其他状态，触发初始化失败回调
            onMaxLoadFailed(adapter,"init failed");
        }
    }

    // 上报适配器开始加载
    private void reportAdStart(MA2BaseAdapter adapter) {
        // The only start report that passes the adapter's own priority.
        AdsManager.aHlLILRt(requestId, adPosition,
            adapter.getADT(), adapter.getPriority(), adUnitId);
    }

    // 上报Amazon适配器状态
    private void reportAmazonStart(MA2AmazonAdapter adapter) {
        // Priority is sent as 0 for Amazon.
        AdsManager.aHlLILRt(requestId, adPosition,
            adapter.getADT(), 0, adUnitId);
    }


    // 上报MAX适配器加载状态
    private void reportMaxStart(MA2MaxAdapter adapter) {
        // Priority is sent as 0 for MAX.
        AdsManager.aHlLILRt(requestId, adPosition,
            adapter.getADT(),0, adUnitId);
    }

    // 上报MAX适配器加载失败状态
    private void reportMaxFailure(MA2MaxAdapter adapter, String error) {
        // Latency comes from the adapter at report time, which runs later on the handler thread.
        AdsManager.aHlLILFl(requestId, adPosition,
            adapter.getADT(), 0, adUnitId,
            error, adapter.getLoadLatencyMs());
    }

    /**
     * Funnels an unknown init status into the same subclass failure handler as timeouts.
     */
    private void onInitFailed(MA2BaseAdapter adapter) {
        onAdapterFailed(adapter, "init failed");
    }

    // 失败上报
    private void reportFailure(MA2BaseAdapter adapter, String error) {
        // Used for failures on the Amazon path and sends priority 0, like reportMaxFailure.
        AdsManager.aHlLILFl(requestId, adPosition,
            adapter.getADT(), 0, adUnitId,
            error, adapter.getLoadLatencyMs());
    }

    // 重试加载适配器
    private void retryLoad(MA2BaseAdapter adapter, String testPriority, int attempt) {
        // Goes back through loadAdapter, so each retry is queued again rather than run inline.
        loadAdapter(adapter, testPriority, attempt + 1); // 递归调用loadAdapter，增加尝试次数
    }

    // 重试加载Amazon适配器
    private void retryAmazonLoad(MA2AmazonAdapter adapter, int attempt) {
        // Queued again through loadAmazonAdapter with the next attempt number.
        loadAmazonAdapter(adapter, attempt + 1); // 递归调用loadAmazonAdapter，增加尝试次数
    }

    // 重试加载MAX适配器
    private void retryMaxLoad(MA2MaxAdapter adapter, Object keyword, int attempt) {
        // Queued again through loadMaxAdapter with the next attempt number and the same keyword.
        loadMaxAdapter(adapter, keyword, attempt + 1); // 递归调用loadMaxAdapter，增加尝试次数
    }

    /**
     * Runs on the handler thread (see requestConfig). It builds one adapter per config entry and
     * queues each one's load on the main thread, so all config adapters load side by side.
     */
    private void createAdapters(String testPriority) {
        // Set when any entry fails to construct; checked after the loop.
        boolean statusWrong = false;
        // The config is chosen by testPriority and adPosition.
        String json = AdsManager.rTtACiIo(testPriority, adPosition);
        // An empty config ends this request as a load failure instead of building adapters.
        if (StringChecks.isEmptyJson(json)) {
            LogUtil.logErrorFormat("ma2", placementId, "inter test config error");
            // errorReported stops a second failure for the same request; loadNext clears it when a
            // new load starts.
            if (!errorReported) {
                errorReported = true;
                if(MJSDK.getIsUseAdHealth()) {
                    TaskExecutor.instance.postToHandlerThreadInternal(() -> reportConfigError(), 0);
                }

                // The same message is used for the state-6 branch in loadNext.
                onLoadFailed(new AdError2(101, "status unknown error"));
            }
        } else {
            // A raw List is cast to EventParams items below; an entry of another type fails
            // outside the try.
            List configs = JsonParamCodec.parseArray(json).items;
            for(EventParams config: (List<EventParams>)configs) {
                // Entries without "class" are skipped without setting statusWrong.
                if(config.containsKey("class")) {
                    // The class must extend MA2BaseAdapter and declare an (Activity,
                    // MA2AdapterInfo, AdapterListener) constructor; otherwise the exception marks
                    // statusWrong.
                    try {
                        // 按配置中的类名反射创建适配器
                        MA2BaseAdapter newAdapter = (MA2BaseAdapter) Class.forName(config.getString("class")).asSubclass(MA2BaseAdapter.class).getDeclaredConstructor(Activity.class, MA2BaseAdapter.MA2AdapterInfo.class, AdapterListener.class).newInstance(activity, MA2BaseAdapter.MA2AdapterInfo.CreateFromJsonObject(config), new AdapterListener() {
                            // Every callback of this listener is re-queued onto the main thread
                            // with no delay, whatever thread the adapter calls from.
                            @Override
                            public void onLoadSuccess(@NonNull MA2BaseAdapter adapter) {
                                // Queuing keeps load results on the same queue as initAndLoad and
                                // its timers.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterLoaded(adapter);
                                }, 0);
                            }

                            // The failure is queued like every other callback.
                            @Override
                            public void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
                                // handleAdapterLoadFailed cancels the timer after the subclass
                                // handles the failure.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterLoadFailed(adapter, error);
                                }, 0);
                            }

                            // Expiry raises onExpired only; this listener does not set status 5.
                            @Override
                            public void onAdapterExpired(@NonNull MA2BaseAdapter adapter) {
                                // Queued so onExpired runs on the main queue.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterExpired();
                                }, 0);
                            }

                            // The adapter is passed to the handler but not used there.
                            @Override
                            public void onAdapterShown(@NonNull MA2BaseAdapter adapter) {
                                // Queued so the show events run on the main queue.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterShown(adapter);
                                }, 0);
                            }

                            // The adapter is not passed on; closing always clears currentAdapter.
                            @Override
                            public void onAdapterClosed(@NonNull MA2BaseAdapter adapter) {
                                // Queued so currentAdapter is cleared on the main queue.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterClosed();
                                }, 0);
                            }

                            // The adapter is passed but not used by the handler.
                            @Override
                            public void onAdapterClicked(@NonNull MA2BaseAdapter adapter) {
                                // Queued so the click events run on the main queue.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterClicked(adapter);
                                }, 0);
                            }

                            // Only the error text is kept for the show failure.
                            @Override
                            public void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
                                // Queued so onShowFailed runs on the main queue.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterError(error);
                                }, 0);
                            }

                            // Rewards carry no adapter.
                            @Override
                            public void onAdapterRewarded() {
                                // Queued so onCompleted runs on the main queue.
                                TaskExecutor.instance.postToMainThread(() -> {
                                    handleAdapterRewarded();
                                }, 0);
                            }

                            // Config adapters report success to onConfigAdapterLoaded, not
                            // onAdapterLoaded, so no loadEnd check or status 2 is applied here.
                            private void handleAdapterLoaded(@NonNull MA2BaseAdapter adapter) {
                                WaterfallLoader.this.onConfigAdapterLoaded(adapter);
                                // Absent if the 20 s timer already fired, in which case
                                // onAdapterFailed has already been called for this adapter.
                                CountDownTimer timer = WaterfallLoader.this.timeoutTimers.get(adapter);
                                if(timer != null) {
                                    timer.cancel();
                                    WaterfallLoader.this.timeoutTimers.remove(adapter);
                                }
                            }

                            // onAdapterFailed receives adapter errors here and also "init
                            // timeout", "init failed" and "load timeout" from initAndLoad.
                            private void handleAdapterLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String error) {
                                WaterfallLoader.this.onAdapterFailed(adapter, error);
                                // Cancelling after the failure call still stops the timer before
                                // it can report a second failure.
                                CountDownTimer timer = WaterfallLoader.this.timeoutTimers.get(adapter);
                                if(timer != null) {
                                    timer.cancel();
                                    WaterfallLoader.this.timeoutTimers.remove(adapter);
                                }
                            }

                            // Unlike maxListener, the adapter's status is left as is.
                            private void handleAdapterExpired() {
                                WaterfallLoader.this.onExpired();
                            }

                            // No status is set, unlike the MAX path.
                            private void handleAdapterShown(@NonNull MA2BaseAdapter adapter) {
                                WaterfallLoader.this.onShowStarted();
                                WaterfallLoader.this.onPlaying();
                            }

                            // Clearing currentAdapter first means onClosed handlers already see no
                            // current adapter.
                            private void handleAdapterClosed() {
                                WaterfallLoader.this.currentAdapter = null;
                                WaterfallLoader.this.onClosed();
                            }

                            // Hook before the BaseAd event, as in maxListener.
                            private void handleAdapterClicked(@NonNull MA2BaseAdapter adapter) {
                                WaterfallLoader.this.onShowClicked();
                                WaterfallLoader.this.onClicked();
                            }

                            // Uses code 101 like every other AdError2 here.
                            private void handleAdapterError(@NonNull String error) {
                                WaterfallLoader.this.onShowFailed(new AdError2(101, error));
                            }

                            // A reward completes the ad.
                            private void handleAdapterRewarded() {
                                WaterfallLoader.this.onCompleted();
                            }
                        });
                        // Queued from the handler thread onto the main thread, one task per
                        // adapter that was built.
                        TaskExecutor.instance.postToMainThread(() -> {
                            setupAndLoad(newAdapter, testPriority);
                        }, 0);
                    } catch (Exception ex) {
                        // Construction failures are not logged or reported one by one.
                        statusWrong = true;
                    }
                }
            }
            // finishWaterfall is queued once, after the loads of the adapters that were built. It
            // needs this object to be a BaseBannerLoader.
            if(statusWrong) {
                TaskExecutor.instance.postToMainThread(() -> {
                    finishWaterfall();
                }, 0);
            }
        }
    }

    /**
     * Advances the index by one each time, so waitForPaidValue stops once the index reaches 5.
     */
    private void retryWaitForPaidValue(short nextIndex, short interval) {
        // short + 1 widens to int, so the cast back is needed; the value never passes 5.
        waitForPaidValue((short) (nextIndex + 1), interval);
    }

    // 设置广告尺寸和测试模式后加载适配器
    private void setupAndLoad(MA2BaseAdapter adapter, String testPriority) {
        // The defaults return -1.0F for both sizes unless a subclass overrides them.
        adapter.setAdSize(getAdWidth(), getAdHeight()); // 设置广告尺寸

        // Test mode is flagged on every adapter while MJSDK.setMaTestMode has turned it on.
        if (AssetCopier.TestSettings.testMode) {
            // The flag is only ever set to true here, never cleared.
            adapter.isOpenTestMode = true; // 设置适配器为测试模式
        }

        // Each config adapter starts its own retry count at 0, so each may poll init up to the
        // 30-retry limit.
        loadAdapter(adapter, testPriority, 0); // 从第一次尝试开始加载适配器
    }

    private void reportConfigError() {
        // Includes getElapsedTime, unlike the per-adapter reports, which use adapter latency.
        AdsManager.aHlLFl(requestId, adPosition, adUnitId, "test config error",getElapsedTime());
    }

    private void reportWaterfallStart() {
        // Marks the start of a new request id, sent before any adapter report for it.
        AdsManager.aHlLRt(requestId, adPosition, adUnitId);
    }

    // 上报广告位单个适配器成功状态
    private void reportLoadEnd(MA2BaseAdapter adapter) {
        // Sends the adapter's own priority and load latency.
        AdsManager.aHlLILSc(requestId, adPosition, adapter.getADT(),
            adapter.getPriority(), adUnitId, adapter.getLoadLatencyMs());
    }

    /**
     * Requires this instance to be a BaseBannerLoader; the cast throws ClassCastException for
     * any other subclass.
     */
    private void finishWaterfall() {
        ((BaseBannerLoader) this).checkLoadComplete();
    }

    /**
     * BaseAd's listener gets load errors; paidListener is separate.
     */
    private void notifyError(AdError2 error) {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, error);
        }
    }

    /**
     * Entry point queued by startLoading; only the 0, 3 and 5 states and unknown states go on to
     * start a new load.
     */
    private void loadNext() {
        // A pending error ends this call without touching state or requestId.
        AdError2 error = getPendingError();
        if (error != null) {
            TaskExecutor.instance.postToMainThread(() -> {
                notifyError(error);
            }, 0);
            return;
        }

        // 处理不同状态的逻辑
        switch (getWaterfallState()) {
            // 2 completes the load with onLoaded; 1 only resets errorReported; 4 reports playing;
            // 6 fails the load.
            case 2:
                state = 2;
                onLoaded();
                return;
            case 1:
                state = 1;
                errorReported = false;
                return;
            case 4:
                state = 4;
                onPlaying();
                return;
            // errorReported is set so an empty config later in this request does not report a
            // second failure.
            case 6: // 异常状态，加载失败
                errorReported = true;
                onLoadFailed(new AdError2(101, "status unknown error"));
                return;
            // These states fall through to a fresh load with state set to 1; unknown values also
            // fall through but leave state unchanged.
            case 0:
            case 5:
            case 3:
                // 这些状态下可以进行加载操作
                state = 1;
                break;
            default:
                break;
        }

        // loadTime is reset before any report, so elapsed times count from here.
        loadTime = System.currentTimeMillis(); // 记录开始加载的时间戳
        // Every adapter started in this run stamps itself with this id at init, tying its reports
        // to this load.
        requestId = UUID.randomUUID().toString(); // 生成新的请求ID

        // 上报广告位开始
        if(MJSDK.getIsUseAdHealth()) {
            // Sent on the handler thread, so it may arrive after the first adapter starts.
            TaskExecutor.instance.postToHandlerThreadInternal(() -> reportWaterfallStart(), 0);
        }

        // Always empty here, so the config path from loadNext asks for the config with "".
        String testPriority = ""; // 初始化测试优先级字符串为空

        // Chooses the Amazon/MAX chain or goes straight to the config adapters.
        if (attemptCount < maxAttempts) {
            errorReported = false; // 重置错误报告标志
            // Both slots are cleared before prepareNextAdapter. If it leaves them null, the chain
            // runs Amazon null, then MAX null, then requestConfig(""), each through the queue.
            this.amazonAdapter = null; // 清空Amazon适配器
            this.maxAdapter = null; // 清空MAX适配器

            prepareNextAdapter(); // 准备下一个适配器

            // Incremented after prepareNextAdapter, so that method sees the old value while
            // adapters read the new one at init. As a short it wraps from 32767 to -32768.
            loadIndex++; // 增加加载索引

            // Only the Amazon adapter is flagged here; the MAX adapter is not.
            if (AssetCopier.TestSettings.testMode && amazonAdapter != null) {
                amazonAdapter.isOpenTestMode = true; // 设置为测试模式
            }
            // MAX loading starts only from the Amazon outcome, in onAdapterLoaded or
            // onAmazonLoadFailed.
            loadAmazonAdapter(amazonAdapter, 0); // 开始加载Amazon适配器
        } else {
            errorReported = false; // 重置错误报告标志
            this.amazonAdapter = null; // 清空Amazon适配器
            this.maxAdapter = null; // 清空MAX适配器
            // Incremented here too, so config adapters get a fresh index.
            loadIndex++; // 增加加载索引

            requestConfig(testPriority); // 请求配置信息
        }
    }

    /**
     * Called with amazonAdapter and maxAdapter both null; whatever it assigns is what the chain
     * loads.
     */
    public abstract void prepareNextAdapter();

    /**
     * MAX success ends the chain here; the config adapters are not tried.
     */
    public abstract void onMaxAdapterLoaded(@NonNull MA2MaxAdapter adapter);

    /**
     * Receives every failure of the generic path: init timeout, init failed, load timeout and
     * adapter errors.
     */
    public abstract void onAdapterFailed(@NonNull MA2BaseAdapter adapter, @NonNull String error);

    /**
     * Called on the main queue for each config-built adapter that loads.
     */
    public abstract void onConfigAdapterLoaded(@NonNull MA2BaseAdapter adapter);

    public void onShowStarted() {}

    public void onShowClicked() {}

    public void onShowPaidValueReady() {}

    /**
     * loadNext acts on 0 to 6; other values start a load without changing state.
     */
    public abstract int getWaterfallState();

    /**
     * A non-null result stops loadNext and is sent to the load listener.
     */
    @Nullable
    public abstract AdError2 getPendingError();

    // 设置广告事件监听器
    public final void setListener(@Nullable AdEventListener listener) {
        // Stored as paidListener, which only waitForPaidValue notifies; errors go through listener
        // instead.
        this.paidListener = listener;
    }

    // 启动广告加载流程
    public final void startLoading() {
        // Loading always starts on the main queue, even when called from it.
        TaskExecutor.instance.postToMainThread(() -> {
            loadNext();
        }, 0);
    }

    // 获取当前使用的广告网络名称
    @NonNull
    public final String getCurrentAdNetwork() {
        // Falls back to "unknown" when no adapter is current or its network name is empty.
        if (currentAdapter != null) {
            String network = currentAdapter.getAdNetwork();
            if (!StringChecks.isEmpty(network)) {
                return network;
            }
        }
        return "unknown";
    }

    // 获取当前广告优先级
    @NonNull
    public final double getCurrentPriorityValue() {
        // The post priority is preferred when positive, else the base priority, both divided by
        // 1_000_000. A post priority of 2_500_000 gives 2.5; a post priority of -1 falls back to
        // getPriority.
        if (currentAdapter != null) {
            double priority = currentAdapter.getPostPriority();
            if(priority > 0) {
                return (priority / 1_000_000);
            } else {
                priority = currentAdapter.getPriority();
                return (priority / 1_000_000);
            }
        }

        // No current adapter gives 0.
        return 0;
    }

    // 加载广告适配器
    public final void loadAdapter(@NonNull MA2BaseAdapter adapter, @NonNull String testPriority, int attempt) {
        // Queued even for attempt 0, so callers return before init is checked.
        TaskExecutor.instance.postToMainThread(() -> {
            initAndLoad(attempt, adapter, testPriority);
        }, 0L);
    }

    // 加载Amazon广告适配器
    public final void loadAmazonAdapter(@Nullable MA2AmazonAdapter adapter, int attempt) {
        // A null adapter is accepted and handled in initAndLoadAmazon.
        TaskExecutor.instance.postToMainThread(() -> {
            initAndLoadAmazon(attempt, adapter);
        }, 0L);
    }

    // 加载MAX广告适配器
    public final void loadMaxAdapter(@Nullable MA2MaxAdapter adapter, @Nullable Object keyword, int attempt) {
        // A null adapter or keyword is accepted; a null adapter falls back to the config path.
        TaskExecutor.instance.postToMainThread(() -> {
            initAndLoadMax(attempt, adapter, keyword);
        }, 0L);
    }

    // 请求广告配置信息
    public final void requestConfig(@NonNull String testPriority) {
        // The config fetch and reflection run on the handler thread, off the main queue.
        TaskExecutor.instance.postToHandlerThreadInternal(() -> createAdapters(testPriority), 0);
    }

    // 加载下一个广告适配器
    public final void waitForPaidValue(short nextIndex, short interval) {
        // Stops at index 5 or when no adapter is current. Starting at 0 with interval 200 and a
        // post priority stuck at -1 gives 5 waits of 200 ms, about 1 s, before reporting.
        if (nextIndex >= 5 || currentAdapter == null) {
            onShowPaidValueReady();
            if (paidListener != null) {
                paidListener.onPaidEvent(this);
            }
            return;
        }

        // While the post priority reads -1 the check repeats after interval ms; any other value
        // reports at once.
        if (-1 == currentAdapter.getPostPriority()) {
            TaskExecutor.instance.postToMainThread(() -> {
                retryWaitForPaidValue(nextIndex, interval);
            }, interval);
        } else {
            // Reached once a post priority other than -1 is available.
            onShowPaidValueReady();
            if (paidListener != null) {
                paidListener.onPaidEvent(this);
            }
        }
    }

    // 处理MAX适配器加载失败事件
    public final void onMaxLoadFailed(@Nullable MA2MaxAdapter adapter, @NonNull String error) {
        // With no MAX adapter the fallback uses an empty testPriority.
        if (adapter == null) {
            requestConfig(""); // 适配器为空，请求新的配置
        } else {
            // loadEnd makes the first result final: a later failure or timeout for the same
            // adapter does nothing.
            if (!adapter.getLoadEnd()) {
                adapter.status = 3;
                adapter.setLoadEnd(true);

                if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                    TaskExecutor.instance.postToHandlerThreadInternal(() -> reportMaxFailure(adapter, error), 0);
                }

                // Falls back to the config adapters with the MAX adapter's own testPriority.
                requestConfig(adapter.getTestPriority()); // 适配器首次失败，请求新的配置
            }
        }
    }

    // 处理Amazon适配器加载失败事件
    public final void onAmazonLoadFailed(@Nullable MA2BaseAdapter adapter, @NonNull String error) {
        // No Amazon adapter: MAX loads with no keyword.
        if (adapter == null) {
            loadMaxAdapter(maxAdapter, null, 0); // 适配器为空，加载MAX广告
        } else {
            // Only the first outcome counts; a timeout after a failure does not start MAX twice.
            if (!adapter.getLoadEnd()) {
                adapter.status = 3;
                adapter.setLoadEnd(true);

                if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                    TaskExecutor.instance.postToHandlerThreadInternal(() -> reportFailure(adapter, error), 0);
                }

                // After an Amazon failure MAX loads with a null keyword.
                loadMaxAdapter(maxAdapter, null, 0); // 适配器首次失败，加载MAX广告
            }
        }
    }

    // 设置广告位信息
    public final void setPlacementId(@Nullable String placementId) {
        // Only the config-error log line reads it in this class.
        this.placementId = placementId;
    }

    // 获取广告高度
    public float getAdHeight() {
        // -1.0F is passed to setAdSize unless a subclass overrides this.
        return -1.0F;
    }

    // 获取广告宽度
    public float getAdWidth() {
        // Same default as getAdHeight.
        return -1.0F;
    }

    // 处理适配器加载成功事件
    public final void onAdapterLoaded(@Nullable MA2BaseAdapter adapter) {
        // The adapter must be non-null since getLoadEnd is called on it directly. The guard makes
        // a repeated or late success a no-op.
        if (!adapter.getLoadEnd()) {
            adapter.status = 2;
            adapter.setLoadEnd(true);

            if (MJSDK.getIsUseAdHealth() && MJSDK.getIsUseAdHealthLineItem()) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> reportLoadEnd(adapter), 0);
            }

            // Only an Amazon success goes on to the MAX stage; other adapters only get status 2
            // and the report.
            if (adapter instanceof MA2AmazonAdapter) {
                MA2AmazonAdapter amazonAdapter = (MA2AmazonAdapter) adapter;
                // The Amazon keyword is passed before resetKeyWord is called on the adapter.
                loadMaxAdapter(maxAdapter, amazonAdapter.getKeyWord(), 0); // 加载MAX广告
                amazonAdapter.resetKeyWord(); // 重置Amazon关键词
            }
        }
    }
}
