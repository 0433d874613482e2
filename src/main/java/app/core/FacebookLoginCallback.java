package app.core;


import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.h_2;

/**
 * Login callback. A success with a null result.getAccessToken() takes the same notifyLoginFailedFromUi path as an error.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final h_2 state;

    public FacebookLoginCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        if (result.getAccessToken() != null) {
            // These three calls run in this order on every success with a non-null result.getAccessToken().
            h_2.setFacebookUserId(this.state, result.getAccessToken().getUserId());
            h_2.fetchFacebookProfile(this.state);
            h_2.notifyLoginSuccessFromUi(this.state);
        } else {
            h_2.notifyLoginFailedFromUi(this.state);
        }
    }

    @Override
    public final void onCancel() {
        h_2.notifyFacebookLoginFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        // Errors are logged with their message before the failure path runs.
        LogUtil.logError(new StringBuilder("loginFacebook exception: ").append(error.getMessage()).toString());
        h_2.notifyLoginFailedFromUi(this.state);
    }
}
