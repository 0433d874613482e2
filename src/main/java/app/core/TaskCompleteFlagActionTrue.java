package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Uses the five-argument OooO00o with flag true, not OooO0O0; when OooO00o(host) fails, only the
 * report is made.
 */
public final class TaskCompleteFlagActionTrue implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String name;
    public final String value;

    public TaskCompleteFlagActionTrue(f_2 host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2.OooO00o(this.host, this.key, this.name, this.value, true);
        }
    }
}
