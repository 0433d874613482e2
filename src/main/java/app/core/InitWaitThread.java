package app.core;

import sdk.helper.TaskExecutor;

import com.facebook.analytics.hub.ThirdPartyTracker;
import com.facebook.analytics.hub.SdkBridge;

public final class InitWaitThread extends Thread {
    public final SdkBridge owner;
    public final int waitLimit;

    public InitWaitThread(SdkBridge bridge, int waitLimit) {
        this.owner = bridge;
        this.waitLimit = waitLimit;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJISDK");
        boolean done = false;
        int startupPosted = 0;
        int sec = 0;
        // Checks every 5 s; once sec reaches waitLimit or a positive gSAs(), StartupTask is posted
        // once, guarded by startupPosted.
        while (!done) {
            try {
                try {
                    Thread.sleep(5000);
                    sec += 5;
                    int startAfter = SdkBridge.gSAs();
                    if (sec >= this.waitLimit || (startAfter > 0 && sec >= startAfter)) {
                        if (startupPosted == 0) {
                            startupPosted = 1;
                            TaskExecutor.instance.postToHandlerThreadInternal(new StartupTask(this.owner), 0L);
                        }
                        // The loop ends only when all three ThirdPartyTracker checks pass; an interrupt or any
                        // other exception also stops it.
                        if (!(ThirdPartyTracker.getIsTIS() && ThirdPartyTracker.getIsFIES() && ThirdPartyTracker.getIsFiIS())) {
                            continue;
                        }
                        done = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
