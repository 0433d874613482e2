package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The final downloadGameFileFor argument here is false; ForceDownloadFileAnonymousSignInListener passes true. On failure
 * notifyDownloadFileFailedCallback is called, with no retry.
 */
public final class DownloadFileSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String name;
    public final String value;

    public DownloadFileSignInListener(f_2 host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.downloadGameFileFor(this.host, this.key, this.name, this.value, false);
        } else {
            f_2.notifyDownloadFileFailedCallback(this.host);
        }
    }
}
