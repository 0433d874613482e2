/*
 * Follows the consent flow under AdMob mediation when the platform requires asking: the SDK calls
 * onShowGDPRDialogListener with 1, and answering 1 through sGRRlt brings the closing callback with
 * 0. It checks that isGDPRRegion follows IABTCF_gdprApplies in the default SharedPreferences. It
 * also checks that ads stay not ready for a user in the EEA until the answer, and that an
 * acceptance is stored as gdprStatus 1 and passed on to Facebook, IronSource and Fyber.
 */
package com.facebook.analytics.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.StartTest;
import com.facebook.FacebookSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.ironsource.mediationsdk.IronSource;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void gameShowsItsGdprDialogAndTheAnswerIsStoredAndPassedOn() {
        // The consent platform says this user must be asked (status 2) and has a form.
        com.google.android.ump.UserMessagingPlatform.consentStatus = 2;
        com.google.android.ump.UserMessagingPlatform.formAvailable = true;
        MJSDK.setLocalMediationType(Config.MEDIATION_ADMOB);
        StartTest.started();

        assertEquals("onShowGDPRDialogListener[1, , ]", Sdk.awaitCallback("onShowGDPRDialogListener", 10000));
        assertEquals(0, MJSDK.gIGROK());
        assertEquals(0, MJSDK.isGDPRRegion());
        // isGDPRRegion read 0 before this key was written and 1 after, so it reads the key at call
        // time.
        PreferenceManager.getDefaultSharedPreferences(Sdk.host()).edit().putInt("IABTCF_gdprApplies", 1).commit();
        assertEquals(1, MJSDK.isGDPRRegion());
        // A user in Norway (EEA): ads wait for the answer.
        Locale.setDefault(new Locale("", "NO"));
        // 2500 ms of simulated time pass so any readiness check has run before asserting that ads
        // still wait.
        Sdk.pass(2500);
        assertFalse(AdsManager.getInstance().isGdprReady());

        MJSDK.sGRRlt(1);
        assertTrue(Sdk.waitFor(() -> Sdk.callbacks.contains("onShowGDPRDialogListener[0, , ]"), 5000));
        assertTrue(AdsManager.getInstance().isGdprReady());
        assertEquals(1, MJSDK.gIGROK());
        assertEquals(1, DeviceInfo.getSPI("userinfo_local", "gdprStatus"));
        assertTrue(FacebookSdk.advertiserIdCollectionEnabled);
        assertEquals(Boolean.TRUE, IronSource.consent);
        assertEquals(Boolean.TRUE, InneractiveAdManager.gdprConsent);
    }
}
