/*
 * Checks a game that calls through the JS path. Callbacks must reach its CallBackInterfaceForJS
 * listener under the names it registered, and the ext listener must get one record for a shown
 * interstitial. The listener is a dynamic proxy that logs each method name with its arguments, so
 * callbacks are asserted as strings like onHideAd[gameHide]. The test starts through initSDK with
 * CALLTYPE_CALLBYJS, then StartTest.loaded waits for the load.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class JsGameTest {

    @Test
    public void jsGameGetsItsCallbacksUnderTheNamesItRegisteredAndTheExtListenerHearsShownAds() {
        List<String> js = new CopyOnWriteArrayList<>();
        List<String> ext = new CopyOnWriteArrayList<>();
        // A name set before setJSListener is dropped.
        MJSDK.setShowGDPRDialogCallBackForJS("tooEarly");
        MJSDK.setJSListener((CallBackInterfaceForJS) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CallBackInterfaceForJS.class},
                (proxy, method, args) -> js.add(method.getName() + Arrays.toString(args))));
        MJSDK.setShowGDPRDialogCallBackForJS("gameGdpr");
        MJSDK.setAdShowAndHideCallBackForJS("gameShow", "gameHide", "gameClick");
        MJSDK.setExtListener(ext::add);
        MJSDK.setLocalMediationType(Config.MEDIATION_APPLOVIN_MAX);

        MJSDK.initSDK(Sdk.host(), Config.CALLTYPE_CALLBYJS, "test-app-key", "googleplay");
        StartTest.loaded();
        MJSDK.iIGFJS("inter-unit");
        assertTrue(Sdk.waitFor(() -> MJSDK.iCSIG() == 1, 60000));
        assertEquals("inter-unit", MJSDK.shIG());
        assertTrue(Sdk.waitFor(() -> js.contains("onHideAd[gameHide]"), 10000));

        // The first callback carries gameGdpr, not the name tooEarly that was set before the
        // listener.
        assertEquals("onShowGDPRDialog[gameGdpr, 0::::::::]", js.get(0));
        assertTrue(js.contains("onShowAd[gameShow]"));
        // Exactly one ext record, and its JSON names the shown unit.
        assertEquals(1, ext.size());
        assertTrue(ext.get(0), ext.get(0).contains("\"adunit\":\"inter-unit\""));
    }
}
