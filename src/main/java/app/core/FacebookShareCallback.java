package app.core;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.analytics.hub.h_2;
import com.facebook.share.widget.a;

/**
 * Share callback: OooO0o0 on success, and OooO0Oo for both cancel and error.
 */
public final class FacebookShareCallback implements FacebookCallback<a.d_2> {
    public final h_2 state;

    public FacebookShareCallback(h_2 state) {
        this.state = state;
    }

    @Override
    public final void onSuccess(a.d_2 result) {
        h_2.OooO0o0();
    }

    @Override
    public final void onCancel() {
        h_2.OooO0Oo();
    }

    @Override
    public final void onError(FacebookException error) {
        h_2.OooO0Oo();
    }
}
