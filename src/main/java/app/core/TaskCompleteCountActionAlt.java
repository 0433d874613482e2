package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same as TaskCompleteCountAction: OooO00o with count, key and OooO(host) runs only when
 * OooO00o(host) passes, with no retry.
 */
public final class TaskCompleteCountActionAlt implements OnCompleteListener<Object> {
    public final f_2 host;
    public final String key;
    public final int count;

    public TaskCompleteCountActionAlt(f_2 host, String key, int count) {
        this.host = host;
        this.key = key;
        this.count = count;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, this.host);
        if (f_2.OooO00o(this.host)) {
            f_2 host = this.host;
            String string = key;
            int i = this.count;
            f_2.OooO00o(i, host, string, f_2.OooO(host));
        }
    }
}
