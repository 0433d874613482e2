/*
 * Sends the activity events a host forwards to MJSDK after a Unity-style start and checks what
 * each one reaches. The events are pause, resume, new intent, activity result, back, low memory
 * and exit. The effects checked are SdkBridge flags, game callbacks and a tga_app_exit event. link
 * builds the BROWSABLE VIEW intent that LifecycleRulesTest also uses.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.analytics.hub.SdkBridge;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void activityLifecycleReachesTheSdk() {
        System.setProperty("mjsdk.tg.full_report", "1");
        // Before the SDK has loaded, an exit reports nothing.
        MJSDK.MJSDKOnAppExit();
        StartTest.started();

        MJSDK.MJSDKOnPause();
        assertTrue(SdkBridge.getInstance().paused);
        MJSDK.MJSDKOnResume();
        assertFalse(SdkBridge.getInstance().paused);

        MJSDK.MJSDKOnNewIntent(link("mygame://level/3"));
        assertEquals("onNewIntentCallback[mygame://level/3]", Sdk.awaitCallback("onNewIntentCallback", 2000));

        // The result of the Google sign-in screen (106), cancelled.
        MJSDK.oMJAR(106, Activity.RESULT_CANCELED, null);
        assertNotNull(Sdk.awaitCallback("onGoogleLoginFailedListener", 2000));

        // The back press is not consumed.
        assertFalse(MJSDK.MJSDKOnBackPressed());
        MJSDK.onLowMemory();
        assertTrue(SdkBridge.getInstance().lowMemory);

        MJSDK.MJSDKOnAppExit();
        assertTrue(Sdk.waitFor(() -> StartTest.tracked("test-app-key").contains("tga_app_exit"), 5000));
        // Exactly one exit event, so the exit called before the start added none.
        assertEquals(1, Collections.frequency(StartTest.tracked("test-app-key"), "tga_app_exit"));
    }
}
