package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.analytics.hub.h_2;
import com.facebook.share.widget.AppInviteDialog;

/**
 * Share callback: notifyFacebookInviteSuccess on success, and notifyFacebookInviteFailed for both cancel and error.
 */
public final class FacebookShareCallback implements FacebookCallback<AppInviteDialog.Result> {
    public final h_2 state;

    public FacebookShareCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(AppInviteDialog.Result result) {
        h_2.notifyFacebookInviteSuccess();
    }

    @Override
    public final void onCancel() {
        h_2.notifyFacebookInviteFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.notifyFacebookInviteFailed();
    }
}
