/*
 * Records the revenue of each paid event on a rewarded ad into the adapter's paidValueMicros,
 * overwriting the -1 set when the ad loaded.
 */
package com.calratec.sdk.ma2.adapters.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final
class RewardVideoPaidEventListener implements OnPaidEventListener {

    public final MA2AdmobAdapterRewardVideo holder;

    public RewardVideoPaidEventListener(MA2AdmobAdapterRewardVideo adapter) {
        holder = adapter;
    }

    @Override
    public final void onPaidEvent(@NonNull AdValue adValue) {
        holder.paidValueMicros = (int) adValue.getValueMicros();
    }

}
