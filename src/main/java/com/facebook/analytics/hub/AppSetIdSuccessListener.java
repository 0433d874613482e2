/*
 * Success callback for the app-set id task, which stores the returned id in DeviceInfo and then
 * sets the done flag.
 */
package com.facebook.analytics.hub;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stores the app-set id and marks the lookup done, which FirebaseBridge waits for.
 */
public final class AppSetIdSuccessListener implements OnSuccessListener<AppSetIdInfo> {

    @Override
    public void onSuccess(AppSetIdInfo info) {
        DeviceInfo.setgApsID(info.getId());
        // This is set after the id is stored, and a null id has already been kept as "" by
        // setgApsID.
        DeviceInfo.setIsGApsID(true);
    }
}
