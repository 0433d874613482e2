package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Writes the three strings with a fifth argument of true. When not ready, it retries once after
 * the task from FirebaseBridge.getAuthForBridge(cloud).signInAnonymously().
 */
public final class ForceUploadFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge cloud;
    public final String key;
    public final String value;
    public final String extra;

    public ForceUploadFileFacebookSignInListener(FirebaseBridge cloud, String key, String value, String extra) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.cloud);
        if (FirebaseBridge.isSignedIn(this.cloud)) {
            FirebaseBridge.uploadGameFileFor(this.cloud, this.key, this.value, this.extra, true);
        } else {
            FirebaseBridge.getAuthForBridge(this.cloud)
                    .signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultReporter.reportResult(task, cloud);
                            // If still not ready on the retry, the write is dropped.
                            if (FirebaseBridge.isSignedIn(cloud)) {
                                FirebaseBridge.uploadGameFileFor(cloud, key, value, extra, true);
                            }
                        }
                    });
        }
    }
}
