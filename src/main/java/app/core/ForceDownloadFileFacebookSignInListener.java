package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On success calls downloadGameFileFor with flag true; otherwise signs in anonymously through getAuthForBridge(host) and repeats the
 * same check on that task.
 */
public final class ForceDownloadFileFacebookSignInListener implements OnCompleteListener<Object> {
    public final FirebaseBridge host;
    public final String key;
    public final String name;
    public final String value;

    public ForceDownloadFileFacebookSignInListener(FirebaseBridge host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (FirebaseBridge.isSignedIn(this.host)) {
            FirebaseBridge.downloadGameFileFor(this.host, this.key, this.name, this.value, true);
        } else {
            // Only one retry is made: if isSignedIn fails again, notifyDownloadFileFailedCallback is called and nothing further
            // is tried.
            FirebaseBridge.getAuthForBridge(this.host).signInAnonymously().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, host);
                    if (FirebaseBridge.isSignedIn(host)) {
                        FirebaseBridge.downloadGameFileFor(host, key, name, value, true);
                    } else {
                        FirebaseBridge.notifyDownloadFileFailedCallback(host);
                    }
                }
            });
        }
    }
}
