/*
 * Runs the shared MediationAdsCase tests under mediation type 2, with the MobileAds hooks for
 * failing units, clicks and early closes, AdView banners and no Firebase impression checks.
 */
package app.ads;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4-6 with AdMob mediation (type 2); AdMob revenue goes to no Firebase event. */
@RunWith(RobolectricTestRunner.class)
public class AdMobAdsTest extends MediationAdsCase {
    public AdMobAdsTest() {
        super(2, MobileAds.failingAdUnitIds, on -> MobileAds.userClicks = on, on -> MobileAds.userClosesEarly = on, AdView.class, false);
    }
}
