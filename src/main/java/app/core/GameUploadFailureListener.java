/*
 * Failure listener for the game-file upload: it prints the stack trace and logs a fixed message
 * without the exception text.
 */
package app.core;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

public final class GameUploadFailureListener implements OnFailureListener {
    public GameUploadFailureListener() {
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        exception.printStackTrace();
        LogUtil.logError("uploadGameFile failed");
    }
}
