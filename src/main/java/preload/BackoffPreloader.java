/*
 * Preloads data through a list of AmazonAdAdapter objects and hands each successful result to
 * every full-screen ad. preloadWithBackoff, which the constructor does not call, gives each
 * adapter a callback and starts its load. A success copies the adapter's adExtras into every ad's
 * adData and sets their loadPhase to 1, while a failure posts another postLoad on the main thread
 * after a delay from backoffDelays. The listener built in the constructor reacts to a full-screen
 * ad loading with loadPhase 3 by resetting it to 0 and restarting every adapter. Both sides share
 * the ads and preloadAds lists held by the base class.
 */
package preload;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import amazon.adapter.AmazonAdAdapter;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;
import app.ads.FullScreenAd2;

import sdk.helper.TaskExecutor;

/**
 * Works like BannerPreloader but for full-screen ads, and a failed preload is retried after a
 * growing delay.
 */
public final class BackoffPreloader extends BackoffPreloaderBase
{
    public BackoffPreloader( @NonNull ArrayList<FullScreenAd2> ads,
                             @NonNull ArrayList<AmazonAdAdapter> preloadAds )
    {
        super(ads, preloadAds);
        // The inherited listener field is filled as soon as the object exists, before any outside
        // code can read it.
        setupBackoffListener();
    }

    /**
     * Replaces the inherited listener with a callback whose only working handler is onAdLoaded;
     * every other event is ignored, and a second call discards the earlier callback.
     */
    public final void setupBackoffListener()
    {
        listener = new AdCallback()
        {
            @Override
            public void onAdLoaded( @NonNull BaseAd baseAd )
            {
                // Loads reported for any other BaseAd type are ignored.
                if ( baseAd instanceof FullScreenAd2 )
                {
                    FullScreenAd2 fullScreenAd = (FullScreenAd2) baseAd;

                    // Only loadPhase 3 triggers anything: the ad goes back to phase 0 and every
                    // adapter restarts, while any other phase leaves the ad and the adapters
                    // untouched.
                    boolean load = 3 == fullScreenAd.loadPhase;
                    if ( load )
                    {
                        fullScreenAd.loadPhase = 0;
                    }

                    if ( load )
                    {
                        // Every adapter in preloadAds restarts, not only one tied to the ad that
                        // loaded.
                        for ( AmazonAdAdapter amazonAdAdapter : preloadAds )
                        {
                            amazonAdAdapter.postLoad();
                        }
                    }
                }
            }

            @Override
            public void onAdLoadFailed( @NonNull String adUnitId, @NonNull AdError2 error )
            {

            }

            @Override
            public void onAdShown( @NonNull BaseAd ad )
            {

            }

            @Override
            public void onAdShowFailed( @NonNull BaseAd ad, @NonNull AdError2 error )
            {

            }

            @Override
            public void onAdClicked( @NonNull BaseAd ad )
            {

            }

            @Override
            public void onAdClosed( @NonNull BaseAd ad )
            {

            }

            @Override
            public void onAdExpired( @NonNull BaseAd ad )
            {

            }

            @Override
            public void onAdRewarded( @NonNull BaseAd ad )
            {

            }
        };
    }

    /**
     * Replaces each adapter's listener and starts its load, so a second call installs fresh
     * callbacks and starts another load on every adapter.
     */
    public final void preloadWithBackoff()
    {
        for ( AmazonAdAdapter preloadAd : preloadAds )
        {
            preloadAd.listener = new AdCallback()
            {
                @Override
                public void onAdClicked( @NonNull BaseAd ad )
                {

                }

                // failCount is read when the failure arrives: 1 gives index 0 and 2000 ms, 3 gives
                // 8000 ms, 9 gives index 8, clamped to 5 for 64000 ms, and 0 gives -1, raised to
                // 0. Each failure schedules one postLoad for this adapter only.
                @Override
                public void onAdLoadFailed( @NonNull String adUnitId, @NonNull AdError2 error )
                {
                    // Retry delay picked from the backoff table by the fail count, clamped to its last entry
                    TaskExecutor.instance.postToMainThread
                    (
                        () ->  preloadAd.postLoad() ,
                        backoffDelays.get
                        (
                            //@formatter:off
                            ( preloadAd.failCount - 1 )     >= backoffDelays.size() ? backoffDelays.size() - 1 :
                            ( preloadAd.failCount - 1 ) < 0                         ? 0                      :
                                                                                      preloadAd.failCount - 1
                            //@formatter:on
                        )
                    );
                }

                @Override
                public void onAdShown( @NonNull BaseAd ad )
                {

                }

                @Override
                public void onAdShowFailed( @NonNull BaseAd ad, @NonNull AdError2 error )
                {

                }

                @Override
                public void onAdClosed( @NonNull BaseAd ad )
                {

                }

                @Override
                public void onAdExpired( @NonNull BaseAd ad )
                {

                }

                @Override
                public void onAdRewarded( @NonNull BaseAd ad )
                {

                }

                @Override
                public void onAdLoaded( @NonNull BaseAd ad )
                {
                    // The same adExtras object reference is given to every ad and each ad's
                    // loadPhase becomes 1; the adapter's field is then cleared, so a later success
                    // hands on null unless something sets adExtras again.
                    Object adData = preloadAd.adExtras;
                    for ( FullScreenAd2 fullScreenAd : ads )
                    {
                        fullScreenAd.adData = adData;
                        fullScreenAd.loadPhase = 1;
                    }
                    preloadAd.adExtras = null;
                }
            };
            // The listener is assigned before this first load so the load's outcome reaches the
            // new callback.
            preloadAd.postLoad();
        }
    }
}
