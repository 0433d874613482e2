package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Acts only when isSignedIn(owner) is true. A false result is recorded by reportResult and nothing
 * else follows.
 */
public final class DeleteFileSignInListener implements OnCompleteListener<Object> {
    public final f_2 owner;
    public final String name;
    public final String value;

    public DeleteFileSignInListener(f_2 owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultReporter.reportResult(task, owner);
        if (f_2.isSignedIn(owner)) f_2.deleteFileFor(owner, name, value);
    }
}
