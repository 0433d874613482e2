package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls f_2.OooO0o(cloud, key, value) after a task completes. When not ready, it waits once for
 * the task from f_2.OooO0Oo(cloud).h().
 */
public final class ConditionalSaveListener implements OnCompleteListener<Object> {
    public final f_2 cloud;
    public final String key;
    public final String value;

    public ConditionalSaveListener(f_2 cloud, String key, String value) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultHandler.handle(task, this.cloud);
        if (f_2.OooO00o(this.cloud)) {
            f_2.OooO0o(this.cloud, this.key, this.value);
        } else {
            f_2.OooO0Oo(this.cloud)
                    .h()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultHandler.handle(task, cloud);
                            // A second failed check drops the write.
                            if (f_2.OooO00o(cloud)) {
                                f_2.OooO0o(cloud, key, value);
                            }
                        }
                    });
        }
    }
}
