/*
 * Success listener for a game-file download. It records on the owner bridge the version captured
 * when the listener was built, then fires the static success notification. The result object
 * passed to onSuccess is ignored, and only downloadVersion from the constructor matters.
 */
package app.core;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Holds the version to record once the download succeeds.
 */
public final class GameFileDownloadSuccessListener implements OnSuccessListener {
    public final FirebaseBridge owner;
    public final long downloadVersion;

    public GameFileDownloadSuccessListener(FirebaseBridge owner, long downloadVersion) {
        this.owner = owner;
        this.downloadVersion = downloadVersion;
    }

    @Override
    public final void onSuccess(Object o) {
        LogUtil.logDebug("downloadGameFile success");
        // The version is stored on owner before the static FirebaseBridge.notifyDownloadFileSuccess() call runs.
        owner.storedVersion = downloadVersion;
        FirebaseBridge.notifyDownloadFileSuccess();
    }
}
