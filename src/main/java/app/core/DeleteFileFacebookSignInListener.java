package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls f_2.deleteFileFor(cloud, key, value) after a task completes. When not ready, it waits once for
 * the task from f_2.getAuthForBridge(cloud).signInAnonymously().
 */
public final class DeleteFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 cloud;
    public final String key;
    public final String value;

    public DeleteFileFacebookSignInListener(f_2 cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.cloud);
        if (f_2.isSignedIn(this.cloud)) {
            f_2.deleteFileFor(this.cloud, this.key, this.value);
        } else {
            f_2.getAuthForBridge(this.cloud)
                    .signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultReporter.reportResult(task, cloud);
                            // A second failed check drops the write.
                            if (f_2.isSignedIn(cloud)) {
                                f_2.deleteFileFor(cloud, key, value);
                            }
                        }
                    });
        }
    }
}
