// Stand-in for Google Mobile Ads (no published library here): initialization completes on the main looper;
// the static fields are test hooks that decide how loads, shows and paid events of all ads of this SDK go.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MobileAds {
    /** Test hook: ad unit ids whose loads fail with failureCode. */
    public static final Set<String> failingAdUnitIds = ConcurrentHashMap.newKeySet();
    /** Test hook: error code of a failed load (3 = no fill). */
    public static int failureCode = 3;
    /** Test hook: value of each paid event, in micros. */
    public static long valueMicros = 1000L;
    /** Test hooks: the network a loaded ad reports. */
    public static String adapterClassName = "com.google.ads.mediation.admob.AdMobAdapter";
    public static String adSourceName = "AdMob Network";
    public static String adSourceId = "";
    /** Test hook: the user clicks each full-screen ad (and each banner load) once. */
    public static boolean userClicks;
    /** Test hook: the user closes a rewarded ad before the reward. */
    public static boolean userClosesEarly;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * Nothing is started here; the listener just gets an empty status on the next main-looper
     * turn, whereas the real call starts the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    /**
     * This is empty here, whereas Google Mobile Ads stops mediation adapters from being
     * initialized.
     */
    public static void disableMediationAdapterInitialization(Context context) {
    }

    // Stand-in helpers shared by the ad classes of this SDK.
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static LoadAdError failureFor(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "Invalid request: no ad unit id");
        }
        return failingAdUnitIds.contains(adUnitId) ? new LoadAdError(failureCode, "No fill for " + adUnitId) : null;
    }

    public static void paid(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(1, valueMicros));
        }
    }
}
