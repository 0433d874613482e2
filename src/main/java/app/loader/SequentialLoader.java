/*
 * Drives only the first banner in the list. setDelegate installs its callback and starts its load,
 * then either shows it with auto-refresh running or hides it with refresh paused, depending on
 * started. Every event goes to the loader's delegate first and then to the callback given to
 * setDelegate; nothing is retried or rotated here. pause and stop act on every ad in the list,
 * while resume touches only the first one. Within this class the listener is installed only by
 * setDelegate, so it must run before the first ad's events can reach anyone.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;
import app.ads.banner.BannerAd;

public final class SequentialLoader extends AdLoader {
    public SequentialLoader(@NonNull ArrayList<BannerAd> ads, boolean started) {
        super(ads, started);
    }

    @Override
    public final void setDelegate(@Nullable AdCallback callback) {
        // An empty list or a null first entry does nothing: no listener is set and nothing loads.
        if (this.ads.size() > 0) {
            final BannerAd bannerAd = this.ads.get(0);
            if (bannerAd != null) {
                // Each event goes to the loader's delegate, then to this callback; a failed load is
                // only passed on.
                bannerAd.listener = new AdCallback() {

                    @Override
                    public final void onAdExpired(@NonNull BaseAd baseAd) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdExpired(baseAd);
                        }
                        if (callback != null) {
                            callback.onAdExpired(baseAd);
                        }
                    }

                    @Override
                    public final void onAdShowFailed(@NonNull BaseAd baseAd, @NonNull AdError2 error) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdShowFailed(baseAd, error);
                        }
                        if (callback != null) {
                            callback.onAdShowFailed(baseAd, error);
                        }
                    }

                    @Override
                    public final void onAdShown(@NonNull BaseAd baseAd) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdShown(baseAd);
                        }
                        if (callback != null) {
                            callback.onAdShown(baseAd);
                        }
                    }

                    @Override
                    public final void onAdClosed(@NonNull BaseAd baseAd) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdClosed(baseAd);
                        }
                        if (callback != null) {
                            callback.onAdClosed(baseAd);
                        }
                    }

                    @Override
                    public final void onAdClicked(@NonNull BaseAd baseAd) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdClicked(baseAd);
                        }
                        if (callback != null) {
                            callback.onAdClicked(baseAd);
                        }
                    }

                    @Override
                    public final void onAdRewarded(@NonNull BaseAd baseAd) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdRewarded(baseAd);
                        }
                        if (callback != null) {
                            callback.onAdRewarded(baseAd);
                        }
                    }

                    @Override
                    public final void onAdLoaded(@NonNull BaseAd baseAd) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdLoaded(baseAd);
                        }
                        if (callback != null) {
                            callback.onAdLoaded(baseAd);
                        }
                    }

                    @Override
                    public final void onAdLoadFailed(@NonNull String unitId, @NonNull AdError2 error) {
                        AdCallback delegate = SequentialLoader.this.delegate;
                        if (delegate != null) {
                            delegate.onAdLoadFailed(unitId, error);
                        }
                        if (callback != null) {
                            callback.onAdLoadFailed(unitId, error);
                        }
                    }
                };
                // The load starts before show or hide, so the ad is loading whether or not display
                // has started.
                bannerAd.load();
                // When started is true, refresh resumes and the ad is shown, and the method
                // returns early so the pause and hide below are skipped.
                if (this.started) {
                    bannerAd.resumeView();
                    bannerAd.show();
                    return;
                }
                // When not started, the ad still loads but stays hidden with refresh stopped until
                // resume is called.
                bannerAd.pauseView();
                bannerAd.hide();
            }
        }
    }

    @Override
    public final void pause() {
        // Each ad in the list is paused and hidden, although only the first one is ever shown by
        // this class.
        for (BannerAd bannerAd : this.ads) {
            bannerAd.pauseView();
            bannerAd.hide();
        }
    }

    @Override
    public final void stop() {
        for (BannerAd bannerAd : this.ads) {
            // Refresh is paused before destroy. Unlike PriorityLoader, the list is kept, so later
            // pause or resume calls still act on these ads.
            bannerAd.pauseView();
            bannerAd.destroy();
        }
    }

    @Override
    public final void resume() {
        BannerAd bannerAd;
        // Mirrors the started branch of setDelegate, but does not set started itself, and does
        // nothing for an empty list or a null first entry.
        if (this.ads.size() > 0 && (bannerAd = this.ads.get(0)) != null) {
            bannerAd.resumeView();
            bannerAd.show();
        }
    }
}
