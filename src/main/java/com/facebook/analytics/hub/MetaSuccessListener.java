/*
 * Success callback of a storage metadata request: it copies every custom metadata entry into a new
 * EventParams and passes it to callback.onVersionInfo.
 */
package com.facebook.analytics.hub;

import callback.ResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import json.EventParams;

/**
 * Turns the custom metadata of the storage object (e.g. "ver", "md5") into EventParams for the
 * callback.
 */
public final class MetaSuccessListener implements OnSuccessListener {
    public final ResultCallback callback;

    public MetaSuccessListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        StorageMetadata metadata = (StorageMetadata) o;
        EventParams info = new EventParams();
        for (String key : metadata.getCustomMetadataKeys()) {
            // The metadata value is passed first and its key second.
            info.put(metadata.getCustomMetadata(key), key);
        }
        // With a null callback the entries are still copied and then dropped.
        if (callback != null) {
            callback.onVersionInfo(info);
        }
    }
}
