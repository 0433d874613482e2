/*
 * Static helpers that send messages to android.util.Log at debug, info, warn or error level under
 * the fixed tag MJSDK.
 */
package com.calratec.sdk.utils;

import android.util.Log;

/**
 * The SDK's log: every message goes to android.util.Log under one tag.
 */
public final class LogUtil {

    public static final String TAG = "MJSDK";

    private LogUtil() {
    }

    public static void logDebug(String message) {
        // String.valueOf logs a null message as the text "null", the same as the other levels.
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logWarn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /** An error of one module about one unit, e.g. ("ma2", placementId, "rv config error"). */
    public static void logErrorFormat(String module, String id, String message) {
        // For example, ("ma2", "42", "rv config error") logs "ma2 [42] rv config error"; a null id
        // appears as "null" through string concatenation.
        Log.e(TAG, module + " [" + id + "] " + message);
    }
}
