/*
 * Completion listener for a Google sign-out task that only logs a debug line; OnCompleteListener
 * fires whether the task succeeded or failed.
 */
package app.core;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class GoogleLogoutListener implements OnCompleteListener<Void> {
    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        LogUtil.logDebug("google lgoout success");
    }
}
