package app.core;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.e_2;
import com.facebook.analytics.hub.f_2;
import com.facebook.analytics.hub.h_2;

import sdk.helper.TaskExecutor;

/**
 * Runs the startup steps in a fixed order. The Tenjin step in initTenjin is deferred by 5000 ms on
 * the main thread.
 */
public final class StartupTask implements Runnable {
    public final h_2 sdk;

    public StartupTask(h_2 sdk) {
        this.sdk = sdk;
    }

    private void initTenjin() {
        this.sdk.initTenjinIfEnabled();
    }

    @Override
    public final void run() {
        LogUtil.logDebug("iiiiii");
        // The time is read before h_2.nISDE() runs, then passed to e_2.fiTPE together with that
        // call's name.
        long startTime = System.currentTimeMillis();
        h_2.nISDE();
        e_2.fiTPE(startTime,"nISDE");
        this.sdk.initFacebookSdk(MJSDK.currentActivity);
        TaskExecutor.postToMainThread(() -> initTenjin(),5000);
        f_2.getInstance().iFi();
    }
}
