package com.solbevio.GDPRTcf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17: the game reads the TCF consent string that the consent platform stored.
 */
@RunWith(RobolectricTestRunner.class)
public class GDPRTcfToolsTest {

    @Test
    public void theGameReadsTheStoredConsentString() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDPRTcfTools.setMainActivity(game);
        assertEquals("", GDPRTcfTools.getTcfString());
        // What a consent platform stores under the IAB TCF v2 key.
        PreferenceManager.getDefaultSharedPreferences(game).edit()
                .putString("IABTCF_TCString", "CQExampleTcString.YAAAAAAAAAAA").putInt("IABTCF_gdprApplies", 1).commit();
        assertEquals("CQExampleTcString.YAAAAAAAAAAA", GDPRTcfTools.getTcfString());
    }
}
