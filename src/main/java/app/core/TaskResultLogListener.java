package app.core;

import androidx.annotation.NonNull;

import com.facebook.analytics.hub.f_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Only passes the completed task to TaskResultHandler. No write follows.
 */
public final class TaskResultLogListener implements OnCompleteListener<Object> {
    public final f_2 cloud;

    public TaskResultLogListener(f_2 cloud) {
        this.cloud = cloud;
    }

    @Override
    public final void onComplete(@NonNull Task<Object> task) {
        TaskResultHandler.handle(task, this.cloud);
    }
}
