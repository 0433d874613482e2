/*
 * Failure listener for the exception-file upload: it prints the stack trace and logs the exception
 * message after a fixed prefix.
 */
package app.core;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnFailureListener;

public final class ExceptionUploadFailureListener implements OnFailureListener {
    public ExceptionUploadFailureListener() {
    }

    @Override
    public final void onFailure(@NonNull Exception exception) {
        exception.printStackTrace();
        LogUtil.logError("ulFiEF failed" + exception.getMessage());
    }
}
