package app.core;

import text.MessageBuilder;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.analytics.hub.h_2;

/**
 * Login callback. A success with a null result.a() takes the same OooO0OO path as an error.
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final h_2 state;

    public FacebookLoginCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        if (result.a() != null) {
            // These three calls run in this order on every success with a non-null result.a().
            h_2.OooO0O0(this.state, result.a().n());
            h_2.OooO00o(this.state);
            h_2.OooO0O0(this.state);
        } else {
            h_2.OooO0OO(this.state);
        }
    }

    @Override
    public final void onCancel() {
        h_2.OooO0o();
    }

    @Override
    public final void onError(FacebookException error) {
        // Errors are logged with their message before the failure path runs.
        LogUtil.logError(MessageBuilder.newBuilder("loginFacebook exception: ").append(error.getMessage()).toString());
        h_2.OooO0OO(this.state);
    }
}
