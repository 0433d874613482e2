/*
 * Records the revenue of each paid event on an interstitial into the adapter's paidValueMicros,
 * and a later event overwrites an earlier one.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final
class InterstitialPaidEventListener implements OnPaidEventListener {

    public final MA2AdmobAdapterInterstitial holder;

    public InterstitialPaidEventListener(MA2AdmobAdapterInterstitial adapter) {
        holder = adapter;
    }

    @Override
    public final void onPaidEvent(@NonNull AdValue adValue) {
        // getValueMicros returns a long, and the cast stores it as an int.
        holder.paidValueMicros = (int) adValue.getValueMicros();
    }

}
