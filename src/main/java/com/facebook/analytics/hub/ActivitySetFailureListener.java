/*
 * Repeats a failed activity document write through setActivityDocument with the same document id
 * and data. It inherits the 10 s delay and five-retry limit, and reports nothing when the retries
 * run out.
 */
package com.facebook.analytics.hub;

/**
 * Writes the activity document again after a failure; nothing is reported when retries run out.
 */
public final class ActivitySetFailureListener extends ActivityReadFailureListener {
    public ActivitySetFailureListener(int retryCount, FirebaseBridge bridge, String documentId, String data) {
        super(retryCount, bridge, documentId, data);
    }

    @Override
    void retry() {
        bridge.setActivityDocument(retryCount + 1, first, second);
    }

    @Override
    void giveUp() {
    }
}
