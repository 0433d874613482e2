package app.core;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.analytics.hub.SdkBridge;

import sdk.helper.FileUtils;
import sdk.helper.KeyValueStore;
import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import java.io.File;

/**
 * Singleton that applies a local per-channel eee_<channel>.dat when one is present, then requests
 * remote version info for that channel.
 */
public final class GameFileSync {
    public static GameFileSync instance = new GameFileSync();

    /**
     * Runs on the handler thread. When eee.dat exists, removeLocalFile is queued before polling
     * for getNtC() starts at attempt 0.
     */
    private void checkLocalCache() {
        if (new File(FirebaseBridge.fiStDdRtDy() + "eee.dat").exists()) {
            removeLocalFile();
        }
        waitForNetwork(0);
    }

    /**
     * Starting from 0, attempts 0 through 30 each schedule a retry, so the getLC() fallback runs
     * on attempt 31, about 31 seconds after start.
     */
    private void retryCheck(int attempt) {
        waitForNetwork(attempt + 1);
    }

    /**
     * This only queues the call with no delay; it runs later on the handler thread, not within the
     * caller.
     */
    public static void removeLocalFile() {
        TaskExecutor.instance.postToHandlerThreadInternal(() -> AdsManager.rAUEEEDa("eee.dat"), 0L);
    }

    public final void start() {
        // Does nothing unless MJSDK.getIsUseFiS() is true.
        if (!MJSDK.getIsUseFiS()) return;
        TaskExecutor.instance.postToHandlerThreadInternal(() -> checkLocalCache(), 0L);
    }

    public final void waitForNetwork(int attempt) {
        // Retry every second, up to 30 times, while getNtC() is empty; then fall back to getLC()
        if (StringChecks.isEmpty(SdkBridge.getNtC())) {
            if (attempt <= 30) {
                TaskExecutor.instance.postToHandlerThreadInternal(() -> retryCheck(attempt), 1000L);
            } else {
                downloadChannelFile(DeviceInfo.getLC());
            }
        } else {
            downloadChannelFile(SdkBridge.getNtC());
        }
    }

    public final void downloadChannelFile(@NonNull String channel) {
        // For example, channel "abc" gives "eee_abc.dat".
        String fileName = "eee_" + channel + ".dat";
        // Copy the per-channel file over eee.dat when it is not the channel last applied
        if (!StringChecks.isEmpty(fileName) && new File(FirebaseBridge.fiStDdRtDy() + fileName).exists()) {
            // The stored channel only counts while eee.dat exists. Otherwise "" is used, so any
            // non-empty channel leads to a copy.
            String currentChannel = new File(FirebaseBridge.fiStDdRtDy() + "eee.dat").exists() ? KeyValueStore.getInstance().getString("firebase_storage", "eee_dat_ct", "") : "";
            // copyFile runs only when the channels differ. The stored channel is updated only when
            // the copy returns true.
            if (!currentChannel.equalsIgnoreCase(channel) && FileUtils.copyFile("eee_" + channel + ".dat", "eee.dat")) {
                KeyValueStore.getInstance().putString("firebase_storage", "eee_dat_ct", channel);
                removeLocalFile();
            }
        }

        FirebaseBridge bridge = FirebaseBridge.getInstance();
        String platform = MJSDK.getIsAmaP() > 0 ? "amazon" : "android";
        // Package "com.x.y" on a non-Amazon device with channel "ABC" gives
        // "eee/com_x_y__android/abc/eee.dat". This runs even when no local file was copied.
        bridge.fiStRSMd("eee/" + DeviceInfo.gPN().replace('.', '_') + "__" + platform + "/" + channel.toLowerCase() + "/eee.dat", new VersionCheckCallback(this, channel));
    }
}
