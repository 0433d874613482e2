package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Single-check variant: on true, OooO0O0 receives all three strings plus true. On false,
 * OooO0o(owner) receives no strings.
 */
public final class FourArgCompleteListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;
    public final String tag;
    public final String extra;

    public FourArgCompleteListener(f_2 owner, String name, String tag, String extra) {
        this.owner = owner;
        this.name = name;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (f_2.OooO00o(owner)) f_2.OooO0O0(owner, name, tag, extra, true);
        else f_2.OooO0o(owner);
    }
}
