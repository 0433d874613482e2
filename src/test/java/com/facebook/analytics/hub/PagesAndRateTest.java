/*
 * Checks the addresses opened by the SDK's social, web, settings, store and rating calls.
 * GameRun.started takes the last activity each call starts, and viewed requires ACTION_VIEW. With
 * default resolution every scheme resolves, so app and market addresses are expected. The second
 * test turns activity checking on and registers only an http and https browser, so the same calls
 * fall back to web addresses. The third installs Facebook at two version codes to show the page
 * link change form between them.
 */
package com.facebook.analytics.hub;

import static com.facebook.analytics.hub.GameRun.launch;
import static com.facebook.analytics.hub.GameRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.calratec.sdk.base.MJSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 13: the game opens social, web and store pages and asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesAndRateTest {

    /**
     * Requires a view intent and returns its data uri as text for comparison.
     */
    private static String viewed(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void pagesOpenInTheirAppsAndStorePagesInTheStore() {
        Activity game = launch();
        assertEquals("fb://page/1234", viewed(started(game, () -> MJSDK.MJFB("examplestudio", "1234"))));
        assertEquals("fb://page/000000000000000", viewed(started(game, MJSDK::MJDZn)));
        assertEquals("instagram://user?username=examplegram", viewed(started(game, () -> MJSDK.MJIg("examplegram"))));
        assertEquals("twitter://user?screen_name=exampletweet", viewed(started(game, () -> MJSDK.MJTt("exampletweet"))));
        assertEquals("https://example.org/news", viewed(started(game, () -> MJSDK.MJOnU("https://example.org/news"))));
        assertEquals("http://onelink.to/examplegame", viewed(started(game, () -> MJSDK.MJOLk("examplegame"))));
        assertEquals(Settings.ACTION_SETTINGS, started(game, MJSDK::MJGTSe).getAction());
        // Without the Facebook app the page opens as the given address.
        assertEquals("https://www.facebook.com/ExampleStudio",
                viewed(started(game, () -> MJSDK.MJSFB("https://www.facebook.com/ExampleStudio"))));

        // The second argument to sRaAp is empty here, and the store page for the given package
        // opens.
        assertEquals("market://details?id=com.example.game", viewed(started(game, () -> MJSDK.sRaAp("com.example.game", ""))));
        assertEquals("market://details?id=com.example.other", viewed(started(game, () -> MJSDK.MJOpSoA("com.example.other"))));
        assertEquals("market://details?id=" + game.getPackageName(), viewed(started(game, MJSDK::MJOpSo)));
        // The in-app review has no screen of its own here and opens no page.
        assertNull(started(game, MJSDK::sRaApN));
    }

    @Test
    public void withoutTheAppsPagesOpenInTheBrowser() {
        Activity game = launch();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, web);

        assertEquals("https://www.facebook.com/examplestudio", viewed(started(game, () -> MJSDK.MJFB("examplestudio", "1234"))));
        // MJDZn's fallback is an http address, not https.
        assertEquals("http://www.facebook.com/examplestudio", viewed(started(game, MJSDK::MJDZn)));
        assertEquals("https://www.instagram.com/examplegram", viewed(started(game, () -> MJSDK.MJIg("examplegram"))));
        assertEquals("https://twitter.com/exampletweet", viewed(started(game, () -> MJSDK.MJTt("exampletweet"))));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game",
                viewed(started(game, () -> MJSDK.sRaAp("com.example.game", ""))));
    }

    @Test
    public void facebookPageLinksFollowTheInstalledFacebookVersion() {
        Activity game = launch();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(game.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=https://m.facebook.com/examplestudio",
                viewed(started(game, () -> MJSDK.MJSFB("https://www.facebook.com/ExampleStudio"))));

        facebook.versionCode = 3002849;
        shadowOf(game.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/ExampleStudio", viewed(started(game, () -> MJSDK.MJSFB("https://www.facebook.com/ExampleStudio"))));
    }
}
