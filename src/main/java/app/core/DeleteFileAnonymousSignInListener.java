package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls f_2.deleteFileFor(cloud, key, value) only when f_2.isSignedIn(cloud) is true. Otherwise the write is
 * dropped with no retry.
 */
public final class DeleteFileAnonymousSignInListener implements OnCompleteListener<Object> {
    public final f_2 cloud;
    public final String key;
    public final String value;

    public DeleteFileAnonymousSignInListener(f_2 cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.cloud);
        if (f_2.isSignedIn(this.cloud)) {
            f_2.deleteFileFor(this.cloud, this.key, this.value);
        }
    }
}
