package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On a completed task, writes the three strings when f_2.isSignedIn(cloud) is true. Otherwise it
 * calls f_2.notifyGetMetaDataFailedCallback(cloud) instead of retrying.
 */
public final class MetaDataAnonymousSignInListener implements OnCompleteListener<Object> {
    public final f_2 cloud;
    public final String key;
    public final String value;
    public final String extra;

    public MetaDataAnonymousSignInListener(f_2 cloud, String key, String value, String extra) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is handled before the check so that the check sees its effect.
        TaskResultReporter.reportResult(task, this.cloud);
        if (f_2.isSignedIn(this.cloud)) {
            f_2.checkGameFileVersionAsyncFor(this.cloud, this.key, this.value, this.extra);
        } else {
            f_2.notifyGetMetaDataFailedCallback(this.cloud);
        }
    }
}
