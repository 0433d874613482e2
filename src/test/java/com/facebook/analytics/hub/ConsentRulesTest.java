/*
 * Checks how a refusal is kept under AdMob mediation with no GDPR type set. Answering 0 to the
 * SDK's dialog stores gdprStatus 2 and makes gIGROK report 0. It also withholds consent from
 * Facebook and Fyber and leaves InMobi unset. It then shows that showCFSecond changes nothing for
 * this type, and that a later sGRRlt answer is ignored once the SDK's own dialog is turned off.
 */
package com.facebook.analytics.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.StartTest;
import com.facebook.FacebookSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ConsentRulesTest {

    @Test
    public void aRefusalIsStoredAndKeptFromPartnersAndAnswersOutsideTheSdkDialogAreIgnored() {
        com.google.android.ump.UserMessagingPlatform.consentStatus = 2;
        com.google.android.ump.UserMessagingPlatform.formAvailable = true;
        MJSDK.setLocalMediationType(Config.MEDIATION_ADMOB);
        StartTest.started();
        Sdk.awaitCallback("onShowGDPRDialogListener", 10000);

        MJSDK.sGRRlt(0);
        assertTrue(Sdk.waitFor(() -> Sdk.callbacks.contains("onShowGDPRDialogListener[0, , ]"), 5000));
        assertEquals(0, MJSDK.gIGROK());
        assertEquals(2, DeviceInfo.getSPI("userinfo_local", "gdprStatus"));
        assertFalse(FacebookSdk.advertiserIdCollectionEnabled);
        assertEquals(Boolean.FALSE, InneractiveAdManager.gdprConsent);
        // InMobi gets no value at all rather than a false consent.
        assertNull(InMobiSdk.gdprConsent);

        // The consent form on request is for GDPR type 2 only.
        MJSDK.showCFSecond();
        // Lets 2000 ms of simulated time pass, so any posted work has run before the stored values
        // are checked again.
        Sdk.pass(2000);
        assertEquals(2, DeviceInfo.getSPI("userinfo_local", "gdprStatus"));
        assertEquals(0L, DeviceInfo.getSPL("userinfo_local", "gdprStatusTime"));

        // Without the SDK's own dialog the game's answers are not taken.
        MJSDK.setIsUseOGRDg(false);
        MJSDK.sGRRlt(1);
        Sdk.pass(2000);
        assertEquals(0, MJSDK.gIGROK());
    }
}
