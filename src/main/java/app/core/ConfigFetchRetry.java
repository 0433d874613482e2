package app.core;

import com.facebook.analytics.hub.PurchaseManager;

import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;

/**
 * Checks once a second until KeyValueStore is ready, then starts a ConfigFetchTask. There is no
 * retry limit.
 */
public final class ConfigFetchRetry implements Runnable {
    public final PurchaseManager manager;

    public ConfigFetchRetry(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (KeyValueStore.getInstance().ready) {
            new ConfigFetchTask(this.manager).start();
        } else {
            // Posts a new task holding the same manager instead of reposting this one.
            TaskExecutor.instance.postToHandlerThreadInternal(new ConfigFetchRetry(this.manager), 1000L);
        }
    }
}
