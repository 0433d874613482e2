/*
 * Tests what the game fetches at start against one local HttpServer. The first @Before run builds
 * the server and its fixed answers: a time address, a failing and a working country address, and
 * AES-hex settings. It then points the SDK at them through system properties before any launch.
 * Each test launches the game, polls with await until the background fetches land, and reads the
 * results through MJSDK, SdkBridge and DeviceInfo. The server, beforeStart and timeAsked are
 * static and shared by all tests, so values and counts carry over from one test to the next.
 */
package com.facebook.analytics.hub;

import static com.facebook.analytics.hub.GameRun.await;
import static com.facebook.analytics.hub.GameRun.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sun.net.httpserver.HttpServer;
import com.tenjin.android.TenjinSDK;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.helper.Encryptor;
import testsupport.Sdk;

/**
 * Job 15: what the start fetches and hands on: network time, country by IP, encrypted settings,
 * install referrer, Tenjin deep link, advertising and app-set ids. The servers are on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    /**
     * The ad id every test device reports; the SDK is expected to expose it upper-cased and to
     * send it to analytics through Encryptor.
     */
    private static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    /**
     * Built lazily by settings and stopped by stopServer; null means no test in this class has set
     * up yet.
     */
    private static HttpServer server;
    /** Seconds, a little before the start in this JVM. */
    private static long beforeStart;
    /**
     * Counts requests to /time over all tests; only the refresh test reads it, comparing a count
     * taken before the refresh with one taken after.
     */
    private static final AtomicInteger timeAsked = new AtomicInteger();

    /** AES/ECB/PKCS5 with the key padded with '0' to 32 characters, as hex: what the settings server sends. */
    private static String encrypted(String text, String key) throws Exception {
        // ECB with PKCS5 padding always outputs whole 16-byte blocks, so the hex text is a
        // multiple of 32 characters long.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // "%-32s" pads the key on the right with spaces to 32 characters, and the spaces become
        // '0'. "k3y" becomes "k3y" plus 29 zeros, a 32-byte AES-256 key. Longer keys are not cut,
        // so a key of other than 16, 24 or 32 bytes makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(String.format("%-32s", key).replace(' ', '0').getBytes(StandardCharsets.UTF_8), "AES"));
        StringBuilder hex = new StringBuilder();
        // For a byte, "%02x" prints the unsigned value, so every byte gives exactly two lower-case
        // hex digits, for example -1 gives "ff".
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Each path gets one fixed status and body, captured by the handler, so a path answers the
     * same way every time it is asked.
     */
    private static void serve(String path, int status, String body) {
        server.createContext(path, exchange -> {
            // Only /time is counted, so the count shows whether the SDK asked the time server
            // again.
            if (path.equals("/time")) {
                timeAsked.incrementAndGet();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
            // Empty bodies, as for /time and /down, are therefore sent with -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing ends the exchange; without it the client would keep waiting for the response
            // to finish.
            exchange.close();
        });
    }

    /** The game's settings and the device's answers, before the first start in this JVM. */
    @Before
    public void settings() throws Exception {
        // Runs its body only once, on the first test. Later tests reuse the running server and the
        // properties already set.
        if (server == null) {
            // Five seconds of slack below the current clock, so a start time cut to whole seconds
            // still falls inside the range checked later.
            beforeStart = System.currentTimeMillis() / 1000 - 5;
            // Port 0 lets the system choose a free port, which is read back on the next line to
            // build the addresses.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String local = "http://127.0.0.1:" + server.getAddress().getPort();
            serve("/time", 204, "");
            serve("/down", 503, "");
            serve("/country", 200, "{\"countryCode\":\"de\"}");
            // Encrypted with the same key that is given in mjsdk.aii.key. Decrypting it should
            // yield the line whose value the first test expects from sdSCPL.
            serve("/settings", 200, encrypted("mjsdk.game.scpl=from-the-server\n", "k3y"));
            server.start();
            // Set before any launch, so the SDK finds the local addresses at its first start.
            System.setProperty("mjsdk.time.urls", local + "/time");
            // Comma-separated addresses in order; /down answers 503, so a country can only come
            // from the second one.
            System.setProperty("mjsdk.country.urls", local + "/down," + local + "/country");
            System.setProperty("mjsdk.aii.url", local + "/settings");
            System.setProperty("mjsdk.aii.key", "k3y");
            System.setProperty("mjsdk.tg.full_report", "1");
        }
        // Set before every test, not only the first, so each launch finds a referrer, a Tenjin
        // deferred link and an ad id.
        InstallReferrerClient.setTestReferrer(new ReferrerDetails("utm_source=promo", 1L, 2L, false));
        TenjinSDK.deeplink = Map.of("deferred_deeplink_url", "examplegame://promo");
        AdvertisingIdClient.setTestInfo(AD_ID, false);
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) shuts the server down at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * True when the analytics double recorded a call with this name whose argument prints to
     * exactly this JSON text, so key order and spacing must match.
     */
    private static boolean tgGot(String call, String json) {
        List<List<Object>> calls = ThinkingAnalyticsSDK.sharedInstance(null, "test-app-key").calls;
        // The scan holds the list's lock, because the SDK may add calls from other threads while
        // the test reads.
        synchronized (calls) {
            return calls.stream().anyMatch(c -> c.get(0).equals(call) && c.get(1).toString().equals(json));
        }
    }

    @Test
    public void theStartReadsNetworkTimeCountryAndEncryptedSettings() {
        launch();
        // Both values nonzero means the one-off read and the synced read have both finished. They
        // are then checked only to lie near the local clock.
        assertTrue(await(() -> MJSDK.getNtUTS() != 0 && MJSDK.getRNtUTS() != 0, 60));
        // Five seconds of slack above the current time, matching the slack below in beforeStart.
        long after = System.currentTimeMillis() / 1000 + 5;
        assertTrue(beforeStart <= MJSDK.getNtUTS() && MJSDK.getNtUTS() <= after);
        assertTrue(beforeStart <= MJSDK.getRNtUTS() && MJSDK.getRNtUTS() <= after);
        assertTrue(beforeStart <= DeviceInfo.getFTS() && DeviceInfo.getFTS() <= after);

        // The first address is down; the second answers.
        assertTrue(await(() -> SdkBridge.getFhC() == 1, 60));
        // The server sends "de"; both getters are expected to give it upper-cased.
        assertEquals("DE", SdkBridge.getNC());
        assertEquals("DE", DeviceInfo.getCny());

        assertTrue(await(() -> MJSDK.sdSCPL().equals("from-the-server"), 60));
    }

    @Test
    public void refreshingTheNetworkTimeAsksTheServerAgain() {
        launch();
        // Both first reads (one-off and kept in sync) are done.
        assertTrue(await(() -> MJSDK.getNtUTS() != 0 && MJSDK.getRNtUTS() != 0, 60));
        // Snapshot taken before the refresh. The wait below needs a strictly larger count, so only
        // a request made after rfNTm passes.
        int asked = timeAsked.get();
        MJSDK.rfNTm();
        assertTrue(await(() -> timeAsked.get() > asked, 30));
    }

    @Test
    public void installReferrerDeepLinkAndIdsReachTheGameAndTheAnalytics() throws Exception {
        launch();
        // Sdk.find gives the recorded callback text, or null until that callback has arrived.
        assertTrue(await(() -> Sdk.find("onTenjinDeepLinkListener") != null, 60));
        assertEquals("onTenjinDeepLinkListener[examplegame://promo]", Sdk.find("onTenjinDeepLinkListener"));

        // Built with JSONObject so the text matches the SDK's serialization exactly, as tgGot
        // compares strings.
        String referrer = new JSONObject().put("tga_install_referrer", "utm_source=promo").toString();
        assertTrue(await(() -> tgGot("user_setOnce", referrer), 60));

        assertTrue(await(DeviceInfo::getIsGAID, 60));
        assertEquals(AD_ID.toUpperCase(), SdkBridge.gIAUpp());
        // The analytics user property "idfa" holds the upper-cased ad id as passed through
        // Encryptor, not the raw id.
        String idfa = new JSONObject().put("idfa", Encryptor.encrypt(AD_ID.toUpperCase())).toString();
        assertTrue(await(() -> tgGot("user_set", idfa), 30));

        assertTrue(await(DeviceInfo::getIsGApsID, 30));
        // The app-set id has to be present and nonempty once its flag is set.
        assertFalse(DeviceInfo.getgApsID().isEmpty());
    }
}
