package app.core;

import callback.DownloadCallback;

/**
 * Pairs a VersionCheckCallback with an int code, both fixed at construction.
 */
public final class ListenerWrapper implements DownloadCallback {
    public final VersionCheckCallback listener;
    public final int code;

    public ListenerWrapper(VersionCheckCallback callback, int c) {
        this.listener = callback;
        this.code = c;
    }
}
