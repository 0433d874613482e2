package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Retries once. If f_2.isSignedIn(manager) is false after the first task, a new task from
 * f_2.getAuthForBridge(manager).signInAnonymously() is awaited, and f_2.notifyDownloadFileFailedCallback ends the attempt if the check fails again.
 */
public final class DownloadFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String unitId;
    public final String unitIdBackup;
    public final String unitIdExtra;

    public DownloadFileFacebookSignInListener(f_2 bridge, String id, String backup, String extra) {
        this.manager = bridge;
        this.unitId = id;
        this.unitIdBackup = backup;
        this.unitIdExtra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.manager);
        if (f_2.isSignedIn(this.manager)) {
            // The final false is passed on both the first and the retried path.
            f_2.downloadGameFileFor(this.manager, this.unitId, this.unitIdBackup, this.unitIdExtra, false);
        } else {
            f_2.getAuthForBridge(this.manager).signInAnonymously().addOnCompleteListener(
                    new OnCompleteListener<Object>() {
                        @Override
                        public final void onComplete(@NonNull Task<Object> task) {
                            // Reporting comes before the check, so the retried result is recorded
                            // whatever the outcome.
                            TaskResultReporter.reportResult(task, manager);
                            if (f_2.isSignedIn(manager)) {
                                f_2.downloadGameFileFor(manager, unitId, unitIdBackup, unitIdExtra, false);
                            } else {
                                f_2.notifyDownloadFileFailedCallback(manager);
                            }
                        }
                    }
            );
        }
    }
}
