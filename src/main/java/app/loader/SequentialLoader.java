package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.m.t.s.a$e;

import java.util.ArrayList;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;
import app.ads.banner.BannerAd;

/**
 * Only the first ad in the list is wired, loaded and shown. The loader does no rotation or retry
 * and leaves refresh to the ad's resumeView and pauseView.
 */
public final class SequentialLoader extends AdLoader {
    public SequentialLoader(@NonNull ArrayList<BannerAd> ads, boolean started) {
        super(ads, started);
    }

    @Override
    public final void setDelegate(@Nullable AdCallback adCallback) {
        // An empty list or a null first ad leaves the listener unset and nothing loaded.
        if (this.ads.size() > 0) {
            final BannerAd bannerAd = this.ads.get(0);
            if (bannerAd != null) {
                // The callback must be an a$e or this cast throws. Each event goes to the loader's
                // delegate, then to this callback; a failed load is only passed on.
                a$e callback = (a$e) adCallback;
                bannerAd.listener = new AdCallback() {

                    @Override
                    public final void onLoaded(@NonNull BaseAd baseAd) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onLoaded(baseAd);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onLoaded(baseAd);
                        }
                    }

                    @Override
                    public final void onShowFailed(@NonNull BaseAd baseAd, @NonNull AdError2 adError2) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onShowFailed(baseAd, adError2);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onShowFailed(baseAd, adError2);
                        }
                    }

                    @Override
                    public final void onShown(@NonNull BaseAd baseAd) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onShown(baseAd);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onShown(baseAd);
                        }
                    }

                    @Override
                    public final void onClosed(@NonNull BaseAd baseAd) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onClosed(baseAd);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onClosed(baseAd);
                        }
                    }

                    @Override
                    public final void onClicked(@NonNull BaseAd baseAd) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onClicked(baseAd);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onClicked(baseAd);
                        }
                    }

                    @Override
                    public final void onCompleted(@NonNull BaseAd baseAd) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onCompleted(baseAd);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onCompleted(baseAd);
                        }
                    }

                    @Override
                    public final void onReset(@NonNull BaseAd baseAd) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onReset(baseAd);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onReset(baseAd);
                        }
                    }

                    @Override
                    public final void onLoadFailed(@NonNull String str, @NonNull AdError2 adError2) {
                        AdCallback adCallback = SequentialLoader.this.delegate;
                        if (adCallback != null) {
                            adCallback.onLoadFailed(str, adError2);
                        }
                        AdCallback adCallback2 = (AdCallback) callback;
                        if (adCallback2 != null) {
                            adCallback2.onLoadFailed(str, adError2);
                        }
                    }
                };
                // Loading starts either way. started only decides whether the ad is shown and
                // refreshing, or hidden and paused.
                bannerAd.load();
                if (this.started) {
                    bannerAd.resumeView();
                    bannerAd.show();
                    return;
                }
                bannerAd.pauseView();
                bannerAd.hide();
            }
        }
    }

    @Override
    public final void pause() {
        // This class never changes started, so a later setDelegate still follows the value given
        // to the constructor.
        for (BannerAd bannerAd : this.ads) {
            bannerAd.pauseView();
            bannerAd.hide();
        }
    }

    @Override
    public final void stop() {
        for (BannerAd bannerAd : this.ads) {
            // Refresh is paused before destroy2. Unlike PriorityLoader, the list is kept, so later
            // pause or resume calls still act on these ads.
            bannerAd.pauseView();
            bannerAd.destroy2();
        }
    }

    @Override
    public final void resume() {
        BannerAd bannerAd;
        // Acts only on the first ad, the one setDelegate wired. An empty list or a null first ad
        // is skipped.
        if (this.ads.size() > 0 && (bannerAd = this.ads.get(0)) != null) {
            bannerAd.resumeView();
            bannerAd.show();
        }
    }
}
