/*
 * Follows the funding-choice consent flow with AdMob mediation. First the SDK asks the game to
 * show its GDPR dialog (callback argument 1). The game's answer through sGRRlt opens the consent
 * platform's form, and closing that form reports 0 and stores consent with its time. A later
 * showCFSecond shows the form again and passes the consent on to InMobi.
 */
package com.facebook.analytics.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.StartTest;
import com.inmobi.sdk.InMobiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ConsentFormTest {

    @Test
    public void withTheFundingChoiceTypeTheConsentFormDecidesAndCanBeShownAgain() {
        com.google.android.ump.UserMessagingPlatform.consentStatus = 2;
        com.google.android.ump.UserMessagingPlatform.formAvailable = true;
        MJSDK.setGDPRType(Config.GDPR_FUNDING_CHOICE);
        MJSDK.setLocalMediationType(Config.MEDIATION_ADMOB);
        StartTest.started();

        assertEquals("onShowGDPRDialogListener[1, , ]", Sdk.awaitCallback("onShowGDPRDialogListener", 10000));
        // The game's answer opens the consent form; closing it stores consent with its time.
        MJSDK.sGRRlt(0);
        assertTrue(Sdk.waitFor(() -> Sdk.callbacks.contains("onShowGDPRDialogListener[0, , ]"), 5000));
        assertEquals(1, MJSDK.gIGROK());
        assertTrue(DeviceInfo.getSPL("userinfo_local", "gdprStatusTime") > 0);

        // On request the form is shown again; closing it passes consent on to the ad partners.
        InMobiSdk.gdprConsent = null;
        MJSDK.showCFSecond();
        assertTrue(Sdk.waitFor(() -> InMobiSdk.gdprConsent != null, 5000));
    }
}
