package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.SdkBridge;

/**
 * Calls notifyFacebookPublishPermissionSuccess on success and notifyFacebookPublishPermissionFailed on cancel or error. The login result itself is not read.
 */
public final class FacebookPublishPermissionCallback implements FacebookCallback<LoginResult> {
    public final SdkBridge state;

    public FacebookPublishPermissionCallback(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        SdkBridge.notifyFacebookPublishPermissionSuccess();
    }

    @Override
    public final void onCancel() {
        SdkBridge.notifyFacebookPublishPermissionFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        SdkBridge.notifyFacebookPublishPermissionFailed();
    }
}
