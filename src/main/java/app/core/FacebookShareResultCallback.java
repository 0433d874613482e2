/*
 * Passes the outcome of a share dialog on to static SdkBridge share notifications. The state field
 * is kept, but no method here reads it.
 */
package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.analytics.hub.SdkBridge;
import com.facebook.share.Sharer;

/**
 * Share result: notifyFacebookShareSuccess on success, and notifyFacebookShareFailed for both cancel and error.
 */
public final class FacebookShareResultCallback implements FacebookCallback<Sharer.Result> {
    public final SdkBridge state;

    public FacebookShareResultCallback(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(Sharer.Result result) {
        // Sharer.Result is not inspected, so no details of the post are passed on.
        SdkBridge.notifyFacebookShareSuccess();
    }

    @Override
    public final void onCancel() {
        SdkBridge.notifyFacebookShareFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        SdkBridge.notifyFacebookShareFailed();
    }
}
