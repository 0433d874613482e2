package app.core;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

/**
 * Logs a successful exception upload. The snapshot is cast but not otherwise used.
 */
public final class ExceptionUploadSuccessListener implements OnSuccessListener {
    public ExceptionUploadSuccessListener() {
    }

    @Override
    public final void onSuccess(Object snapshot) {
        UploadTask.TaskSnapshot result = (UploadTask.TaskSnapshot) snapshot;
        LogUtil.logDebug("ulFiEF success");
    }
}
