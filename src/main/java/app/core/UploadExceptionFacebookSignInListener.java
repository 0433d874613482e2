package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs a write after a task completes. When the first check fails, it retries once, after the next
 * task from f_2.getAuthForBridge(cloud).signInAnonymously() completes.
 */
public final class UploadExceptionFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 cloud;
    public final String key;
    public final String value;

    public UploadExceptionFacebookSignInListener(f_2 cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is handled first, so the readiness check sees any state this task changed.
        TaskResultReporter.reportResult(task, cloud);
        if (f_2.isSignedIn(this.cloud)) {
            f_2.startExceptionUpload(this.cloud, this.key, this.value);
        } else {
            // not ready yet: try again once another task has completed
            f_2.getAuthForBridge(this.cloud)
                    .signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultReporter.reportResult(task, cloud);
                            // If this second check also fails, the write is dropped and not
                            // retried again.
                            if (f_2.isSignedIn(cloud)) {
                                f_2.startExceptionUpload(cloud, key, value);
                            }
                        }
                    });
        }
    }
}
