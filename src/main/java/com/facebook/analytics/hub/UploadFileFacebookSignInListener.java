/*
 * Handles the end of a sign-in task: it reports the result, then uploads the game file if the
 * bridge is signed in, or else starts one anonymous sign-in with itself as the listener.
 */
package com.facebook.analytics.hub;

import androidx.annotation.NonNull;

import app.core.TaskResultReporter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Uploads the game file once signed in. A failed Facebook sign-in gets one anonymous sign-in
 * retry, as the other Facebook sign-in listeners do; if that fails too the upload is dropped.
 */
public final class UploadFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge bridge;
    public final String upPathIn;
    public final String upPathOut;
    public final String config;
    /**
     * Set before the anonymous retry, so a second failure ends the chain instead of looping.
     */
    private boolean retried = false;

    public UploadFileFacebookSignInListener(FirebaseBridge bridge, String upPathIn, String upPathOut, String config) {
        this.bridge = bridge;
        this.upPathIn = upPathIn;
        this.upPathOut = upPathOut;
        this.config = config;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, bridge);
        if (FirebaseBridge.isSignedIn(bridge)) {
            FirebaseBridge.uploadGameFileFor(bridge, upPathIn, upPathOut, config, false);
        } else if (!retried) {
            retried = true;
            // Registers this same instance, so the retry's outcome comes back into onComplete with
            // retried already true.
            FirebaseBridge.getAuthForBridge(bridge).signInAnonymously().addOnCompleteListener(this);
        }
    }
}
