/*
 * Success listener for a user-data save whose empty handler leaves the result unused.
 */
package app.core;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Accepts the success result (a Void) and takes no action.
 */
public final class UserDataSaveSuccessListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object o) {
    }
}
