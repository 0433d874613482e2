package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Same one-retry shape: OooO0OO with name and tag on true. A second false result ends in
 * OooO0O0(owner) with no strings.
 */
public final class CompleteRetryListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;
    public final String tag;

    public CompleteRetryListener(f_2 owner, String name, String tag) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both tasks.
        TaskResultReporter.reportResult(task, owner);
        if (f_2.OooO00o(owner)) {
            f_2.OooO0OO(owner, name, tag);
            return;
        }
        f_2.OooO0Oo(owner).h().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (f_2.OooO00o(owner)) {
                    f_2.OooO0OO(owner, name, tag);
                } else {
                    f_2.OooO0O0(owner);
                }
            }
        });
    }
}
