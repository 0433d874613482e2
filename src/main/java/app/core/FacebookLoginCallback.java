package app.core;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.SdkBridge;

/**
 * Login callback. A success with a null result.getAccessToken() takes the same notifyLoginFailedFromUi path as an error.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final SdkBridge state;

    public FacebookLoginCallback(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        if (result.getAccessToken() != null) {
            // These three calls run in this order on every success with a non-null result.getAccessToken().
            SdkBridge.setFacebookUserId(this.state, result.getAccessToken().getUserId());
            SdkBridge.fetchFacebookProfile(this.state);
            SdkBridge.notifyLoginSuccessFromUi(this.state);
        } else {
            SdkBridge.notifyLoginFailedFromUi(this.state);
        }
    }

    @Override
    public final void onCancel() {
        SdkBridge.notifyFacebookLoginFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        // Errors are logged with their message before the failure path runs.
        LogUtil.logError("loginFacebook exception: " + error.getMessage());
        SdkBridge.notifyLoginFailedFromUi(this.state);
    }
}
