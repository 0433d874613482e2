/*
 * Starts the SDK with full ThinkingData reporting off and a two-event whitelist, then sends a mix
 * of reports before consent. It checks that only whitelisted tracks reach ThinkingData and that
 * super properties still go through. Firebase is expected to hold its event until MJSDK.sGRRlt(1).
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.SdkBridge;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

/**
 * The gates the reports rest on, with the settings a game ships by default: ThinkingData full reporting
 * closed (mjsdk.tg.full_report 0) but for the events of mjsdk.tg.event_whitelist, and Firebase held back
 * until the player answers the consent dialog. One test: Robolectric drops the SDK's pending retries
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGateTest {

    @Test
    public void reportsWaitForTheirGates() throws Exception {
        System.setProperty("mjsdk.tg.full_report", "0");
        System.setProperty("mjsdk.tg.event_whitelist", "gga_level_start,tga_boot");
        Sdk.start();
        // Waits up to two minutes for SdkBridge.gsLdLbS before sending any reports.
        assertTrue(Sdk.waitFor(() -> SdkBridge.getInstance().gsLdLbS(), 120000));
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.instances.get(AnalyticsTest.APP_KEY);
        MJSDK.TGE("gga_shop_open", "{\"tab\":2}");
        MJSDK.setTGUP("{\"vip\":1}");
        MJSDK.aDStLl();
        MJSDK.nStLl(5);
        MJSDK.setTGEPP("{\"build\":\"b7\"}");
        MJSDK.fiEV("fi_before_consent", "{\"n\":1}");
        // Of the calls above, only nStLl(5) produces a whitelisted event, gga_level_start, so that
        // is the one track awaited.
        assertTrue(Sdk.waitFor(() -> AnalyticsTest.tg("track", "gga_level_start").size() == 1, 5000));
        // The six-second pass gives the blocked reports time to show up before the test asserts
        // that they never did.
        Sdk.pass(6000);
        assertEquals(0, AnalyticsTest.tg("track", "gga_shop_open").size());
        assertEquals(0, AnalyticsTest.tg("user_set", "vip").size());
        assertEquals(0, AnalyticsTest.tg("user_add", "level_start_count").size());
        assertEquals("super properties are not gated", "b7", sdk.superProperties.getString("build"));
        assertNull(AnalyticsTest.firebase("fi_before_consent"));
        // In China the whitelist does not apply.
        Locale locale = Locale.getDefault();
        // The locale is restored in finally, so later code runs under the previous default.
        Locale.setDefault(Locale.CHINA);
        try {
            MJSDK.nStLl(6);
            Sdk.pass(3000);
        } finally {
            Locale.setDefault(locale);
        }
        // The count stays at 1, so under the China locale even the whitelisted gga_level_start
        // from nStLl(6) is not tracked.
        assertEquals(1, AnalyticsTest.tg("track", "gga_level_start").size());
        MJSDK.sGRRlt(1);
        assertTrue(Sdk.waitFor(() -> AnalyticsTest.firebase("fi_before_consent") != null, 10000));
    }
}
