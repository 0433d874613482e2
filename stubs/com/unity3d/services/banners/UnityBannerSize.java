// Stand-in for the Unity Ads SDK (no published library here): a banner size in dp.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    final int width;
    final int height;

    private UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The largest standard banner that fits the screen width. */
    public static UnityBannerSize getDynamicSize(Context context) {
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        if (widthDp >= 728) {
            return new UnityBannerSize(728, 90);
        }
        if (widthDp >= 468) {
            return new UnityBannerSize(468, 60);
        }
        return new UnityBannerSize(320, 50);
    }
}
