package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On success calls downloadGameFileFor with flag true; otherwise signs in anonymously through getAuthForBridge(host) and repeats the
 * same check on that task.
 */
public final class ForceDownloadFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String name;
    public final String value;

    public ForceDownloadFileFacebookSignInListener(f_2 host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.downloadGameFileFor(this.host, this.key, this.name, this.value, true);
        } else {
            // Only one retry is made: if isSignedIn fails again, notifyDownloadFileFailedCallback is called and nothing further
            // is tried.
            f_2.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, host);
                    if (f_2.isSignedIn(host)) {
                        f_2.downloadGameFileFor(host, key, name, value, true);
                    } else {
                        f_2.notifyDownloadFileFailedCallback(host);
                    }
                }
            });
        }
    }
}
