/*
 * Holds the state an MA2 adapter shares with the waterfall: init progress, load index, load end
 * and latency, status and paid value, plus the config entry it was built from. Subclasses fill in
 * the network hooks (init, load, show, readiness, banner view, creative id), and the final methods
 * around those hooks keep the bookkeeping the same for every network. setLoadEnd(true) records a
 * latency only after loadAdWithAdapter has set a start time.
 */
package com.calratec.sdk.ma2.adapters;

import json.EventParams;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.banner.AdapterListener;

import org.json.JSONObject;

/**
 * Base of the MA2 network adapters. The waterfall (ad.banner.WaterfallLoader) builds each one with
 * the (Activity, MA2AdapterInfo, AdapterListener) constructor, some by class name, calls
 * checkAndInitSDK until getInitStatus is 2, then loadAdWithAdapter. The adapters name their init
 * and load hooks in two ways each; both names are kept here.
 */
public abstract class MA2BaseAdapter {

    /** Result of an adapter's SDK init. */
    public interface AdapterResultCallback {
        /**
         * The result is a Boolean rather than a boolean, so null is possible; checkAndInitSDK
         * treats null as failure.
         */
        void onResult(Boolean success);
    }

    /** One entry of the MA2 config: unit id, network settings ("appid") and priority. */
    public static class MA2AdapterInfo {
        @Nullable public String id;
        @Nullable public HashMap<String, String> info;
        /** Price floor times 1000, e.g. 2500 for 2.5; null when the config has none. */
        @Nullable public Integer priority;
        public int priority2;

