/*
 * Runnable that calls onLoaded on the listener given to its constructor; each run calls it once
 * more, on whatever thread runs it.
 */
package com.facebook.analytics.hub;

import config.LoadListener;

/**
 * Tells a LoadListener that loading has finished; posted to the main thread by AssetCopier.
 */
public final class LoadedNotifier implements Runnable {
    public final LoadListener listener;

    public LoadedNotifier(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onLoaded();
    }
}
