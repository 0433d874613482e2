/*
 * Robolectric tests that drive the SDK through MJSDK calls and read what the ThinkingData,
 * Firebase, Facebook and Tenjin classes recorded. start runs once per class with full reporting, a
 * local server URL, a Tenjin key and a Facebook event mapping. Every test then waits until
 * Firebase is ready. The tg, firebase and facebook helpers search the recorded calls.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

/**
 * Job 8 through MJSDK with full ThinkingData reporting opened by its setting: each reporter gets what
 * the game sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static final String APP_KEY = "test-app-key";
    /**
     * Static, so the SDK starts only once for the whole class and later tests reuse it.
     */
    static boolean started;

    /** Starts the SDK once for the class, as a game without a consent dialog, and waits until Firebase is ready. */
    static void start() {
        if (!started) {
            started = true;
            System.setProperty("mjsdk.tg.full_report", "1");
            System.setProperty("mjsdk.tg.url", "http://localhost/tg");
            System.setProperty("mjsdk.tenjin.api_key", "tj-key");
            System.setProperty("mjsdk.facebook.event_map", "{\"level_finish\":\"fb_level_done\"}");
            // The GDPR type is set before Sdk.start so that it is already in place when the SDK
            // starts.
            MJSDK.setGDPRType(0);
            Sdk.start();
        }
        // Runs on every call, not only the first, so each test waits until FirebaseBridge reports
        // ready.
        assertTrue(Sdk.waitFor(() -> FirebaseBridge.getInstance().getFiIS(), 120000));
    }

    /** The calls of that operation that the game's ThinkingData instance got for the event or property name. */
    static List<List<Object>> tg(String op, String name) {
        List<List<Object>> found = new ArrayList<>();
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.instances.get(APP_KEY);
        // Locks the recorded list while iterating, because calls can be appended from another
        // thread.
        synchronized (sdk.calls) {
            for (List<Object> call : sdk.calls) {
                Object first = call.get(1);
                // Index 0 is the operation, and index 1 is either the event name or a JSONObject
                // of properties. A property call matches when that object has the key.
                if (call.get(0).equals(op) && (name.equals(first) || first instanceof JSONObject && ((JSONObject) first).has(name))) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    static Bundle firebase(String name) {
        // Returns the first logged event with that name, so a repeated event yields only its
        // earliest bundle.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getLoggedEvents()) {
            if (event.first.equals(name)) {
                return event.second;
            }
        }
        return null;
    }

    static boolean facebook(String name) {
        // Each recorded Facebook event is a list whose first element is the event name.
        synchronized (AppEventsLogger.events) {
            for (List<Object> event : AppEventsLogger.events) {
                if (event.get(0).equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void thinkingDataStartsAndTakesEventsAndUserProperties() throws Exception {
        start();
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.instances.get(APP_KEY);
        assertEquals("http://localhost/tg", sdk.serverUrl);
        MJSDK.TGE("gga_shop_open", "{\"tab\":2}");
        MJSDK.setTGUP("{\"vip\":1}");
        MJSDK.addTGUP("{\"gems\":5}");
        MJSDK.setTGUPO("{\"first_shop\":\"sword\"}");
        // The second identical call checks the set-once deduplication asserted below.
        MJSDK.setTGUPO("{\"first_shop\":\"sword\"}");
        MJSDK.setTGEPP("{\"build\":\"b7\"}");
        // Waits for both the track and the super property; the other asserts assume the user calls
        // have arrived by then.
        assertTrue(Sdk.waitFor(() -> tg("track", "gga_shop_open").size() == 1 && sdk.superProperties.has("build"), 5000));
        // Index 2 of a track call holds the event properties.
        assertEquals(2, ((JSONObject) tg("track", "gga_shop_open").get(0).get(2)).getInt("tab"));
        assertEquals(1, tg("user_set", "vip").size());
        assertEquals(1, tg("user_add", "gems").size());
        assertEquals("the same set-once properties go out once", 1, tg("user_setOnce", "first_shop").size());
        assertEquals("b7", sdk.superProperties.getString("build"));
        // An empty string clears the build super property set above.
        MJSDK.setTGEPP("");
        assertTrue(Sdk.waitFor(() -> !sdk.superProperties.has("build"), 5000));
    }

    @Test
    public void thinkingDataIdentity() {
        start();
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.instances.get(APP_KEY);
        MJSDK.lgiMjTG("account-7");
        // Login sets the account id on the instance at once, with no wait needed.
        assertEquals("account-7", sdk.accountId);
        MJSDK.stTGDID("device-9");
        assertEquals("device-9", MJSDK.gtTGDID());
        MJSDK.lgoMjTG();
        // Logout clears the ThinkingData account id, but the next assert shows that the Firebase
        // user property keeps account-7.
        assertNull(sdk.accountId);
        assertTrue("the account id also goes to Firebase",
                Sdk.waitFor(() -> "account-7".equals(FirebaseAnalytics.getUserProperties().get("mj_account_id")), 5000));
    }

    @Test
    public void firebaseEventsAndUserProperties() {
        start();
        MJSDK.fiE("fi_plain");
        MJSDK.fiEV("fi_valued", "{\"coins\":30,\"shop\":\"main\"}");
        MJSDK.fiSUP("fav_mode", "hard");
        assertTrue(Sdk.waitFor(() -> firebase("fi_valued") != null && firebase("fi_plain") != null
                && FirebaseAnalytics.getUserProperties().containsKey("fav_mode"), 5000));
        // The number 30 from the JSON comes back as a long in the Bundle.
        assertEquals(30L, firebase("fi_valued").getLong("coins"));
        assertEquals("main", firebase("fi_valued").getString("shop"));
        assertEquals("hard", FirebaseAnalytics.getUserProperties().get("fav_mode"));
    }

    @Test
    public void firebaseBatchedCountsAreSentAfterThreeMinutes() {
        start();
        // Identical fiEBt parameters are counted together: slot 1 gets 2 and slot 2 gets 1.
        // fiEBtOd keeps a single item, the newer lv 4, with count 2.
        MJSDK.fiEBt("ad_watch", "{\"slot\":1}");
        MJSDK.fiEBt("ad_watch", "{\"slot\":1}");
        MJSDK.fiEBt("ad_watch", "{\"slot\":2}");
        MJSDK.fiEBtOd("stage", "{\"lv\":3}");
        MJSDK.fiEBtOd("stage", "{\"lv\":4}");
        // Nothing is sent after 60 s. Another 125 s makes 185 s, past the three-minute flush.
        Sdk.pass(60000);
        assertNull("nothing before the flush", firebase("ad_watch"));
        Sdk.pass(125000);
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getLoggedEvents();
        int slot1 = 0;
        int slot2 = 0;
        int stages = 0;
        for (Pair<String, Bundle> event : events) {
            if (event.first.equals("ad_watch")) {
                // Counts are summed over events, so the totals hold even if the flush splits a
                // group into several events.
                if (event.second.getLong("slot") == 1) {
                    slot1 += event.second.getLong("count");
                } else {
                    slot2 += event.second.getLong("count");
                }
            } else if (event.first.equals("stage")) {
                stages++;
                assertEquals("the newer item takes over the count", 4L, event.second.getLong("lv"));
                assertEquals(2L, event.second.getLong("count"));
            }
        }
        assertEquals(2, slot1);
        assertEquals(1, slot2);
        assertEquals(1, stages);
    }

    @Test
    public void facebookEvent() {
        start();
        MJSDK.fE("fb_tutorial_done");
        assertTrue(Sdk.waitFor(() -> facebook("fb_tutorial_done"), 5000));
    }

    @Test
    public void tenjinEventsGoToTheKeyOfTheSetting() {
        start();
        MJSDK.tjE("tj_open");
        // The value 40 is recorded as the third list element, after the event name.
        MJSDK.tjEWV("tj_coins", 40);
        // Waits until a Tenjin instance exists for the key set in start, then checks the valued
        // event.
        assertTrue(Sdk.waitFor(() -> TenjinSDK.instances.containsKey("tj-key")
                && TenjinSDK.instances.get("tj-key").events.contains(Arrays.asList("event", "tj_coins", 40)), 5000));
        assertTrue(TenjinSDK.instances.get("tj-key").events.contains(Arrays.asList("event", "tj_open")));
    }

    @Test
    public void levelAndPlayEvents() throws Exception {
        start();
        MJSDK.aDStLl();
        MJSDK.aDClLl();
        MJSDK.nStLl(12);
        MJSDK.nFhLl(12);
        MJSDK.SPLl();
        MJSDK.gLFi();
        MJSDK.saAp();
        MJSDK.coCPL(13);
        MJSDK.heVPEil("hint_used");
        assertTrue(Sdk.waitFor(() -> firebase("hint_used") != null && tg("track", "gga_share_app").size() == 1, 5000));
        assertEquals(1, tg("user_add", "level_start_count").size());
        assertEquals(1, tg("user_add", "level_clear_count").size());
        assertEquals(12, ((JSONObject) tg("track", "gga_level_start").get(0).get(2)).getInt("level"));
        assertEquals(12, ((JSONObject) tg("track", "gga_level_finish").get(0).get(2)).getInt("level"));
        assertEquals(1, tg("track", "gga_level_skip").size());
        assertEquals(1, tg("track", "gga_level_fail").size());
        assertEquals(1, tg("track", "hint_used").size());
        // A user_set call holds its properties at index 1, so tga_current_level 13 is read from
        // there.
        assertEquals(13, ((JSONObject) tg("user_set", "tga_current_level").get(0).get(1)).getInt("tga_current_level"));
        // The same level 12 reaches Firebase as a long, under the unprefixed name level_finish.
        assertEquals(12L, firebase("level_finish").getLong("level"));
        assertNotNull(firebase("level_fail"));
        assertNotNull(firebase("share_app"));
        assertTrue("mapped in mjsdk.facebook.event_map", Sdk.waitFor(() -> facebook("fb_level_done"), 5000));
        // Only mapped events are expected at Facebook, so level_start, which has no mapping, is
        // absent.
        assertFalse(facebook("level_start"));
    }

    @Test
    public void anrIsReportedAndTheExitCountReadOnce() throws Exception {
        start();
        // The main looper is not run: the SDK's watchdog sees a blocked main thread.
        for (int i = 0; i < 300 && DeviceInfo.getSPI("userinfo_local", "happenedANR") != 1; i++) {
            Thread.sleep(100);
        }
        assertTrue(Sdk.waitFor(() -> firebase("mt_ANR_check") != null && tg("track", "tga_ANR_check").size() > 0, 5000));
        assertTrue(firebase("mt_ANR_check").getString("stack").contains("AnrException"));
        // A previous run ended itself after an ANR on low memory.
        DeviceInfo.setSPI("userinfo_local", "anrChecked", 1);
        assertEquals(1, MJSDK.sdShArDg());
        assertEquals(0, MJSDK.sdShArDg());
        // Reading the flag also produces exactly one tga_ANR_check_exit track.
        assertTrue(Sdk.waitFor(() -> tg("track", "tga_ANR_check_exit").size() == 1, 5000));
    }
}
