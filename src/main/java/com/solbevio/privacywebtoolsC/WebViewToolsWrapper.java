/*
 * Static, stateless entry points for the privacy page, each sending its work to LogUtil or MJSDK;
 * the private constructor prevents instances.
 */
package com.solbevio.privacywebtoolsC;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;

/**
 * What the privacy page's commands do outside the page: its state is logged, "delete player data"
 * clears the SDK's stored data, and "open email" writes to the address the page gives.
 */
public final class WebViewToolsWrapper {

    private WebViewToolsWrapper() {
    }

    /** "2": no URL, "3": no web view, "4": a command the page sent could not be read. */
    public static void openWebState(String state) {
        LogUtil.logDebug("privacy page state " + state);
    }

    /**
     * The callBack argument is ignored, so deletion always goes through MJSDK.crAlDt.
     */
    public static void deletePlayerData(String callBack) {
        MJSDK.crAlDt();
    }

    public static void openEmail(String address) {
        // Passes the address, two empty strings and the result of MJSDK.gElBd.
        MJSDK.sdMaU(address, "", "", MJSDK.gElBd());
    }
}
