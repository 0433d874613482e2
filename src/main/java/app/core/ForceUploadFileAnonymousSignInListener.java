package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Writes with a fifth argument of true only when FirebaseBridge.isSignedIn(cloud) is true. Otherwise the write
 * is dropped, with no retry and no fallback.
 */
public final class ForceUploadFileAnonymousSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge cloud;
    public final String key;
    public final String value;
    public final String extra;

    public ForceUploadFileAnonymousSignInListener(FirebaseBridge cloud, String key, String value, String extra) {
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
        }
    }
}
