package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.SdkBridge;

/**
 * Same as the success handling of FacebookLoginCallback. The difference is that an error is
 * treated like a cancel, through notifyFacebookLoginFailed, and is not logged.
 */
public final class FacebookLoginCancelCallback implements FacebookCallback<LoginResult> {
    public final SdkBridge state;

    public FacebookLoginCancelCallback(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        if (result.getAccessToken() != null) {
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
        SdkBridge.notifyFacebookLoginFailed();
    }
}
