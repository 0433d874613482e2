package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Acts only when OooO00o(owner) is true. A false result is recorded by reportResult and nothing
 * else follows.
 */
public final class ConditionalCallbackListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;
    public final String value;

    public ConditionalCallbackListener(f_2 owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (f_2.OooO00o(owner)) f_2.OooO0o(owner, name, value);
    }
}
