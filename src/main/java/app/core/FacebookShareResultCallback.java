package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.analytics.hub.h_2;
import com.facebook.share.Sharer;

/**
 * Share result: notifyFacebookShareSuccess on success, and notifyFacebookShareFailed for both cancel and error.
 */
public final class FacebookShareResultCallback implements FacebookCallback<Sharer.Result> {
    public final h_2 state;

    public FacebookShareResultCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(Sharer.Result result) {
        h_2.notifyFacebookShareSuccess();
    }

    @Override
    public final void onCancel() {
        h_2.notifyFacebookShareFailed();
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.notifyFacebookShareFailed();
    }
}
