/*
 * Failure listener for a user-document read with an empty handler, so the exception goes no
 * further from this listener.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The failure is dropped without logging or a callback.
 */
public final class UserDocumentFailureListener implements OnFailureListener {
    public UserDocumentFailureListener() {
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
    }
}
