package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.h_2;

/**
 * Calls notifyFacebookPublishPermissionSuccess on success and notifyFacebookPublishPermissionFailed on cancel or error. The login result itself is not read.
 */
public final class FacebookPublishPermissionCallback implements FacebookCallback<LoginResult> {
    public final h_2 state;

    public FacebookPublishPermissionCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        h_2.notifyFacebookPublishPermissionSuccess();
    }

    @Override
    public final void onCancel() {
        h_2.notifyFacebookPublishPermissionFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.notifyFacebookPublishPermissionFailed();
    }
}
