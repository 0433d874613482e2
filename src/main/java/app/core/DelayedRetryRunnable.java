package app.core;

import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;

import com.facebook.analytics.hub.a;

/**
 * Holds the initBannerInternal call until KeyValueStore has loaded, re-posting a copy with the same arguments
 * every second.
 */
public final class DelayedRetryRunnable implements Runnable {
    public final a owner;
    public final String[] args;
    public final int intArg1;
    public final int intArg2;
    public final int intArg3;

    public DelayedRetryRunnable(a owner, String[] args, int i, int i2, int i3) {
        this.owner = owner;
        this.args = args;
        this.intArg1 = i;
        this.intArg2 = i2;
        this.intArg3 = i3;
    }

    @Override
    public final void run() {
        // There is no retry limit, so this keeps re-posting for as long as the store stays
        // unloaded.
        if (KeyValueStore.getInstance().ready) {
            this.owner.initBannerInternal(this.args, this.intArg1, this.intArg2, this.intArg3);
        } else {
            // not ready yet, try again in a second
            TaskExecutor.instance.postToHandlerThreadInternal(
                    new DelayedRetryRunnable(this.owner, this.args, this.intArg1, this.intArg2, this.intArg3), 1000L);
        }
    }
}
