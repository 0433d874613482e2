/*
 * Base for the Amazon bid adapters. It holds the integration type and whatever extras a load
 * produces, and postLoad runs the subclass's loadAd on the handler thread instead of the caller's.
 */
package amazon.adapter;

import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.BaseAd;

public abstract class AmazonAdAdapter extends BaseAd {
    public final int adType;
    @Nullable public Object adExtras;
    
    public AmazonAdAdapter(int adType, @NonNull Activity activity, @NonNull String adUnitId) {
        super(adUnitId, activity);
        this.adType = adType;
    }
    
    public final void postLoad() {
        TaskExecutor.instance.postToHandlerThread(this::loadAd);
    }
    
    public abstract void loadAd();
}
