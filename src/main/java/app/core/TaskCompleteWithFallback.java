package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls OooO0OO with key and value when OooO00o passes, otherwise OooO0O0; the report comes first
 * on both paths.
 */
public final class TaskCompleteWithFallback implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String value;

    public TaskCompleteWithFallback(f_2 host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2.OooO0OO(this.host, this.key, this.value);
        } else {
            f_2.OooO0O0(this.host);
        }
    }
}
