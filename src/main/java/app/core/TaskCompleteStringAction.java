package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls OooO0Oo with key when OooO00o passes, else OooO0o0 with an empty string, with no second
 * attempt.
 */
public final class TaskCompleteStringAction implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;

    public TaskCompleteStringAction(f_2 host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2.OooO0Oo(this.host, this.key);
        } else {
            f_2.OooO0o0(this.host, "");
        }
    }
}
