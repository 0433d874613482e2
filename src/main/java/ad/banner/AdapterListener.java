package ad.banner;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

/**
 * Callbacks adapters use to report load, expiry, display, close and error events to their waterfall.
 */
public interface AdapterListener {
    void onLoadSuccess(@NonNull MA2BaseAdapter adapter);

    void onLoadFailed(@NonNull MA2BaseAdapter adapter, @NonNull String error);

    void onAdapterExpired(@NonNull MA2BaseAdapter adapter);

    void onAdapterShown(@NonNull MA2BaseAdapter adapter);

    void onAdapterClosed(@NonNull MA2BaseAdapter adapter);

    void onAdapterClicked(@NonNull MA2BaseAdapter adapter);

    void onAdapterError(@NonNull MA2BaseAdapter adapter, @NonNull String error);

    void onAdapterRewarded();
}
