/*
 * Repeats a failed activity document update through updateActivity with the same document id and
 * data. It inherits the 10 s delay and five-retry limit, and reports nothing once the limit is
 * reached.
 */
package com.facebook.analytics.hub;

/**
 * Updates the activity document again after a failure; nothing is reported when retries run out.
 */
public final class ActivityUpdateFailureListener extends ActivityReadFailureListener {
    public ActivityUpdateFailureListener(int retryCount, FirebaseBridge bridge, String documentId, String data) {
        super(retryCount, bridge, documentId, data);
    }

    @Override
    void retry() {
        bridge.updateActivity(retryCount + 1, first, second);
    }

    @Override
    void giveUp() {
    }
}
