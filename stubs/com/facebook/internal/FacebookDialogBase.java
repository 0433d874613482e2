// Stand-in for the Facebook SDK dialog base (no published library here): showing records
// the content and answers cancelled unless a test set userCompletes; the result goes through the
// CallbackManager to the callback registered for the dialog's request code.
package com.facebook.internal;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    /** Test hook: true makes the user complete the dialogs shown; false (the default) cancels them. */
    public static boolean userCompletes;
    /** Every content shown, in order. */
    public static final List<Object> shown = Collections.synchronizedList(new ArrayList<>());

    private final int requestCode;

    protected FacebookDialogBase(int requestCode) {
        this.requestCode = requestCode;
    }

    protected abstract RESULT result();

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.register(requestCode, resultCode -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(CONTENT content) {
        shown.add(content);
        CallbackManager.deliver(requestCode, userCompletes ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }
}
