/*
 * Only passes both arguments to BannerInitCallback, so it also reports TRUE to the adapter's
 * result callback when BidMachine finishes initializing.
 */
package callback;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;

/**
 * Init callback of the interstitial BidMachine adapter; it works as BannerInitCallback.
 */
public final class InterstitialInitCallback extends BannerInitCallback {
    public InterstitialInitCallback(@NonNull MA2BaseAdapter adapter, @NonNull AdapterResultCallback callback) {
        super(adapter, callback);
    }
}
