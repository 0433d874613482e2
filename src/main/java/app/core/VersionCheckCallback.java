package app.core;

import androidx.annotation.Nullable;

import callback.ResultCallback;

import com.calratec.sdk.base.MJSDK;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.FirebaseBridge;

import json.EventParams;

import sdk.helper.KeyValueStore;
import sdk.helper.StringChecks;

import java.io.File;

/**
 * Compares the remote "ver" with the version stored for this channel and starts a download only
 * when the remote one is higher.
 */
public final class VersionCheckCallback implements ResultCallback {
    public final GameFileSync owner;
    public final String channel;

    public VersionCheckCallback(GameFileSync owner, String channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onVersionInfo(@Nullable EventParams info) {
        // Local version is 0 unless the channel file exists, so any positive remote version then
        // triggers a download. For channel "abc" the key is "eee_ct_v_abc".
        int localVersion = !StringChecks.isEmpty(channel) && new File(FirebaseBridge.fiStDdRtDy() + "eee_" + channel + ".dat").exists()
                ? KeyValueStore.getInstance().getInt("firebase_storage", "eee_ct_v_" + channel, 0)
                : 0;
        // No info, or a "ver" that is no number, counts as version 0: nothing is downloaded.
        int remoteVersion = info == null ? 0 : info.getInt("ver");
        // Download only when the remote version is newer than the stored one
        if (remoteVersion > localVersion) {
            FirebaseBridge bridge = FirebaseBridge.getInstance();
            String platform = MJSDK.getIsAmaP() > 0 ? "amazon" : "android";
            // The download target is eee.dat.tmp, and the remote "md5" is passed along with it.
            // remoteVersion goes to ChannelFileDownloadCallback.
            bridge.fiStDdFe("eee/" + DeviceInfo.gPN().replace('.', '_') + "__" + platform + "/" + channel.toLowerCase() + "/eee.dat",
                    FirebaseBridge.fiStDdRtDy() + "eee.dat.tmp",
                    info.getString("md5"),
                    new ChannelFileDownloadCallback(this, remoteVersion));
        }
    }
}
