/*
 * Failure callback of a remote config fetch that holds the attempt number, cache expiration and
 * FirebaseBridge of the failed fetch, so the retry it schedules reuses them.
 */
package com.facebook.analytics.hub;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import sdk.helper.TaskExecutor;

/**
 * Fetches again with the same expiration, 2 s later, up to three times; after that cacheMode 0
 * marks the fetch as failed so that the waits on getFFiT() end.
 */
public final class RemoteConfigFetchFailureListener implements OnFailureListener {
    public final int retryCount;
    public final long cacheExpiration;
    public final FirebaseBridge bridge;

    public RemoteConfigFetchFailureListener(int retryCount, long cacheExpiration, FirebaseBridge bridge) {
        this.retryCount = retryCount;
        this.cacheExpiration = cacheExpiration;
        this.bridge = bridge;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (retryCount < 3) {
            // retryCount + 1 is passed on, so a chain started at 0 makes fetches 0 to 3, and only
            // the failure of attempt 3 reaches setFFiT.
            TaskExecutor.instance.postToHandlerThreadDelayed(() -> bridge.fetchRemoteConfig(cacheExpiration, retryCount + 1), 2000);
        } else {
            FirebaseBridge.setFFiT((short) 0);
        }
    }
}
