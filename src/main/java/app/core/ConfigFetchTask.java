package app.core;

import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.PurchaseManager;

import sdk.helper.TaskExecutor;

/**
 * Endless loop that posts a timed pThR call and then sleeps. The posted call runs on the handler
 * thread, so the loop never waits for it.
 */
public final class ConfigFetchTask extends Thread {
    public final PurchaseManager manager;

    public ConfigFetchTask(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJPh");
        // Runs once before the first cycle.
        PurchaseManager.nIPT();
        while (true) {
            TaskExecutor.instance.postToHandlerThreadInternal(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    PurchaseManager.pThR();
                    ThirdPartyTracker.fiTPE(startTime, "pThR");
                }
            }, 0L);
            try {
                long sleepTime;
                // A set purchaseEnabled flag gives a single 10-second sleep and is then cleared. Otherwise
                // each cycle sleeps 2 minutes (120000 ms).
                if (manager.purchaseEnabled) {
                    manager.purchaseEnabled = false;
                    sleepTime = 10000L;
                } else {
                    sleepTime = 2 * 60 * 1000L;
                }
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