        @NonNull
        public static MA2AdapterInfo CreateFromJsonObject(@NonNull EventParams config) {
            // Copies the id, the nested info object and the priorities. For example,
            // {"id":"u1","info":{"appid":123},"priority":2500} gives info {appid="123"}, because
            // String.valueOf turns every value into text, and a null value becomes the text
            // "null".
            MA2AdapterInfo adapterInfo = new MA2AdapterInfo();
            adapterInfo.id = config.getString("id");
            EventParams info = config.getObject("info");
            if (info != null) {
                adapterInfo.info = new HashMap<>();
                for (Map.Entry<String, Object> entry : info.values.entrySet()) {
                    adapterInfo.info.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // priority stays null when the key is absent, and getPriority then returns 0;
            // priority2 is read whether or not its key exists.
            if (config.containsKey("priority")) {
                adapterInfo.priority = config.getInt("priority");
            }
            adapterInfo.priority2 = config.getInt("priority2");
            return adapterInfo;
        }
    }

    @NonNull public final Activity activity;
    @NonNull public final MA2AdapterInfo adapterInfo;
    @NonNull public final AdapterListener adapterListener;

    /** Set by the waterfall: 0 idle, 1 loading, 2 loaded, 3 failed, 4 shown, 5 expired. */
    public int status = 0;
    /**
     * When true, a subclass may load a test unit instead of adapterInfo.id, as
     * MA2AdmobAdapterInterstitial does.
     */
    public boolean isOpenTestMode = false;
    /** Paid value of the loaded ad in micros (getPostPriority); -1 while the network has not told it yet. */
    public int paidValueMicros = 0;

    /** 0 not started, 4 initialising, 2 ready, 3 failed. */
    private int initStatus = 0;
    /**
     * Assigned only through setLoadIndex; this class stores it but never uses it itself.
     */
    private short loadIndex = 0;
    private boolean loadEnd = false;
    /**
     * Stays 0 until the first loadAdWithAdapter, which is why setLoadEnd skips the latency when no
     * load has started.
     */
    private long loadStartMs = 0;
    private long loadLatencyMs = 0;
    @Nullable public String adapterUUID;
    /**
     * Both start at -1 until setAdSize replaces them.
     */
    public float adWidth = -1, adHeight = -1;

    public MA2BaseAdapter(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        this.activity = activity;
        this.adapterInfo = adapterInfo;
        this.adapterListener = listener;
    }

    // ==================== hooks the adapters override ====================

    /** Load hook; adapters override load or loadAd. */
    public void load() {
        // load calls loadAd, whose default does nothing, so overriding either hook is enough. An
        // adapter that overrides neither sends no request at all.
        loadAd();
    }

    public void loadAd() {
    }

    /** SDK init hook; adapters override initialize or initSdk. Without one, no init is needed. */
    public void initialize(@NonNull AdapterResultCallback callback) {
        // initialize falls through to initSdk, whose default reports TRUE at once. So an adapter
        // with no init hook reaches init status 2 inside the same checkAndInitSDK call.
        initSdk(callback);
    }

    public void initSdk(@NonNull AdapterResultCallback callback) {
        callback.onResult(Boolean.TRUE);
    }

    @Nullable
    public abstract String getCreativeID();

    /**
     * The default is never ready; each network adapter supplies its own readiness test.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    @Nullable
    public View getBannerView() {
        return null;
    }

    public void destroyBannerView() {
        // Detaches the view from whatever ViewGroup holds it. A null view, or a parent that is not
        // a ViewGroup, leaves nothing to do, and the view object itself is kept.
        View view = getBannerView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ==================== called by the waterfall ====================

    /** Starts the init hook once; getInitStatus reports its progress. */
    public final void checkAndInitSDK() {
        // The 0 check means repeated calls start init only once; after 4, 2 or 3, including a 3
        // set by initTimeOut, nothing is started again.
        if (0 == initStatus) {
            initStatus = 4;
            // The result may arrive at once (as with the default initSdk) or later; either way
            // TRUE gives 2, and FALSE or null gives 3.
            initialize(success -> initStatus = Boolean.TRUE.equals(success) ? 2 : 3);
        }
    }

    public final int getInitStatus() {
        return initStatus;
    }

    /**
     * Marks init as failed (3) whatever the current state, so getInitStatus reports 3 from now on
     * unless a later init result overwrites it.
     */
    public final void initTimeOut() {
        initStatus = 3;
    }

    public final void loadAdWithAdapter() {
        // The start time is taken before load, so the measured latency includes the hook's own
        // work.
        loadStartMs = System.currentTimeMillis();
        load();
    }

    public final short getLoadIndex() {
        return loadIndex;
    }

    public final void setLoadIndex(short loadIndex) {
        this.loadIndex = loadIndex;
    }

    public final boolean getLoadEnd() {
        return loadEnd;
    }

    public final void setLoadEnd(boolean loadEnd) {
        this.loadEnd = loadEnd;
        // The latency is measured only on a true end after a started load. For example, a start at
        // 1000 ms and an end at 1350 ms give 350; setting false keeps the previous latency.
        if (loadEnd && loadStartMs > 0) {
            loadLatencyMs = System.currentTimeMillis() - loadStartMs;
        }
    }

    public final long getLoadLatencyMs() {
        return loadLatencyMs;
    }

    public final void setAdapterUUID(@Nullable String adapterUUID) {
        this.adapterUUID = adapterUUID;
    }

    public final void setAdSize(float width, float height) {
        adWidth = width;
        adHeight = height;
    }

    // ==================== report values ====================

    @Nullable
    public final String getID() {
        return adapterInfo.id;
    }

    /** Network name from the class name, e.g. "fyber" for MA2FyberAdapterBanner. */
    @NonNull
    public String getAdNetwork() {
        // Example: for MA2FyberAdapterBanner, "Adapter" starts at index 8, so substring(3, 8) is
        // "Fyber", lowercased to "fyber". If "Adapter" is missing (-1) or starts at index 3 or
        // earlier, the whole class name is returned, not lowercased.
        String name = getClass().getSimpleName();
        int end = name.indexOf("Adapter");
        return end > 3 ? name.substring(3, end).toLowerCase() : name;
    }

    /** The line item as JSON, for the health reports. */
    @Nullable
    public String getADT() {
        // The two pairs repeat the same network and id here; MA2MaxAdapter overrides this method
        // to report the network and placement that actually served the ad.
        EventParams eventParams = new EventParams();
        eventParams.values.put("parent", getAdNetwork());
        eventParams.values.put("parentid", getID());
        eventParams.values.put("name", getAdNetwork());
        eventParams.values.put("placement", getID());
        return eventParams.toJson();
    }

    public int getPriority() {
        // A missing floor counts as 0.
        return adapterInfo.priority != null ? adapterInfo.priority : 0;
    }

    public int getPriority2() {
        return adapterInfo.priority2;
    }

    public final int getPostPriority() {
        // Returns the stored value as it is: 0 before any load, and -1 while a subclass waits for
        // a paid event.
        return paidValueMicros;
    }

    /** The {"code","msg"} text the adapters report a failure with. */
    @NonNull
    protected static String errorJson(int code, @Nullable String message) {
        // Errors from put are swallowed, so the result is always JSON object text. For example,
        // errorJson(-9999, "id is null") gives {"code":-9999,"msg":"id is null"}, and a null
        // message drops the msg key, because JSONObject.put with null removes it.
        JSONObject jsonMsgObj = new JSONObject();
        try {
            jsonMsgObj.put("code", code);
            jsonMsgObj.put("msg", message);
        } catch (Exception ignored) {
        }
        return jsonMsgObj.toString();
    }
}
