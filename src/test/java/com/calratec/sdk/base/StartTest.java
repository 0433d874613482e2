/*
 * Checks the Unity start path: callback subscriptions before and after the host exists, module
 * start-up, and a country taken from a local HTTP server that stands in for the IP lookup. started
 * and loaded are shared by the other SDK tests. started calls initSDK as a Unity game. loaded
 * polls in real time until SdkBridge reports the load done, idling the main looper between polls,
 * then moves the clock 3 s.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.facebook.FacebookSdk;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.SdkBridge;
import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Names of the events the SDK tracked on a ThinkingData app. */
    static List<String> tracked(String appId) {
        List<String> names = new ArrayList<>();
        ThinkingAnalyticsSDK tg = ThinkingAnalyticsSDK.instances.get(appId);
        if (tg != null) {
            for (List<Object> call : new ArrayList<>(tg.calls)) {
                if ("track".equals(call.get(0))) {
                    // Unlike MediationAdsCase.tgEvents, only names are kept and the properties are
                    // dropped.
                    names.add((String) call.get(1));
                }
            }
        }
        return names;
    }

    /**
     * initSDK as a Unity game calls it; waits (up to 60 s of real time, without moving the clock)
     * for the load on the SDK's background thread, then lets 3 s of the start run.
     */
    public static void started() {
        MJSDK.initSDK(Sdk.host(), Config.CALLTYPE_CALLBYUNITY, "test-app-key", "googleplay");
        loaded();
    }

    public static void loaded() {
        // Up to 6000 rounds of a 10 ms real sleep; each round idles the main looper so tasks
        // posted there run, and the loop stops as soon as gsLdLbS returns true.
        for (int i = 0; i < 6000 && !SdkBridge.getInstance().gsLdLbS(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; polling continues.
                Thread.currentThread().interrupt();
            }
        }
        // Fails when gsLdLbS is still false after all the rounds.
        assertTrue(SdkBridge.getInstance().gsLdLbS());
        Sdk.pass(3000);
    }

    @Test
    public void unityGameRegistersItsCallbacksAndInitSdkStartsTheModules() throws Exception {
        System.setProperty("mjsdk.tg.full_report", "1");
        // Port 0 lets the system choose a free port, which is read back to build the lookup URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets the JSON country code de.
        server.createContext("/country", exchange -> {
            byte[] body = "{\"countryCode\":\"de\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before started below, so the start uses this server for the country lookup.
        System.setProperty("mjsdk.country.urls", "http://127.0.0.1:" + server.getAddress().getPort() + "/country");
        // Before setUnityListener a subscription is refused.
        MJSDK.sbUCBFns(1, "Early", "OnEarly");
        // Without the listener the map is never created.
        assertNull(MJSDK.mapCallbackUnity);
        Sdk.host();
        MJSDK.sbUCBFns(1, "SdkObject", "OnBanner");
        MJSDK.sbUCBFns(1, "Other", "OnOther");
        // The second subscription under key 1 did not replace the first: the map still holds
        // SdkObject and OnBanner.
        assertEquals("SdkObject", MJSDK.mapCallbackUnity.get(1).gameobjectName);
        assertEquals("OnBanner", MJSDK.mapCallbackUnity.get(1).motholdName);

        MJSDK.setLocalMediationType(Config.MEDIATION_ADMOB);
        started();

        assertTrue(Sdk.waitFor(() -> tracked("test-app-key").contains("tga_sdk_start"), 10000));
        assertTrue(tracked("test-app-key").containsAll(List.of("gga_first_login", "gga_game_login")));
        assertTrue(FacebookSdk.fullyInitialized);
        assertNotNull(FirebaseApp.getInstance());
        // The ads module runs the consent flow and tells the game about its dialog.
        assertNotNull(Sdk.awaitCallback("onShowGDPRDialogListener", 10000));
        // The country found by IP wins over the locale's.
        assertEquals("US", DeviceInfo.getLC());
        // Polls up to 600 times, 100 ms of real time each, until the country becomes DE, the
        // upper-cased code the server sent.
        for (int i = 0; i < 600 && !"DE".equals(DeviceInfo.getCny()); i++) {
            Thread.sleep(100);
        }
        assertEquals("DE", DeviceInfo.getCny());
        // Stops the server at once, with no grace period.
        server.stop(0);
    }
}
