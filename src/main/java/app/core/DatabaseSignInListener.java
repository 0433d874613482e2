package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Only passes the completed task to TaskResultReporter. No write follows.
 */
public final class DatabaseSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge cloud;

    public DatabaseSignInListener(FirebaseBridge cloud) {
        this.cloud = cloud;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.cloud);
    }
}
