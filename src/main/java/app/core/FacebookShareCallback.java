/*
 * Passes the outcome of an app invite dialog on to static SdkBridge notifications. The state field
 * is stored, but none of these methods reads it.
 */
package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.analytics.hub.SdkBridge;
import com.facebook.share.widget.AppInviteDialog;

/**
 * Share callback: notifyFacebookInviteSuccess on success, and notifyFacebookInviteFailed for both cancel and error.
 */
public final class FacebookShareCallback implements FacebookCallback<AppInviteDialog.Result> {
    public final SdkBridge state;

    public FacebookShareCallback(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(AppInviteDialog.Result result) {
        // The Result contents are not inspected, so any completion counts as a success.
        SdkBridge.notifyFacebookInviteSuccess();
    }

    @Override
    public final void onCancel() {
        SdkBridge.notifyFacebookInviteFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        SdkBridge.notifyFacebookInviteFailed();
    }
}
