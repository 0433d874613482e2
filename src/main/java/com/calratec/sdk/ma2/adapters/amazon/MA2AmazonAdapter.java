/*
 * Base for the Amazon bid adapters. It keeps the last DTBAdResponse in adResponse, exposes it
 * through getKeyWord and clears it with resetKeyWord, and it reports no creative id.
 */
package com.calratec.sdk.ma2.adapters.amazon;

import json.EventParams;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.device.ads.DTBAdResponse;
import com.calratec.sdk.ma2.adapters.MA2BaseAdapter;

import ad.banner.AdapterListener;

public abstract class MA2AmazonAdapter extends MA2BaseAdapter {

    @Nullable public DTBAdResponse adResponse = null;

    public MA2AmazonAdapter(@NonNull Activity activity, @NonNull MA2AdapterInfo adapterInfo, @NonNull AdapterListener listener) {
        super(activity, adapterInfo, listener);
    }

    @Override
    @Nullable
    public String getADT() {
        // The ADT string is a JSON object whose parent is fixed to "amazonfb" and whose parentid
        // and placement both take getID().
        EventParams eventParams = new EventParams();
        eventParams.values.put("parent", "amazonfb");
        eventParams.values.put("parentid", this.getID());
        eventParams.values.put("name", this.getAdNetwork());
        eventParams.values.put("placement", this.getID());
        return eventParams.toJson();
    }

    @Nullable
    public final Object getKeyWord() {
        // Stays null until a subclass load yields a non-null response.
        return adResponse;
    }

    public final void resetKeyWord() {
        adResponse = null;
    }

    @Override
    @Nullable
    public String getCreativeID() {
        return null;
    }

}
