package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import ads.FullScreenAd;

/**
 * Shared parent for the interstitial adapters; it adds nothing beyond the FullScreenAd
 * constructor.
 */
public abstract class BaseInterstitialAdapter extends FullScreenAd {

    public BaseInterstitialAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }
}
