/*
 * Tenjin callback that passes the deferred deep link URL to SdkBridge.nTjDLE and then to
 * SdkBridge.tjDpCak.
 */
package com.facebook.analytics.hub;

import com.tenjin.android.Callback;

import java.util.Map;

/**
 * Tenjin's deferred deep link answer: a clicked Tenjin link goes to the game and to the events.
 */
public final class TenjinDeeplinkCallback implements Callback {

    @Override
    public void onSuccess(boolean clickedTenjinLink, boolean isFirstSession, Map<String, String> data) {
        // isFirstSession is ignored; a null map, a missing key or a click that was not on a Tenjin
        // link sends nothing.
        if (clickedTenjinLink && data != null && data.containsKey("deferred_deeplink_url")) {
            String url = data.get("deferred_deeplink_url");
            SdkBridge.nTjDLE(url);
            SdkBridge.tjDpCak(url);
        }
    }
}
