package app.core;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.analytics.hub.SdkBridge;

import sdk.helper.TaskExecutor;

/**
 * Runs the startup steps in a fixed order. The Tenjin step in initTenjin is deferred by 5000 ms on
 * the main thread.
 */
public final class StartupTask implements Runnable {
    public final SdkBridge sdk;

    public StartupTask(SdkBridge sdk) {
        this.sdk = sdk;
    }

    private void initTenjin() {
        this.sdk.initTenjinIfEnabled();
    }

    @Override
    public final void run() {
        LogUtil.logDebug("iiiiii");
        // The time is read before SdkBridge.nISDE() runs, then passed to ThirdPartyTracker.fiTPE together with that
        // call's name.
        long startTime = System.currentTimeMillis();
        SdkBridge.nISDE();
        ThirdPartyTracker.fiTPE(startTime,"nISDE");
        this.sdk.initFacebookSdk(MJSDK.currentActivity);
        TaskExecutor.postToMainThread(() -> initTenjin(),5000);
        FirebaseBridge.getInstance().iFi();
    }
}
