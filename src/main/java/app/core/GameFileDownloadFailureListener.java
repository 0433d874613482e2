package app.core;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Prints the stack trace, logs the error, then passes 0 to the static f_2.notifyDownloadFileFailed(int).
 */
public final class GameFileDownloadFailureListener implements OnFailureListener {
    public final f_2 owner;

    public GameFileDownloadFailureListener(f_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        e.printStackTrace();
        LogUtil.logError("downloadGameFile failed");
        f_2.notifyDownloadFileFailed(0);
    }
}
