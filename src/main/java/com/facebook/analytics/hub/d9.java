package com.facebook.analytics.hub;

/**
 * Tells an a.o listener that loading has finished; posted to the main thread by AssetCopier.
 */
public final class d9 implements Runnable {
    public final a.o listener;

    public d9(a.o listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onLoaded();
    }
}
