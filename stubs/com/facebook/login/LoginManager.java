// Stand-in for the Facebook SDK login manager (no published library here): a login answers cancelled
// unless a test set the account to sign in with (nextLogin); the result goes through the CallbackManager.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** Test hook: the account the login screen signs in with; null (the default) means the user cancels. */
    public static AccessToken nextLogin;

    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The activity and permissions are ignored and no login screen opens, while the SDK's login
     * asks the user to grant these permissions.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManager.deliver(REQUEST_CODE, nextLogin != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logInWithReadPermissions(activity, permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, resultCode -> {
            AccessToken token = nextLogin;
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken.current = token;
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logOut() {
        AccessToken.current = null;
    }
}
