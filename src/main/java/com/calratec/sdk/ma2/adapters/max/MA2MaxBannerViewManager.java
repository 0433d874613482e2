/*
 * Process-wide holder for a single banner count, read and written directly through the one
 * instance that getInstance returns.
 */
package com.calratec.sdk.ma2.adapters.max;

/**
 * Holds how many MA2 banner slots take turns showing MAX banners.
 */
public final class MA2MaxBannerViewManager {
    private static final MA2MaxBannerViewManager INSTANCE = new MA2MaxBannerViewManager();

    /**
     * Stored as a short, so callers must narrow larger counts before they call setBannerCount.
     */
    public short bannerCount;

    public static MA2MaxBannerViewManager getInstance() {
        return INSTANCE;
    }

    public void setBannerCount(short bannerCount) {
        this.bannerCount = bannerCount;
    }
}
