package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Reports every finished task to the host first; the startExceptionUpload call with key and value follows only
 * when isSignedIn passes.
 */
public final class UploadExceptionSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String value;

    public UploadExceptionSignInListener(f_2 host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.startExceptionUpload(this.host, this.key, this.value);
        }
    }
}
