package app.core;

import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;

import com.facebook.analytics.hub.AdsManager;

/**
 * Holds the initBannerInternal call until KeyValueStore has loaded, re-posting a copy with the same arguments
 * every second.
 */
public final class DelayedRetryRunnable implements Runnable {
    public final AdsManager owner;
    public final String[] slots;
    public final int position;
    public final int bannerType;
    public final int navType;

    public DelayedRetryRunnable(AdsManager owner, String[] slots, int position, int bannerType, int navType) {
        this.owner = owner;
        this.slots = slots;
        this.position = position;
        this.bannerType = bannerType;
        this.navType = navType;
    }

    @Override
    public final void run() {
        // There is no retry limit, so this keeps re-posting for as long as the store stays
        // unloaded.
        if (KeyValueStore.getInstance().ready) {
            this.owner.initBannerInternal(this.slots, this.position, this.bannerType, this.navType);
        } else {
            // not ready yet, try again in a second
            TaskExecutor.instance.postToHandlerThreadInternal(
                    new DelayedRetryRunnable(this.owner, this.slots, this.position, this.bannerType, this.navType), 1000L);
        }
    }
}
