/*
 * Runs the shared MediationAdsCase tests under mediation type 3, with the AppLovinSdk hooks,
 * MaxAdView banners and Firebase ad_impression counts checked after each flow.
 */
package app.ads;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4-6 with AppLovin MAX mediation (type 3), whose revenue also goes to Firebase as ad_impression. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest extends MediationAdsCase {
    public MaxAdsTest() {
        super(3, AppLovinSdk.failingAdUnitIds, on -> AppLovinSdk.userClicks = on, on -> AppLovinSdk.userClosesEarly = on, MaxAdView.class, true);
    }
}
