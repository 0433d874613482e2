package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.h_2;

/**
 * Same as the success handling of FacebookLoginCallback. The difference is that an error is
 * treated like a cancel, through notifyFacebookLoginFailed, and is not logged.
 */
public final class FacebookLoginCancelCallback implements FacebookCallback<LoginResult> {
    public final h_2 state;

    public FacebookLoginCancelCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        if (result.getAccessToken() != null) {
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
        h_2.notifyFacebookLoginFailed();
    }
}
