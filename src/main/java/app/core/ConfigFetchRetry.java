package app.core;

import com.facebook.analytics.hub.i_2;

import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;

/**
 * Checks once a second until KeyValueStore is ready, then starts a ConfigFetchTask. There is no
 * retry limit.
 */
public final class ConfigFetchRetry implements Runnable {
    public final i_2 game;

    public ConfigFetchRetry(i_2 game) {
        this.game = game;
    }

    @Override
    public final void run() {
        i_2 game = this.game;
        i_2 instance = i_2.instance;
        if (KeyValueStore.getInstance().ready) {
            new ConfigFetchTask(game).start();
        } else {
            // Posts a new task holding the same game instead of reposting this one.
            TaskExecutor.instance.postToHandlerThreadInternal(new ConfigFetchRetry(game), 1000L);
        }
    }
}
