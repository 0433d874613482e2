package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Writes the three strings with a fifth argument of true. When not ready, it retries once after
 * the task from f_2.OooO0Oo(cloud).h().
 */
public final class ConditionalTripleUpdateListener implements OnCompleteListener<Object> {
    public final f_2 cloud;
    public final String key;
    public final String value;
    public final String extra;

    public ConditionalTripleUpdateListener(f_2 cloud, String key, String value, String extra) {
        this.cloud = cloud;
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultHandler.handle(task, this.cloud);
        if (f_2.OooO00o(this.cloud)) {
            f_2.OooO00o(this.cloud, this.key, this.value, this.extra, true);
        } else {
            f_2.OooO0Oo(this.cloud)
                    .h()
                    .addOnCompleteListener(new OnCompleteListener<Object>() {
                        @Override
                        public void onComplete(@NonNull Task<Object> task) {
                            TaskResultHandler.handle(task, cloud);
                            // If still not ready on the retry, the write is dropped.
                            if (f_2.OooO00o(cloud)) {
                                f_2.OooO00o(cloud, key, value, extra, true);
                            }
                        }
                    });
        }
    }
}
