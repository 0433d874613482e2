package admob.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.ads.FullScreenAd2;

/**
 * cache and cacheLock are static, so all adapters share them. HashMap itself does no locking.
 */
public abstract class AdMobAdapterBase extends FullScreenAd2 {
    public static HashMap<String, AdMobAdapterBase> cache;
    public static final Object cacheLock;
    
    public AdMobAdapterBase(@NonNull String adUnitId, @NonNull Activity activity) {
        super(adUnitId, activity);
    }
    
    static {
        AdMobAdapterBase.cache = new HashMap<>();
        cacheLock = new Object();
    }
}
