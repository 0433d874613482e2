/*
 * Adapts BidMachine's InitializationCallback to an MA2 AdapterResultCallback, so an MA2 adapter's
 * init hook finishes when BidMachine calls onInitialized.
 */
package callback;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;

import io.bidmachine.InitializationCallback;

/**
 * Reports the end of BidMachine's initialization to an MA2 adapter's init hook.
 */
public class BannerInitCallback implements InitializationCallback {
    @NonNull
    public final AdapterResultCallback callback;

    public BannerInitCallback(@NonNull MA2BaseAdapter adapter, @NonNull AdapterResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInitialized() {
        // Always reports TRUE, because onInitialized carries no failure flag.
        callback.onResult(Boolean.TRUE);
    }
}
