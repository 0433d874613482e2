package com.solbevio.privacywebtoolsC;

import static com.facebook.analytics.hub.GameRun.await;
import static com.facebook.analytics.hub.GameRun.launch;
import static com.facebook.analytics.hub.GameRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.calratec.sdk.base.MJSDK;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 17: the privacy page a game opens over itself, and what the page's commands do.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewToolsTest {

    /**
     * Searches only the decor view's direct children and returns the first WebView found. It
     * returns null once the page has been removed, which the last assertion relies on.
     */
    private static WebView page(Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WebView) {
                return (WebView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The page goes to the address, as its buttons do; true when WebViewTools took it over. */
    private static boolean go(WebView page, String url) {
        // Calls the request-based overload directly, as a real navigation would. The request
        // reports a main-frame GET made by a user gesture and not a redirect.
        boolean taken = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
        // Runs everything the client posted to the main looper, so the caller's checks see the
        // finished result.
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    @Test
    public void thePrivacyPageOpensOverTheGameAndItsCommandsAct() throws Exception {
        MJSDK.setGDPRType(2);
        Activity game = launch();
        WebViewTools.setMainActivity(game);
        // The first argument picks the asset folder, as the next checks show. "1" comes back later
        // in InitGame("1"), and the last address is the one PPUrl opens.
        new WebViewTools().openPrivacyWeb("gdpr", "1", "en", "https://example.org/privacy");
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = page(game);
        assertEquals("file:///android_asset/gdpr/index.html", shadowOf(page).getLastLoadedUrl());
        String html;
        // The real asset is read to prove the page has the JavaScript bridge and sends every
        // command tested below.
        try (InputStream in = game.getAssets().open("gdpr/index.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("function InitGame(str)") && html.contains("\"webviewtools://\" + command"));
        for (String command : new String[] {"initComplete", "PPUrl", "AdPreferences", "OpenEmail?", "DeletePlayerData", "CloseWebView"}) {
            // Either quote style is accepted; the command name is the assertion message, so a
            // failure names the missing command.
            assertTrue(command, html.contains("'" + command + "'") || html.contains("\"" + command + "\""));
        }

        assertTrue(go(page, "webviewtools://initComplete"));
        // initComplete is answered by loading a javascript: address that calls InitGame with the
        // second argument given to openPrivacyWeb.
        assertEquals("javascript:InitGame(\"1\")", shadowOf(page).getLastLoadedUrl());

        // started returns the Intent the game launched while the runnable ran; PPUrl opens the
        // policy address in a viewing app.
        Intent policy = started(game, () -> go(page, "webviewtools://PPUrl"));
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://example.org/privacy", policy.getDataString());

        // The text after '?' becomes the mailto address. The body text carries the SDK version.
        Intent mail = started(game, () -> go(page, "webviewtools://OpenEmail?support@example.org"));
        assertEquals("mailto:support@example.org", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("sdk=" + MJSDK.getSDKVersion()));

        // With a form available from the UMP double, AdPreferences sets gIGROK from 0 to 1. This
        // happens off the calling path, hence the wait.
        com.google.android.ump.UserMessagingPlatform.formAvailable = true;
        assertEquals(0, MJSDK.gIGROK());
        go(page, "webviewtools://AdPreferences");
        assertTrue(await(() -> MJSDK.gIGROK() == 1, 30));

        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("level", 7).commit();
        // DeletePlayerData sets gIGROK back to 0 and empties the default preferences, including
        // the "level" entry written just before.
        go(page, "webviewtools://DeletePlayerData");
        assertEquals(0, MJSDK.gIGROK());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getAll().isEmpty());

        // Web pages load in the page; other addresses open in their apps.
        assertFalse(go(page, "https://example.org/more"));
        Intent store = started(game, () -> go(page, "market://details?id=com.example.game"));
        assertEquals("market://details?id=com.example.game", store.getDataString());

        // A certificate error cancels the load, whichever button of the dialog the user taps.
        boolean[] proceeded = {false};
        // Records only whether proceed was called; cancel does nothing.
        SslErrorHandler ssl = new SslErrorHandler() {
            public void proceed() {
                proceeded[0] = true;
            }

            public void cancel() {
            }
        };
        // A null SslError is passed; the client has to show its dialog without reading error
        // details.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, ssl, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Both buttons are pressed; neither may lead to proceed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);

        go(page, "webviewtools://CloseWebView");
        assertNull(page(game));
    }
}
