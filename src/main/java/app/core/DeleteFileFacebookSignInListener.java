package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls FirebaseBridge.deleteFileFor(cloud, key, value) after a task completes. When not ready, it waits once for
 * the task from FirebaseBridge.getAuthForBridge(cloud).signInAnonymously().
 */
public final class DeleteFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge cloud;
    public final String key;
    public final String value;

    public DeleteFileFacebookSignInListener(FirebaseBridge cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.cloud);
        if (FirebaseBridge.isSignedIn(this.cloud)) {
            FirebaseBridge.deleteFileFor(this.cloud, this.key, this.value);
        } else {
            FirebaseBridge.getAuthForBridge(this.cloud)
                    .signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultReporter.reportResult(task, cloud);
                            // A second failed check drops the write.
                            if (FirebaseBridge.isSignedIn(cloud)) {
                                FirebaseBridge.deleteFileFor(cloud, key, value);
                            }
                        }
                    });
        }
    }
}
