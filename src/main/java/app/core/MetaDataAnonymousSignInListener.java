/*
 * Completion listener for a game-file metadata request. It runs after a sign-in task and decides
 * once whether to start the asynchronous version check. The three strings stored at construction
 * are passed unchanged, in the order key, value, extra. The failure callback receives only the
 * bridge, and no second sign-in is started.
 */
package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On a completed task, writes the three strings when FirebaseBridge.isSignedIn(cloud) is true. Otherwise it
 * calls FirebaseBridge.notifyGetMetaDataFailedCallback(cloud) instead of retrying.
 */
public final class MetaDataAnonymousSignInListener implements OnCompleteListener<Object> {
    /**
     * All four fields are final, so a given listener instance always requests the same metadata.
     */
    public final FirebaseBridge cloud;
    public final String key;
    public final String value;
    public final String extra;

    public MetaDataAnonymousSignInListener(FirebaseBridge cloud, String key, String value, String extra) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // The result is handled before the check so that the check sees its effect.
        TaskResultReporter.reportResult(task, this.cloud);
        if (FirebaseBridge.isSignedIn(this.cloud)) {
            FirebaseBridge.checkGameFileVersionAsyncFor(this.cloud, this.key, this.value, this.extra);
        } else {
            FirebaseBridge.notifyGetMetaDataFailedCallback(this.cloud);
        }
    }
}
