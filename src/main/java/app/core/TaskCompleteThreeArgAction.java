package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On success calls OooO0O0 with flag true; otherwise starts h() on OooO0Oo(host) and repeats the
 * same check on that task.
 */
public final class TaskCompleteThreeArgAction implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final String name;
    public final String value;

    public TaskCompleteThreeArgAction(f_2 host, String key, String name, String value) {
        this.host = host;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2.OooO0O0(this.host, this.key, this.name, this.value, true);
        } else {
            // Only one retry is made: if OooO00o fails again, OooO0o is called and nothing further
            // is tried.
            f_2.OooO0Oo(this.host).h().addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public final void onComplete(@NonNull Task<Object> task) {
                    TaskResultReporter.reportResult(task, TaskCompleteThreeArgAction.this.host);
                    if (f_2.OooO00o(TaskCompleteThreeArgAction.this.host)) {
                        f_2.OooO0O0(TaskCompleteThreeArgAction.this.host, TaskCompleteThreeArgAction.this.key, TaskCompleteThreeArgAction.this.name, TaskCompleteThreeArgAction.this.value, true);
                    } else {
                        f_2.OooO0o(TaskCompleteThreeArgAction.this.host);
                    }
                }
            });
        }
    }
}
