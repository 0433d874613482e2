/*
 * Success callback of a Play services task: the task's result is cast to String and passed to
 * FirebaseBridge.sFiIID.
 */
package com.facebook.analytics.hub;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Hands the Firebase Analytics app instance id on to sFiIID.
 */
public final class AppInstanceIdListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object id) {
        FirebaseBridge.sFiIID((String) id);
    }
}
