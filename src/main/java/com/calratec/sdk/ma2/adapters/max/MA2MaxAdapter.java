/*
 * Common base for MAX-backed MA2 adapters. Events from the MAX ad go to maxEvents, which records
 * the loaded ad or the error and forwards each event to the waterfall's AdapterListener. After a
 * load, either loadedAd or loadError describes the result, and the getters read the waterfall
 * name, test name and latency from whichever is set, preferring loadedAd. checkId rejects a
 * missing id and clears both results, so calling it at the start of a load keeps an old result
 * from describing the new one.
 */
package com.calratec.sdk.ma2.adapters.max;

import json.EventParams;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.banner.AdapterListener;

/**
 * The MAX step of an MA2 waterfall. The MAX ad gets the Amazon bid as its keyword; its waterfall
 * test name picks the MA2 adapter list that loads next (getTestPriority).
 */
public abstract class MA2MaxAdapter extends MA2BaseAdapter {

    /**
     * Both are null before a load and after checkId; onAdLoaded sets only loadedAd, and
     * onAdLoadFailed sets only loadError.
     */
    @Nullable public MaxAd loadedAd;
    @Nullable public MaxError loadError;
    /** Amazon bid for the next load, passed as the "amazon_ad_response" local extra. */
    @Nullable public Object keyword;

    /** MAX events as the waterfall's AdapterListener takes them. */
    @NonNull public final MaxEvents maxEvents = new MaxEvents();

    public MA2MaxAdapter(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @NonNull
    public static String getMaxWaterFall(@Nullable MaxAd ad) {
        // A null ad, a null waterfall or a null name all give the empty string, never null.
        return ad != null ? waterfallName(ad.getWaterfall()) : "";
    }

    @NonNull
    public static String getMaxWaterFall(@Nullable MaxError error) {
        return error != null ? waterfallName(error.getWaterfall()) : "";
    }

    public static long getWaterFallLatencyMs(@Nullable MaxAd ad) {
        // 0 means no latency is known, for a null ad or a null waterfall.
        return ad != null && ad.getWaterfall() != null ? ad.getWaterfall().getLatencyMillis() : 0;
    }

    public static long getWaterFallLatencyMs(@Nullable MaxError error) {
        return error != null && error.getWaterfall() != null ? error.getWaterfall().getLatencyMillis() : 0;
    }

    @NonNull
    private static String waterfallName(@Nullable MaxAdWaterfallInfo waterfall) {
        return waterfall != null && waterfall.getName() != null ? waterfall.getName() : "";
    }

    @NonNull
    public final String getMaxWaterFall() {
        // loadedAd is preferred; with neither set, the error overload receives null and returns
        // the empty string.
        return loadedAd != null ? getMaxWaterFall(loadedAd) : getMaxWaterFall(loadError);
    }

    public final long getWaterFallLatencyMs() {
        return loadedAd != null ? getWaterFallLatencyMs(loadedAd) : getWaterFallLatencyMs(loadError);
    }

    @Nullable
    public final String getMaxAdunitID() {
        // The MAX unit id is the MA2 entry's own id.
        return getID();
    }

    @NonNull
    public final String getMaxTestName() {
        // Uses the same preference as getMaxWaterFall: the loaded ad's waterfall, then the
        // error's, and otherwise the empty string.
        MaxAdWaterfallInfo waterfall = loadedAd != null ? loadedAd.getWaterfall() : loadError != null ? loadError.getWaterfall() : null;
        return waterfall != null && waterfall.getTestName() != null ? waterfall.getTestName() : "";
    }

    @NonNull
    public final String getTestPriority() {
        // An empty result means MAX returned no test name or no load has finished, so callers must
        // handle an empty priority name.
        return getMaxTestName();
    }

    public final void setKeyword(@Nullable Object keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public String getAdNetwork() {
        // Before a successful load the network is reported as applovinmax; afterwards it is the
        // network named by the loaded ad.
        return loadedAd != null ? loadedAd.getNetworkName() : "applovinmax";
    }

    @Nullable
    @Override
    public String getADT() {
        // parent is always applovinmax with the MAX unit id, and name and placement are added only
        // while an ad is loaded, so a failed load gives JSON with just the parent pair.
        EventParams eventParams = new EventParams();
        eventParams.values.put("parent", "applovinmax");
        eventParams.values.put("parentid", getID());
        if (loadedAd != null) {
            eventParams.values.put("name", loadedAd.getNetworkName());
            eventParams.values.put("placement", loadedAd.getNetworkPlacement());
        }
        return eventParams.toJson();
    }

    @Nullable
    @Override
    public String getCreativeID() {
        return loadedAd != null ? loadedAd.getCreativeId() : null;
    }

    /** Fails the load at once when there is no MAX unit id; true when the load may go on. */
    protected final boolean checkId() {
        if (adapterInfo.id == null || adapterInfo.id.isEmpty()) {
            adapterListener.onLoadFailed(this, errorJson(-9999, "id is null"));
            return false;
        }
        // Clearing both results here means the getters describe only the coming load.
        loadedAd = null;
        loadError = null;
        return true;
    }

    public final class MaxEvents implements MaxRewardedAdListener, MaxAdViewAdListener, MaxAdRevenueListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Sets loadedAd without clearing loadError; a checkId before each load keeps the two
            // from mixing.
            loadedAd = ad;
            // The paid value is pending until onAdRevenuePaid.
            paidValueMicros = -1;
            adapterListener.onLoadSuccess(MA2MaxAdapter.this);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            loadError = error;
            // A null MaxError still reports a failure, using code 101.
            adapterListener.onLoadFailed(MA2MaxAdapter.this, error != null ? errorJson(error.getCode(), error.getMessage()) : errorJson(101, "unknown error, MaxError null"));
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            adapterListener.onAdapterShown(MA2MaxAdapter.this);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // A display failure goes to onAdapterError, not onLoadFailed, because the load itself
            // had succeeded.
            adapterListener.onAdapterError(MA2MaxAdapter.this, error != null ? error.getMessage() : "unknown error, MaxError null");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            adapterListener.onAdapterClosed(MA2MaxAdapter.this);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            adapterListener.onAdapterClicked(MA2MaxAdapter.this);
        }

        /**
         * Video start and completion are ignored; the reward is reported only through
         * onUserRewarded.
         */
        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            adapterListener.onAdapterRewarded();
        }

        /**
         * Banner expand and collapse events are ignored.
         */
        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        /**
         * Example: a revenue of 0.0025 gives 2500 micros; the int cast drops any remaining
         * fraction.
         */
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Revenue of one impression in micros, as the AdMob adapters store it.
            paidValueMicros = (int) (ad.getRevenue() * 1_000_000);
        }
    }
}
