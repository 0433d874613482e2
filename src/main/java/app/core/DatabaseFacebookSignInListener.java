package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * f_2.setSignedInFor always gets the success flag first. Only on failure is a second task from
 * f_2.getAuthForBridge(manager).signInAnonymously() awaited.
 */
public final class DatabaseFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 manager;

    public DatabaseFacebookSignInListener(f_2 bridge) {
        this.manager = bridge;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        f_2.setSignedInFor(this.manager, task.isSuccessful());
        if (!task.isSuccessful()) {
            f_2.getAuthForBridge(this.manager).signInAnonymously().addOnCompleteListener(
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
