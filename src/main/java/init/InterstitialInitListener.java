/*
 * Adds no behaviour of its own. The result reporting and every callback come from
 * BannerInitListener, and the constructor only forwards both arguments.
 */
package init;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;

/**
 * Init listener of the interstitial Fyber and Unity adapters; it works as BannerInitListener.
 */
public final class InterstitialInitListener extends BannerInitListener {
    public InterstitialInitListener(@NonNull MA2BaseAdapter adapter, @NonNull AdapterResultCallback callback) {
        super(adapter, callback);
    }
}
