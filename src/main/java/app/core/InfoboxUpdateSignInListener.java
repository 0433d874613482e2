package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls updateInfoboxFor with key and value when isSignedIn passes, otherwise updateInfoboxFailedCallback; the report comes first
 * on both paths.
 */
public final class InfoboxUpdateSignInListener implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String value;

    public InfoboxUpdateSignInListener(f_2 host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.isSignedIn(this.host)) {
            f_2.updateInfoboxFor(this.host, this.key, this.value);
        } else {
            f_2.updateInfoboxFailedCallback(this.host);
        }
    }
}
