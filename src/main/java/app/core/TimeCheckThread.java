/*
 * Polls SdkBridge.ntjsnIlRrr() every 5 seconds until it returns true or 100 attempts pass, calling
 * ThirdPartyTracker.fiTPE before each wait with the time taken just before that check.
 */
package app.core;

import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.SdkBridge;

public final class TimeCheckThread extends Thread {
    @Override
    public final void run() {
        super.run();
        setName("tjsir");
        long time = System.currentTimeMillis();
        int attempts = 0;
        // Capped at 100 attempts, which is about 500 s of waiting in all.
        while (!SdkBridge.ntjsnIlRrr() && attempts < 100) {
            ThirdPartyTracker.fiTPE(time, "ntjsnIlRrr");
            attempts++;
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            time = System.currentTimeMillis();
        }
    }
}
