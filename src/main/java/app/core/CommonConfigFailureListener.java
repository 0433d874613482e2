package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Consumes failures silently, with no log, retry or state change.
 */
public final class CommonConfigFailureListener implements OnFailureListener {
    public CommonConfigFailureListener() {
    }

    @Override
    public final void onFailure(@NonNull Exception ignored) {
    }
}
