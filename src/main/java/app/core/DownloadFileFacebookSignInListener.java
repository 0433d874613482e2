package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Retries once. If FirebaseBridge.isSignedIn(manager) is false after the first task, a new task from
 * FirebaseBridge.getAuthForBridge(manager).signInAnonymously() is awaited, and FirebaseBridge.notifyDownloadFileFailedCallback ends the attempt if the check fails again.
 */
public final class DownloadFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge manager;
    public final String unitId;
    public final String unitIdBackup;
    public final String unitIdExtra;

    public DownloadFileFacebookSignInListener(FirebaseBridge bridge, String id, String backup, String extra) {
        this.manager = bridge;
        this.unitId = id;
        this.unitIdBackup = backup;
        this.unitIdExtra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.manager);
        if (FirebaseBridge.isSignedIn(this.manager)) {
            // The final false is passed on both the first and the retried path.
            FirebaseBridge.downloadGameFileFor(this.manager, this.unitId, this.unitIdBackup, this.unitIdExtra, false);
        } else {
            FirebaseBridge.getAuthForBridge(this.manager).signInAnonymously().addOnCompleteListener(
                    new OnCompleteListener<Object>() {
                        @Override
                        public final void onComplete(@NonNull Task<Object> task) {
                            // Reporting comes before the check, so the retried result is recorded
                            // whatever the outcome.
                            TaskResultReporter.reportResult(task, manager);
                            if (FirebaseBridge.isSignedIn(manager)) {
                                FirebaseBridge.downloadGameFileFor(manager, unitId, unitIdBackup, unitIdExtra, false);
                            } else {
                                FirebaseBridge.notifyDownloadFileFailedCallback(manager);
                            }
                        }
                    }
            );
        }
    }
}
