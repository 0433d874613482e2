package app.core;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

/**
 * Holds the version to record once the download succeeds.
 */
public final class GameFileDownloadSuccessListener implements OnSuccessListener {
    public final f_2 owner;
    public final long downloadVersion;

    public GameFileDownloadSuccessListener(f_2 owner, long downloadVersion) {
        this.owner = owner;
        this.downloadVersion = downloadVersion;
    }

    @Override
    public final void onSuccess(Object o) {
        // Throws ClassCastException for any other result type.
        FileDownloadTask.TaskSnapshot snapshot = (FileDownloadTask.TaskSnapshot) o;
        LogUtil.logDebug("downloadGameFile success");
        // The version is stored on owner before the static f_2.notifyDownloadFileSuccess() call runs.
        owner.storedVersion = downloadVersion;
        f_2.notifyDownloadFileSuccess();
    }
}
