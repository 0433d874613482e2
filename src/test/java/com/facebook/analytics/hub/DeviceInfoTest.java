/*
 * Tests store-page opening and country and language detection with MJSDK.currentActivity set
 * directly to a bare Robolectric activity, without initSDK. The store test first expects the
 * market scheme. It then makes only a browser resolvable and expects the web store address
 * instead.
 */
package com.facebook.analytics.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calratec.sdk.base.MJSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Sets the static activity from which the SDK starts activities; the assertions read started
     * intents from this same activity's shadow.
     */
    static Activity game() {
        MJSDK.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        return MJSDK.currentActivity;
    }

    @Test
    public void storePageOpensInTheStoreAppElseInTheBrowser() {
        Activity activity = game();
        MJSDK.MJOpSo();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // No store app on the device, only a browser.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.other.game");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, intents resolve only against registered activities, so the
        // market uri has no target while the https address has the browser.
        shadowOf(activity.getApplication()).checkActivities(true);
        MJSDK.MJOpSoA("com.other.game");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void countryAndLanguageFollowTheDeviceWhileNoCountryIsFoundByIp() {
        game();
        assertEquals("TW", MJSDK.gCnCd());
        assertTrue(MJSDK.isZh());
        assertEquals("TW", DeviceInfo.getLC());
        assertEquals("TW", DeviceInfo.getCny());
    }
}
