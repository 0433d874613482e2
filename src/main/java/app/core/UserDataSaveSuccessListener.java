package app.core;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Accepts the success result as Void and takes no action. Any non-Void result throws
 * ClassCastException.
 */
public final class UserDataSaveSuccessListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object o) {
        Void voidResult = (Void) o;
    }
}
