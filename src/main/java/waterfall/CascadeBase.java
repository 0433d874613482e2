/*
 * State shared by the cascade loader: its ads in priority order, a six-step backoff table in
 * milliseconds, and the last show time.
 */
package waterfall;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.FullScreenAd2;

import listeners.ListenerBase;

public abstract class CascadeBase extends ListenerBase
{
    @NonNull
    public final List<FullScreenAd2> ads;
    @NonNull
    public final List<Integer> delays;
    public int minIntervalMs = 60_000;
    /**
     * System.currentTimeMillis value stamped when an ad reports onAdShown; stays 0 until then.
     */
    public long lastShowTime = 0L;

    public CascadeBase( @NonNull ArrayList<FullScreenAd2> ads )
    {
        this.ads = ads;
        this.delays = Arrays.asList( 2_000, 4_000, 8_000, 16_000, 32_000, 64_000 );
    }
}
