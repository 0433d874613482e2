package app.core;

import sdk.helper.TaskExecutor;

import com.facebook.analytics.hub.e_2;
import com.facebook.analytics.hub.h_2;

public final class InitWaitThread extends Thread {
    public final h_2 owner;
    public final int waitLimit;

    public InitWaitThread(h_2 bridge, int i) {
        this.owner = bridge;
        this.waitLimit = i;
    }

    @Override
    public final void run() {
        super.run();
        setName("MJISDK");
        boolean mz = false;
        int vT = 0;
        int sec = 0;
        // Checks every 5 s; once sec reaches waitLimit or a positive gSAs(), StartupTask is posted
        // once, guarded by vT.
        while (!mz) {
            try {
                try {
                    Thread.sleep(5000);
                    sec += 5;
                    int i = h_2.gSAs();
                    if (sec >= this.waitLimit || (i > 0 && sec >= i)) {
                        if (vT == 0) {
                            vT = 1;
                            h_2 sdk = this.owner;
                            StartupTask startupTask = new StartupTask(sdk);
                            TaskExecutor.instance.postToHandlerThreadInternal(startupTask, 0L);
                        }
                        // The loop ends only when all three e_2 checks pass; an interrupt or any
                        // other exception also stops it.
                        if (!(e_2.getIsTIS() && e_2.getIsFIES() && e_2.getIsFiIS())) {
                            continue;
                        }
                        mz = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
    }
}
