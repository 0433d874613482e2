/*
 * Handles a failed Firestore task by scheduling the same request again through the bridge after 10
 * s, with the retry count raised by one. Each instance carries a fixed count, so the limit is kept
 * across repeated failures only if the bridge passes the count on to the next listener. first and
 * second are handed back to the bridge unchanged; subclasses choose which bridge call repeats and
 * what giving up reports.
 */
package com.facebook.analytics.hub;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import sdk.helper.TaskExecutor;

/**
 * Runs a failed activity read again after 10 s, up to five times, as the read does while no
 * network is there; then reports false with an empty payload. The set and update listeners
 * extend it with their own retry and give-up.
 */
public class ActivityReadFailureListener implements OnFailureListener {
    public final int retryCount;
    public final FirebaseBridge bridge;
    public final String first;
    public final String second;

    public ActivityReadFailureListener(int retryCount, FirebaseBridge bridge, String first, String second) {
        this.retryCount = retryCount;
        this.bridge = bridge;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        // Counts 0 to 4 retry, and 5 or more give up. Starting from 0, that allows five retries: a
        // failure at count 4 schedules a call with 5, and the next failure gives up.
        if (retryCount < 5) {
            TaskExecutor.instance.postToHandlerThreadDelayed(() -> retry(), 10000);
        } else {
            giveUp();
        }
    }

    /**
     * Package-private so that only the set and update listeners in this package can change the
     * call that is repeated.
     */
    void retry() {
        bridge.readActivity(retryCount + 1, first, second);
    }

    /**
     * The read path reports failure to the native side as false with an empty payload, the same
     * result as an empty query.
     */
    void giveUp() {
        FirebaseBridge.nRdFSeMjAct(false, "");
    }
}
