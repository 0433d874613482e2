package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls OooO0Oo with key when OooO00o passes; otherwise retries once through h().
 */
public final class TaskCompleteKeyAction implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;

    public TaskCompleteKeyAction(f_2 host, String key) {
        this.host = host;
        this.key = key;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2.OooO0Oo(this.host, this.key);
        } else {
            // If the retry also fails, OooO0o0 is called with an empty string, as in
            // TaskCompleteStringAction.
            f_2.OooO0Oo(this.host).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, TaskCompleteKeyAction.this.host);
                    if (f_2.OooO00o(TaskCompleteKeyAction.this.host)) {
                        f_2.OooO0Oo(TaskCompleteKeyAction.this.host, TaskCompleteKeyAction.this.key);
                    } else {
                        f_2.OooO0o0(TaskCompleteKeyAction.this.host, "");
                    }
                }
            });
        }
    }
}
