/*
 * Completion listener that makes a game-file version check depend on the bridge's signed-in state
 * once a sign-in task ends. It holds three ids from construction and starts no further task, so a
 * single false check goes straight to the metadata failure callback.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MetaDataSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge manager;
    public final String unitId;
    public final String unitIdBackup;
    public final String unitIdExtra;

    /**
     * The arguments id, backup and extra are stored as unitId, unitIdBackup and unitIdExtra, and
     * the later call keeps that order.
     */
    public MetaDataSignInListener(FirebaseBridge bridge, String id, String backup, String extra) {
        this.manager = bridge;
        this.unitId = id;
        this.unitIdBackup = backup;
        this.unitIdExtra = extra;
    }

    /**
     * Reports first. If FirebaseBridge.isSignedIn(manager) holds, all three ids are passed in the order id,
     * backup, extra. Otherwise FirebaseBridge.notifyGetMetaDataFailedCallback is called with no ids.
     */
    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.manager);
        if (FirebaseBridge.isSignedIn(this.manager)) {
            FirebaseBridge.checkGameFileVersionAsyncFor(this.manager, this.unitId, this.unitIdBackup, this.unitIdExtra);
        } else {
            FirebaseBridge.notifyGetMetaDataFailedCallback(this.manager);
        }
    }
}
