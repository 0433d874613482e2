package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Reports every finished task to the host first; the OooO0Oo call with key and value follows only
 * when OooO00o passes.
 */
public final class TaskCompleteFileAction implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String value;

    public TaskCompleteFileAction(f_2 host, String key, String value) {
        this.host = host;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2.OooO0Oo(this.host, this.key, this.value);
        }
    }
}
