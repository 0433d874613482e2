package admob.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;

import ads.FullScreenAd;

/**
 * instances and cacheLock are static, so all adapters share them. HashMap itself does no locking.
 */
public abstract class AdMobAdapterBase extends FullScreenAd {
    public static HashMap instances;
    public static final Object cacheLock;
    
    public AdMobAdapterBase(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }
    
    static {
        AdMobAdapterBase.instances = new HashMap();
        cacheLock = new Object();
    }
}
