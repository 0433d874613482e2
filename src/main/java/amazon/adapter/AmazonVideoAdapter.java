/*
 * Requests an Amazon video bid sized to the activity's orientation and hands the result to the
 * base class as adExtras, shaped by the integration type fixed at construction. The constructor
 * registers the app key, sets SDK logging, testing, geolocation and MRAID options, and records
 * whether the activity is in portrait. loadAd then branches on adType: type 1 requests every time
 * and keeps the keyword string, type 3 requests only while needsLoad is true and keeps the whole
 * response, and type 2 makes no request and builds an AdMob request with Amazon's interstitial
 * custom-event extras. Any other adType does nothing.
 */
package amazon.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amazon.admob_adapter.APSAdMobCustomInterstitialSingleEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.MRAIDPolicy;
import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdError2;

public final class AmazonVideoAdapter extends AmazonAdAdapter {
    /**
     * Read once in the constructor, so a later rotation does not change the requested video size.
     */
    public boolean portrait = true;
    
    /**
     * Stays true until a type 3 load succeeds with a response. Nothing here sets it back to true,
     * so later type 3 loads are skipped.
     */
    public boolean needsLoad = true;
    
    public AmazonVideoAdapter(@NonNull String appKey, @NonNull String adUnitId, @NonNull Activity activity, int adType, boolean testMode) {
        super(adType, activity, adUnitId);
        
        // These are static AdRegistration calls, so they configure the SDK as a whole; testMode
        // turns SDK logging and testing on or off together.
        AdRegistration.getInstance(appKey, activity.getApplicationContext());
        AdRegistration.enableLogging(testMode);
        AdRegistration.enableTesting(testMode);
        AdRegistration.useGeoLocation(true);
        
        // Type 1 uses the MOPUB MRAID policy. Other types declare MRAID 1.0 to 3.0 with the CUSTOM
        // policy, and type 3 also sets the ad network to MAX.
        if (1 == adType) {
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.MOPUB);
        } else {
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            if (3 == adType) {
                AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            }
        }
        
        // Only ORIENTATION_PORTRAIT counts as portrait; any other value, including undefined,
        // gives the landscape size.
        portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    
    public static void clearNeedsLoad(AmazonVideoAdapter adapter) {
        adapter.needsLoad = false;
    }
    
    public static void notifyLoadFailed(AmazonVideoAdapter adapter, AdError2 error) {
        adapter.onLoadFailed(error);
    }
    
    public static void notifyLoaded(AmazonVideoAdapter adapter) {
        adapter.onLoaded();
    }
    
    @Override
    public final void loadAd() {
        // With type 3 and needsLoad false, loadAd returns without a request and without calling
        // onLoaded or onLoadFailed.
        if (1 == adType || 3 == adType) {
            // 仅针对MAX
            if (1 == adType || needsLoad) {
                DTBAdRequest adRequest = new DTBAdRequest();
                // Portrait asks for a 320 by 480 video and landscape for 480 by 320, swapping
                // width and height.
                if (portrait) {
                    adRequest.setSizes(new DTBAdSize.DTBVideo(320, 480, getAdUnitId()));
                } else {
                    adRequest.setSizes(new DTBAdSize.DTBVideo(480, 320, getAdUnitId()));
                }
                adRequest.loadAd(new DTBAdCallback() {
                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        // Type 1 keeps only the keyword string, or an empty string when the
                        // response is null.
                        if (1 == adType) {
                            if (dtbAdResponse != null) {
                                adExtras = dtbAdResponse.getMoPubKeywords();
                            } else {
                                adExtras = "";
                            }
                        } else if (3 == adType) {
                            if (dtbAdResponse != null) {
                                // A type 3 response is kept whole and stops further type 3
                                // requests. A null response gives null extras but still counts as
                                // loaded.
                                needsLoad = false;
                                adExtras = dtbAdResponse;
                            } else {
                                adExtras = null;
                            }
                        } else {
                            adExtras = null;
                        }
                        onLoaded();
                    }
                    
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        LogUtil.logDebug("Amazon Failed to load the interstitial " + adError.getMessage());
                        // The Amazon error code enum is turned into its ordinal for AdError2.
                        onLoadFailed(new AdError2(adError.getCode().ordinal(), adError.getMessage()));
                    }
                });
            }
        } else if (2 == adType) {
            // Type 2 makes no network call and ignores orientation: the interstitial bundle is
            // attached to an AdMob request as custom-event extras, and the load is reported at
            // once.
            Bundle extras = DTBAdUtil.createAdMobInterstitialRequestBundle(getAdUnitId());
            adExtras = new AdRequest.Builder().addCustomEventExtrasBundle(APSAdMobCustomInterstitialSingleEvent.class, extras).build();
            onLoaded();
        }
    }
}
