/*
 * Success callback of the remote config fetch; it ignores the fetched result object and only
 * records success through FirebaseBridge.setFFiT.
 */
package com.facebook.analytics.hub;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The remote config fetch ended well: cacheMode 1 lets getFiCL/getFiCS read the values.
 */
public final class RemoteConfigFetchSuccessListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object o) {
        FirebaseBridge.setFFiT((short) 1);
    }
}
