/*
 * Seeds a GDPR acceptance in the userinfo_local SharedPreferences dated 391 days back, one day
 * past the 390-day limit. It then starts the SDK with the funding-choice type and AdMob mediation.
 * The consent form must run again and store a fresh time without the game being asked to show its
 * own dialog: the only callback is the closing one with 0.
 */
package com.facebook.analytics.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.base.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ConsentExpiredTest {

    @Test
    public void consentOlderThan390DaysShowsTheFormAgainWithoutAskingTheGame() {
        // now is in seconds, matching the seeded gdprStatusTime: 391 * 24 * 3600 = 33782400
        // seconds back.
        long now = System.currentTimeMillis() / 1000L;
        // Stored by an earlier version of the game, before the SDK kept its values in MMKV.
        Sdk.host().getSharedPreferences("userinfo_local", Context.MODE_PRIVATE).edit()
                .putInt("gdprStatus", 1).putLong("gdprStatusTime", now - 391L * 24 * 3600).commit();
        com.google.android.ump.UserMessagingPlatform.consentStatus = 2;
        com.google.android.ump.UserMessagingPlatform.formAvailable = true;
        MJSDK.setGDPRType(Config.GDPR_FUNDING_CHOICE);
        MJSDK.setLocalMediationType(Config.MEDIATION_ADMOB);
        StartTest.started();

        // A stored time at or after now shows the form ran and saved a new consent.
        assertTrue(Sdk.waitFor(() -> DeviceInfo.getSPL("userinfo_local", "gdprStatusTime") >= now, 10000));
        assertEquals(1, MJSDK.gIGROK());
        assertEquals("onShowGDPRDialogListener[0, , ]", Sdk.awaitCallback("onShowGDPRDialogListener", 5000));
        assertEquals(1, Sdk.callbacks.size());
    }
}
