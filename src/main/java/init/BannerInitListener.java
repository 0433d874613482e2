/*
 * Maps two SDK init callbacks onto one boolean AdapterResultCallback: Fyber's status callback and
 * Unity Ads' complete/failed pair. An adapter waiting on either network gets the same
 * true-or-false result.
 */
package init;

import androidx.annotation.NonNull;

import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter.AdapterResultCallback;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Reports the end of the Fyber or Unity Ads initialization to an MA2 adapter's init hook.
 */
public class BannerInitListener implements OnFyberMarketplaceInitializedListener, IUnityAdsInitializationListener {
    @NonNull
    public final AdapterResultCallback callback;

    public BannerInitListener(@NonNull MA2BaseAdapter adapter, @NonNull AdapterResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus status) {
        // Only the SUCCESSFULLY status counts as success; every other status reports false.
        callback.onResult(status == OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
    }

    @Override
    public void onInitializationComplete() {
        callback.onResult(Boolean.TRUE);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // The error and the message are dropped, so the callback learns only that initialization
        // failed.
        callback.onResult(Boolean.FALSE);
    }
}
