// Stand-in for the Unity Ads SDK (no published library here): told how initialization ended.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    /**
     * An empty default here; Unity Ads declares it abstract.
     */
    default void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }
}
