package app.core;

import callback.DownloadCallback;

import com.facebook.analytics.hub.FirebaseBridge;

import sdk.helper.FileUtils;
import sdk.helper.KeyValueStore;

import java.io.File;

/**
 * Pairs a VersionCheckCallback with the remote version (code) it started a download for. The
 * checked download becomes eee_<channel>.dat and eee.dat, then the version is stored.
 */
public final class ChannelFileDownloadCallback implements DownloadCallback {
    public final VersionCheckCallback versionCheck;
    public final int code;

    public ChannelFileDownloadCallback(VersionCheckCallback callback, int code) {
        this.versionCheck = callback;
        this.code = code;
    }

    @Override
    public final void onDownloadFinished(String localPath) {
        String channel = versionCheck.channel;
        // Applied as GameFileSync.downloadChannelFile applies a channel file; on a failed copy
        // the version stays old, so the next start downloads again.
        if (new File(localPath).renameTo(new File(FirebaseBridge.fiStDdRtDy() + "eee_" + channel + ".dat"))
                && FileUtils.copyFile("eee_" + channel + ".dat", "eee.dat")) {
            KeyValueStore.getInstance().putString("firebase_storage", "eee_dat_ct", channel);
            KeyValueStore.getInstance().putInt("firebase_storage", "eee_ct_v_" + channel, code);
            GameFileSync.removeLocalFile();
        }
    }
}
