package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls OooO00o with flag, key and OooO(host) once OooO00o(host) passes, either now or after one
 * h() retry.
 */
public final class TaskCompleteIntArgAction implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final int flag;

    public TaskCompleteIntArgAction(f_2 host, String key, int flag) {
        this.host = host;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2 host = this.host;
            String string = key;
            int i = this.flag;
            f_2.OooO00o(i, host, string, f_2.OooO(host));
        } else {
            // A failed retry has no fallback call here; the listener just ends.
            f_2.OooO0Oo(this.host).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, TaskCompleteIntArgAction.this.host);
                    if (f_2.OooO00o(TaskCompleteIntArgAction.this.host)) {
                        f_2 host = TaskCompleteIntArgAction.this.host;
                        String string = TaskCompleteIntArgAction.this.key;
                        int i = TaskCompleteIntArgAction.this.flag;
                        f_2.OooO00o(i, host, string, f_2.OooO(host));
                    }
                }
            });
        }
    }
}
