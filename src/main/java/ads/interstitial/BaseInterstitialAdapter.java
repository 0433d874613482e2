package ads.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.ads.FullScreenAd2;

/**
 * Shared parent for the interstitial adapters; it adds nothing beyond the FullScreenAd2
 * constructor.
 */
public abstract class BaseInterstitialAdapter extends FullScreenAd2 {

    public BaseInterstitialAdapter(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }
}
