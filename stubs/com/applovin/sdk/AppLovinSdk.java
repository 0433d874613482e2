// Stand-in for the AppLovin SDK (no published library here): initialization completes on the main looper; the
// static fields are test hooks that decide the consent answer and how MAX loads, shows and revenue events go.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppLovinSdk {
    /** Test hook: consent dialog state reported at initialization (starts as "does not apply"). */
    public static AppLovinSdkConfiguration.ConsentDialogState consentDialogState =
            AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY;
    /** Test hook: MAX ad unit ids whose loads fail with failureCode. */
    public static final Set<String> failingAdUnitIds = ConcurrentHashMap.newKeySet();
    /** Test hook: error code of a failed load (204 = no fill). */
    public static int failureCode = 204;
    /** Test hooks: the network, placement, revenue (USD) and waterfall test name a loaded ad reports. */
    public static String networkName = "AppLovin";
    public static String networkPlacement = "";
    public static double revenue = 0.001;
    public static String waterfallTestName = "Control";
    /** Test hook: the user clicks each shown ad (and each banner load) once. */
    public static boolean userClicks;
    /** Test hook: the user closes a rewarded ad before the reward. */
    public static boolean userClosesEarly;

    private static AppLovinSdk instance;

    public String mediationProvider;
    public String userIdentifier;
    private final AppLovinUserSegment userSegment = new AppLovinUserSegment();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // Initialization never fails here and needs no SDK key. consentDialogState is read at this
        // call, so a test must set it first.
        AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(consentDialogState);
        post(() -> listener.onSdkInitialized(configuration));
    }

    // Stand-in helper shared by the MAX ad classes.
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String userId) {
        userIdentifier = userId;
    }

    public AppLovinUserSegment getUserSegment() {
        return userSegment;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
