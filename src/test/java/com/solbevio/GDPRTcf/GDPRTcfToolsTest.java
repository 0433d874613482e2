/*
 * Checks that GDPRTcfTools, given the game's activity, reads an empty consent string when nothing
 * has been stored.
 */
package com.solbevio.GDPRTcf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 17: the game reads the consent string from the default preferences. The plug-in's keys are
 * blank in this copy and their text is not restored, so only the empty answer can be checked.
 */
@RunWith(RobolectricTestRunner.class)
public class GDPRTcfToolsTest {

    @Test
    public void theGameReadsTheStoredConsentString() {
        // Robolectric builds a real Activity and takes it through create, start and resume, so the
        // tool gets a working context.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDPRTcfTools.setMainActivity(game);
        // The default preferences are empty in a fresh test, so the expected answer is the empty
        // string.
        assertEquals("", GDPRTcfTools.getTcfString());
    }
}
