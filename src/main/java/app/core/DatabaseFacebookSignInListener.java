package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * FirebaseBridge.setSignedInFor always gets the success flag first. Only on failure is a second task from
 * FirebaseBridge.getAuthForBridge(manager).signInAnonymously() awaited.
 */
public final class DatabaseFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge manager;

    public DatabaseFacebookSignInListener(FirebaseBridge bridge) {
        this.manager = bridge;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        FirebaseBridge.setSignedInFor(this.manager, task.isSuccessful());
        if (!task.isSuccessful()) {
            FirebaseBridge.getAuthForBridge(this.manager).signInAnonymously().addOnCompleteListener(
                    new OnCompleteListener<Object>() {
                        @Override
                        public final void onComplete(@NonNull Task<Object> task) {
                            // The second task's result is only reported; there is no further
                            // retry.
                            TaskResultReporter.reportResult(task, manager);
                        }
                    }
            );
        }
    }
}
