package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The final downloadGameFileFor argument here is false; ForceDownloadFileAnonymousSignInListener passes true. On failure
 * notifyDownloadFileFailedCallback is called, with no retry.
 */
public final class DownloadFileSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final String name;
    public final String value;

    public DownloadFileSignInListener(FirebaseBridge host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.downloadGameFileFor(this.host, this.key, this.name, this.value, false);
        } else {
            FirebaseBridge.notifyDownloadFileFailedCallback(this.host);
        }
    }
}
