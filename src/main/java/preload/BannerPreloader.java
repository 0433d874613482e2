/*
 * Connects preload adapters to banners. The banner listener starts a new round of preloads
 * whenever a banner reports a load at phase 3. preloadAll gives each adapter a listener that
 * copies its extras into every banner on success and retries after delayMs on failure. Both
 * listeners work on the lists held by BannerPreloaderBase.
 */
package preload;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import amazon.adapter.AmazonAdAdapter;

import app.ads.AdCallback;
import app.ads.AdError2;
import app.ads.BaseAd;

import app.ads.banner.BannerAd;

import sdk.helper.TaskExecutor;

/**
 * Loads extras through the preload adapters and hands each result to every banner.
 */
public final class BannerPreloader extends BannerPreloaderBase
{
    /**
     * Fixed retry delay in milliseconds for a failed preload. Unlike BackoffPreloader, the delay
     * does not grow.
     */
    public int delayMs = 15_000;

    public BannerPreloader( @NonNull ArrayList<BannerAd> banners,
                            @NonNull ArrayList<AmazonAdAdapter> preloadAds )
    {
        // The banner listener is built in the constructor, so the inherited listener field is set
        // before any caller gets the object. preloadAll must still be called to start loading.
        super(banners, preloadAds);
        setupBannerListener();
    }

    public final void setupBannerListener()
    {
        // Every callback other than onAdLoaded is empty, so a banner's failures, shows and clicks
        // do not affect preloading.
        listener = new AdCallback()
        {
            @Override
            public void onAdLoaded( @NonNull BaseAd baseAd )
            {
                // Ads that are not banners are ignored, which also guarantees the cast below
                // succeeds.
                if ( baseAd instanceof BannerAd )
                {
                    BannerAd banner = (BannerAd) baseAd;

                    // Only a banner at loadPhase 3 triggers new preloads. The phase is reset to 0
                    // first, so a later onAdLoaded for the same banner does not trigger them
                    // unless the phase is set to 3 again.
                    boolean load = 3 == banner.loadPhase;
                    if ( load )
                    {
                        banner.loadPhase = 0;
                    }

                    if ( load )
                    {
                        for ( AmazonAdAdapter amazonAdAdapter : preloadAds )
                        {
                            // Every adapter gets a fresh load; if preloadAds is empty, nothing
                            // happens.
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

    public final void preloadAll()
    {
        for ( AmazonAdAdapter preloadAd : preloadAds )
        {
            // A new listener replaces whatever the adapter had. Calling preloadAll again therefore
            // swaps the listeners and starts another load on each adapter.
            preloadAd.listener = new AdCallback()
            {
                @Override
                public void onAdClicked( @NonNull BaseAd ad )
                {

                }

                @Override
                public void onAdLoadFailed( @NonNull String adUnitId, @NonNull AdError2 error )
                {
                    // No retry limit is applied here: each failure posts another load after
                    // delayMs, through the same listener.
                    TaskExecutor.instance.postToMainThread(
                            () ->
                            {
                                // The lambda captures preloadAd, so the retry goes to the same
                                // adapter that failed.
                                preloadAd.postLoad();
                            },
                            delayMs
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
                    // One adapter's extras go to every banner. They are then cleared, so a later
                    // onAdLoaded passes only extras set after this one.
                    Object adData = preloadAd.adExtras;
                    for ( BannerAd banner : banners )
                    {
                        // Every banner receives the same object, which is null when the adapter
                        // set no extras.
                        banner.setAdData( adData );
                    }
                    preloadAd.adExtras = null;
                }
            };
            // Each adapter starts loading as soon as its listener is set.
            preloadAd.postLoad();
        }
    }
}
