package com.facebook.analytics.hub;

/**
 * Tells an AdsManager.o listener that loading has finished; posted to the main thread by AssetCopier.
 */
public final class d9 implements Runnable {
    public final AdsManager.o listener;

    public d9(AdsManager.o listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onLoaded();
    }
}
