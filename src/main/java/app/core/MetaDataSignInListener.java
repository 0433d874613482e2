package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MetaDataSignInListener implements OnCompleteListener<Object> {
    public final f_2 manager;
    public final String unitId;
    public final String unitIdBackup;
    public final String unitIdExtra;

    public MetaDataSignInListener(f_2 bridge, String id, String backup, String extra) {
        this.manager = bridge;
        this.unitId = id;
        this.unitIdBackup = backup;
        this.unitIdExtra = extra;
    }

    /**
     * Reports first. If f_2.isSignedIn(manager) holds, all three ids are passed in the order id,
     * backup, extra. Otherwise f_2.notifyGetMetaDataFailedCallback is called with no ids.
     */
    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.manager);
        if (f_2.isSignedIn(this.manager)) {
            f_2.checkGameFileVersionAsyncFor(this.manager, this.unitId, this.unitIdBackup, this.unitIdExtra);
        } else {
            f_2.notifyGetMetaDataFailedCallback(this.manager);
        }
    }
}
