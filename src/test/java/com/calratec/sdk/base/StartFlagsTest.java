/*
 * Calls setIsUseF(false), setIsUseTG(false) and setIsAmaP(1) before a Unity-style start with no
 * mediation type. It then checks that Facebook is not fully initialized, nothing is tracked, there
 * is no billing client, ads never start and no GDPR callback arrives, while Firebase still has an
 * instance.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.facebook.FacebookSdk;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.PurchaseManager;
import com.google.firebase.FirebaseApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class StartFlagsTest {

    @Test
    public void modulesTheGameTurnedOffStayOffAndTheRestStarts() {
        System.setProperty("mjsdk.tg.full_report", "1");
        MJSDK.setIsUseF(false);
        MJSDK.setIsUseTG(false);
        MJSDK.setIsAmaP(1);
        // No mediation type: the ads module starts nothing.
        StartTest.started();
        // 5 s of simulated time gives the start's delayed steps room to run before anything is
        // checked.
        Sdk.pass(5000);

        assertFalse(FacebookSdk.fullyInitialized);
        assertEquals(List.of(), StartTest.tracked("test-app-key"));
        assertNull(PurchaseManager.getInstance().billingClient);
        assertFalse(AdsManager.getInstance().adsStarted);
        assertNull(Sdk.find("onShowGDPRDialogListener"));
        assertNotNull(FirebaseApp.getInstance());
    }
}
