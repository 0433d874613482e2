package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
    public HashMap<BannerAd, Integer> adStates;
    /**
     * How long a shown ad stays in state 1 before markTimedOut. retryDelayMs is the wait before
     * a failed load is retried.
     */
    public int displayTimeMs = 15000;
    public int retryDelayMs = 15000;

    public PriorityLoader(@NonNull ArrayList<BannerAd> ads, boolean started) {
        super(ads, started);
        this.adStates = new HashMap<>();
    }

    @Override
    public final void setDelegate(@Nullable AdCallback callback) {
        // Every ad starts hidden and paused while it loads. Nothing is shown until onAdLoaded marks
        // an ad ready and calls showNext.
        for (BannerAd bannerAd : this.ads) {
            // Each event goes first to the loader's delegate, then to this callback.
            bannerAd.listener = new AdCallback() {

                @Override
                public final void onAdExpired(@NonNull BaseAd baseAd) {
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdExpired(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdExpired(baseAd);
                    }
                }

                @Override
                public final void onAdShowFailed(@NonNull BaseAd baseAd, @NonNull AdError2 error) {
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdShowFailed(baseAd, error);
                    }
                    if (callback != null) {
                        callback.onAdShowFailed(baseAd, error);
                    }
                }

                @Override
                public final void onAdShown(@NonNull BaseAd baseAd) {
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdShown(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdShown(baseAd);
                    }
                }

                @Override
                public final void onAdClosed(@NonNull BaseAd baseAd) {
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdClosed(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdClosed(baseAd);
                    }
                }

                @Override
                public final void onAdClicked(@NonNull BaseAd baseAd) {
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdClicked(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdClicked(baseAd);
                    }
                }

                @Override
                public final void onAdRewarded(@NonNull BaseAd baseAd) {
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdRewarded(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdRewarded(baseAd);
                    }
                }

                @Override
                public final void onAdLoaded(@NonNull BaseAd baseAd) {
                    // The state is set before showNext so this ad is already a candidate there.
                    PriorityLoader.this.adStates.put((BannerAd) baseAd, 0);
                    PriorityLoader.this.showNext();
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdLoaded(baseAd);
                    }
                    if (callback != null) {
                        callback.onAdLoaded(baseAd);
                    }
                }

                @Override
                public final void onAdLoadFailed(@NonNull String unitId, @NonNull AdError2 error) {
                    int code = error.code;
                    // Retry later, except for errors 111 and 112 of an MA2 banner
                    if (111 != code && 112 != code || !(bannerAd instanceof Ma2Banner)) {
                        // The retry repeats every retryDelayMs for as long as loads keep failing,
                        // and ends once stop() has taken the ad out of the loader.
                        TaskExecutor.postToMainThread(() -> {
                            if (PriorityLoader.this.ads.contains(bannerAd)) {
                                bannerAd.load();
                            }
                        }, PriorityLoader.this.retryDelayMs);
                    }
                    AdCallback delegate = PriorityLoader.this.delegate;
                    if (delegate != null) {
                        delegate.onAdLoadFailed(unitId, error);
                    }
                    if (callback != null) {
                        callback.onAdLoadFailed(unitId, error);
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
        // still fire, but their showNext does nothing until started is true.
        this.started = false;
        for (BannerAd bannerAd : this.ads) {
            bannerAd.hide();
        }
    }

    @Override
    public final void stop() {
        this.started = false;
        for (BannerAd bannerAd : this.ads) {
            bannerAd.destroy();
        }
        // This also empties the list the caller passed in.
        this.ads.clear();
        this.adStates.clear();
    }

    @Override
    public final void resume() {
        this.started = true;
        showNext();
    }

    /**
     * Order of choice: keep the ad on screen; else show the first ready ad by list order and drop
     * expired ones from adStates; else reshow an expired ad. Example with ads A and B both ready:
     * A shows for 15 s, goes to state 2 and reloads, and B shows. Once A has reloaded it waits in
     * state 0 until B's time is up.
     */
    public final void showNext() {
        if (this.started) {
            ArrayList<BannerAd> readyAds = new ArrayList<>();
            ArrayList<BannerAd> expiredAds = new ArrayList<>();
            ArrayList<BannerAd> shownAds = new ArrayList<>();
            boolean hasShown = false;
            for (Map.Entry<BannerAd, Integer> entry : this.adStates.entrySet()) {
                int state = entry.getValue();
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
                shownAds.get(0).show();
                return;
            }
            if (!readyAds.isEmpty()) {
                // Expired ads are already reloading from markTimedOut. They return to adStates as
                // state 0 through onAdLoaded.
                for (BannerAd bannerAd : expiredAds) {
                    bannerAd.hide();
                    this.adStates.remove(bannerAd);
                }
                // Show the first ready ad in list order and switch away after the display time
                for (BannerAd bannerAd : this.ads) {
                    if (readyAds.contains(bannerAd)) {
                        bannerAd.show();
                        this.adStates.remove(bannerAd);
                        this.adStates.put(bannerAd, 1);
                        TaskExecutor.postToMainThread(() -> markTimedOut(bannerAd), this.displayTimeMs);
                        return;
                    }
                }
                // Reached only if no ready ad is in this.ads.
                return;
            }
            // With nothing ready, an expired ad stays on screen rather than leaving the slot
            // empty.
            if (!expiredAds.isEmpty()) {
                expiredAds.get(0).show();
            }
        }
    }

    /**
     * Moves the ad to state 2 and reloads it before showNext, so showNext hands the slot to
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
        showNext();
    }
}
