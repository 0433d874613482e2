package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls FirebaseBridge.deleteFileFor(cloud, key, value) only when FirebaseBridge.isSignedIn(cloud) is true. Otherwise the write is
 * dropped with no retry.
 */
public final class DeleteFileAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge cloud;
    public final String key;
    public final String value;

    public DeleteFileAnonymousSignInListener(FirebaseBridge cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.cloud);
        if (FirebaseBridge.isSignedIn(this.cloud)) {
            FirebaseBridge.deleteFileFor(this.cloud, this.key, this.value);
        }
    }
}
