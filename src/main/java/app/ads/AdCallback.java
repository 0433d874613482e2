package app.ads;

import androidx.annotation.NonNull;

/**
 * Ad lifecycle events. A load failure carries only the unit id, since no ad object exists yet.
 * onAdShown is the display, onAdExpired a loaded ad that expired, onAdRewarded the reward earned.
 */
public interface AdCallback {

    void onAdLoadFailed(@NonNull final String unitId, @NonNull final AdError2 error);

    void onAdLoaded(@NonNull final BaseAd ad);

    void onAdShowFailed(@NonNull final BaseAd ad, @NonNull final AdError2 error);

    void onAdShown(@NonNull final BaseAd ad);

    void onAdClicked(@NonNull final BaseAd ad);

    void onAdClosed(@NonNull final BaseAd ad);

    void onAdRewarded(@NonNull final BaseAd ad);

    default void onAdImpression(@NonNull final BaseAd ad) {
    }

    void onAdExpired(@NonNull final BaseAd ad);
}
