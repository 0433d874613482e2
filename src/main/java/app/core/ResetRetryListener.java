package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On true it calls the two-argument OooO00o(owner, name). After one follow-up through h(), the
 * fallback is OooO00o(owner, 0). These overloads share a name, so the argument types select the
 * call.
 */
public final class ResetRetryListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;

    public ResetRetryListener(f_2 owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        // reportResult runs before each check, for both tasks.
        TaskResultReporter.reportResult(task, owner);
        if (f_2.OooO00o(owner)) {
            f_2.OooO00o(owner, name);
            return;
        }
        f_2.OooO0Oo(owner).h().addOnCompleteListener(new OnCompleteListener<Object>() {
            @Override
            public final void onComplete(@NonNull Task<Object> task) {
                TaskResultReporter.reportResult(task, owner);
                if (f_2.OooO00o(owner)) {
                    f_2.OooO00o(owner, name);
                } else {
                    f_2.OooO00o(owner, 0);
                }
            }
        });
    }
}
