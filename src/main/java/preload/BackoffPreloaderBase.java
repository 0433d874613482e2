/*
 * State shared by BackoffPreloader: the full-screen ads that receive preloaded data, the adapters
 * that fetch it, and the table of retry delays.
 */
package preload;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import amazon.adapter.AmazonAdAdapter;

import app.ads.FullScreenAd2;

public abstract class BackoffPreloaderBase extends ListenerHolder
{
    @NonNull
    public final List<FullScreenAd2> ads;
    @NonNull
    public final List<AmazonAdAdapter> preloadAds;
    @NonNull
    public final List<Integer> backoffDelays;

    public BackoffPreloaderBase( @NonNull ArrayList<FullScreenAd2> ads,
                                 @NonNull ArrayList<AmazonAdAdapter> preloadAds )
    {
        this.ads = ads;
        this.preloadAds = preloadAds;
        // Six fixed delays in milliseconds, doubling from 2000 to 64000; retries index it by fail
        // count minus one.
        this.backoffDelays = Arrays.asList( 2_000, 4_000, 8_000, 16_000, 32_000, 64_000 );
    }
}
