package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sdk.helper.TaskExecutor;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;
import app.ads.banner.BannerAd;
import app.ads.banner.Ma2Banner;

/**
 * Shows one banner at a time. It picks ready ads in list order and switches after a fixed display
 * time. Ads missing from adStates are still loading.
 */
public final class PriorityLoader extends AdLoader {
    // Ad state: 0 = loaded and waiting, 1 = on screen, 2 = display time over, reloading
    public HashMap adStates;
    /**
     * Despite its name, this is how long a shown ad stays in state 1 before markTimedOut.
     * switchDelayMs is the wait before a failed load is retried.
     */
    public int loadTimeoutMs = 15000;
    public int switchDelayMs = 15000;

    public PriorityLoader(@NonNull ArrayList<BannerAd> ads, boolean started) {
        super(ads, started);
        this.adStates = new HashMap();
    }

    @Override
    public final void setDelegate(@Nullable AdCallback adCallback) {
        // Every ad starts hidden and paused while it loads. Nothing is shown until onAdLoaded marks
        // an ad ready and calls loadNext.
        for (BannerAd bannerAd : this.ads) {
            // Each event goes first to the loader's delegate, then to this callback.
            AdCallback callback = adCallback;
            bannerAd.listener = new AdCallback() {

                @Override
                public final void onAdExpired(@NonNull BaseAd baseAd) {
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdExpired(baseAd);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdExpired(baseAd);
                    }
                }

                @Override
                public final void onAdShowFailed(@NonNull BaseAd baseAd, @NonNull AdError2 adError2) {
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdShowFailed(baseAd, adError2);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdShowFailed(baseAd, adError2);
                    }
                }

                @Override
                public final void onAdShown(@NonNull BaseAd baseAd) {
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdShown(baseAd);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdShown(baseAd);
                    }
                }

                @Override
                public final void onAdClosed(@NonNull BaseAd baseAd) {
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdClosed(baseAd);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdClosed(baseAd);
                    }
                }

                @Override
                public final void onAdClicked(@NonNull BaseAd baseAd) {
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdClicked(baseAd);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdClicked(baseAd);
                    }
                }

                @Override
                public final void onAdRewarded(@NonNull BaseAd baseAd) {
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdRewarded(baseAd);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdRewarded(baseAd);
                    }
                }

                @Override
                public final void onAdLoaded(@NonNull BaseAd baseAd) {
                    // The state is set before loadNext so this ad is already a candidate there.
                    PriorityLoader.this.adStates.put((BannerAd) baseAd, 0);
                    PriorityLoader.this.loadNext();
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdLoaded(baseAd);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdLoaded(baseAd);
                    }
                }

                @Override
                public final void onAdLoadFailed(@NonNull String str, @NonNull AdError2 adError2) {
                    int code = adError2.code;
                    // Retry later, except for errors 111 and 112 of an MA2 banner
                    if (111 != code && 112 != code || !(bannerAd instanceof Ma2Banner)) {
                        // The retry repeats every switchDelayMs for as long as loads keep failing,
                        // and ends once stop() has taken the ad out of the loader.
                        TaskExecutor.postToMainThread(() -> {
                            if (PriorityLoader.this.ads.contains(bannerAd)) {
                                bannerAd.load();
                            }
                        }, PriorityLoader.this.switchDelayMs);
                    }
                    AdCallback adCallback = PriorityLoader.this.delegate;
                    if (adCallback != null) {
                        adCallback.onAdLoadFailed(str, adError2);
                    }
                    AdCallback adCallback2 = (AdCallback) callback;
                    if (adCallback2 != null) {
                        adCallback2.onAdLoadFailed(str, adError2);
                    }
                }
            };
            bannerAd.pauseView();
            bannerAd.hide();
            bannerAd.load();
        }
    }

    @Override
    public final void pause() {
        // Ads are hidden but keep their states, so resume shows the same ad again. Display timers
        // still fire, but their loadNext does nothing until started is true.
        this.started = false;
        for (BannerAd bannerAd : this.ads) {
            bannerAd.hide();
        }
    }

    @Override
    public final void stop() {
        this.started = false;
        for (BannerAd bannerAd : this.ads) {
            bannerAd.destroy2();
        }
        // This also empties the list the caller passed in.
        this.ads.clear();
        this.adStates.clear();
    }

    @Override
    public final void resume() {
        this.started = true;
        loadNext();
    }

    /**
     * Order of choice: keep the ad on screen; else show the first ready ad by list order and drop
     * expired ones from adStates; else reshow an expired ad. Example with ads A and B both ready:
     * A shows for 15 s, goes to state 2 and reloads, and B shows. Once A has reloaded it waits in
     * state 0 until B's time is up.
     */
    public final void loadNext() {
        if (this.started) {
            ArrayList readyAds = new ArrayList<>();
            ArrayList expiredAds = new ArrayList<>();
            ArrayList shownAds = new ArrayList<>();
            boolean hasShown = false;
            for (Map.Entry entry : (Set<Map.Entry>) this.adStates.entrySet()) {
                int state = (Integer) entry.getValue();
                if (state == 0) {
                    readyAds.add(entry.getKey());
                } else if (state == 1) {
                    shownAds.add(entry.getKey());
                    hasShown = true;
                } else if (state == 2) {
                    expiredAds.add(entry.getKey());
                }
            }
            // HashMap order is undefined, so when several ads share state 1 or 2, the one get(0)
            // returns is arbitrary. Ready ads use list order instead.
            if (hasShown) {
                ((BannerAd) shownAds.get(0)).show();
                return;
            }
            if (!readyAds.isEmpty()) {
                // Expired ads are already reloading from markTimedOut. They return to adStates as
                // state 0 through onAdLoaded.
                for (BannerAd bannerAd : (ArrayList<BannerAd>) expiredAds) {
                    bannerAd.hide();
                    this.adStates.remove(bannerAd);
                }
                // Show the first ready ad in list order and switch away after the display time
                for (BannerAd bannerAd : this.ads) {
                    if (readyAds.contains(bannerAd)) {
                        bannerAd.show();
                        this.adStates.remove(bannerAd);
                        this.adStates.put(bannerAd, 1);
                        TaskExecutor.postToMainThread(() -> markTimedOut(bannerAd), this.loadTimeoutMs);
                        return;
                    }
                }
                // Reached only if no ready ad is in this.ads.
                return;
            }
            // With nothing ready, an expired ad stays on screen rather than leaving the slot
            // empty.
            if (!expiredAds.isEmpty()) {
                ((BannerAd) expiredAds.get(0)).show();
            }
        }
    }

    /**
     * Moves the ad to state 2 and reloads it before loadNext, so loadNext hands the slot to
     * another ready ad. If none is ready, it may reshow this one. An ad that stop() has taken out
     * of the loader is left alone.
     */
    private void markTimedOut(BannerAd bannerAd) {
        if (!this.ads.contains(bannerAd)) {
            return;
        }
        this.adStates.remove(bannerAd);
        this.adStates.put(bannerAd, 2);
        bannerAd.load();
        loadNext();
    }
}
