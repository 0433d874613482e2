/*
 * Failure callback for the app-set id task, which only sets the done flag and leaves the stored id
 * as it was.
 */
package com.facebook.analytics.hub;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Marks the app-set id lookup done without an id, so FirebaseBridge does not wait for it.
 */
public final class AppSetIdFailureListener implements OnFailureListener {

    @Override
    public void onFailure(@NonNull Exception e) {
        // The exception is dropped, so getIsGApsID turns true just as it does on success.
        DeviceInfo.setIsGApsID(true);
    }
}
