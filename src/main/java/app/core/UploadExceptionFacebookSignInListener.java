/*
 * Completion listener that starts an exception upload of the stored key and value, with one
 * anonymous sign-in allowed as fallback. The outer listener reports its task and checks the cloud
 * bridge. If that check fails, it requests an anonymous sign-in from the bridge's auth object and
 * attaches an inner listener that reports and checks the second task. The upload starts at most
 * once, and no callback is made when both checks fail.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs a write after a task completes. When the first check fails, it retries once, after the next
 * task from FirebaseBridge.getAuthForBridge(cloud).signInAnonymously() completes.
 */
public final class UploadExceptionFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge cloud;
    public final String key;
    public final String value;

    public UploadExceptionFacebookSignInListener(FirebaseBridge cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is handled first, so the readiness check sees any state this task changed.
        TaskResultReporter.reportResult(task, cloud);
        if (FirebaseBridge.isSignedIn(this.cloud)) {
            FirebaseBridge.startExceptionUpload(this.cloud, this.key, this.value);
        } else {
            // not ready yet: try again once another task has completed
            FirebaseBridge.getAuthForBridge(this.cloud)
                    .signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            // cloud, key and value are the enclosing listener's final fields, so
                            // the retry uploads exactly what the first attempt would have
                            // uploaded.
                            TaskResultReporter.reportResult(task, cloud);
                            // If this second check also fails, the write is dropped and not
                            // retried again.
                            if (FirebaseBridge.isSignedIn(cloud)) {
                                FirebaseBridge.startExceptionUpload(cloud, key, value);
                            }
                        }
                    });
        }
    }
}
