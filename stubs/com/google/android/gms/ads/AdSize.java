// Stand-in for Google Mobile Ads (no published library here): a banner size; the anchored adaptive height grows
// with the width asked for (50 dp at 320 dp, at most 90 dp).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The context is unused here, unlike Google Mobile Ads, which reads the device's screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 50f / 320f))));
    }
}
