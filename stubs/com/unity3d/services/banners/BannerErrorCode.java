// Stand-in for the Unity Ads SDK (no published library here): why a banner failed to load.
package com.unity3d.services.banners;

/**
 * Only NO_FILL here, unlike Unity Ads.
 */
public enum BannerErrorCode { NO_FILL }
