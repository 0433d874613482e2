package app.core;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Logs a successful exception upload. The snapshot is not read.
 */
public final class ExceptionUploadSuccessListener implements OnSuccessListener {
    public ExceptionUploadSuccessListener() {
    }

    @Override
    public final void onSuccess(Object snapshot) {
        LogUtil.logDebug("ulFiEF success");
    }
}
