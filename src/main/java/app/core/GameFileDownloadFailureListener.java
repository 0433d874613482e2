/*
 * Failure listener for a game-file download. It prints the exception's stack trace, writes a fixed
 * log line and then signals the failure through a static bridge callback with a fixed code, so
 * every failure reaches the same callback whatever its cause.
 */
package app.core;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Prints the stack trace, logs the error, then passes 0 to the static FirebaseBridge.notifyDownloadFileFailed(int).
 */
public final class GameFileDownloadFailureListener implements OnFailureListener {
    public final FirebaseBridge owner;

    public GameFileDownloadFailureListener(FirebaseBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        e.printStackTrace();
        LogUtil.logError("downloadGameFile failed");
        FirebaseBridge.notifyDownloadFileFailed(0);
    }
}
