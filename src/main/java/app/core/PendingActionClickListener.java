package app.core;

import android.content.DialogInterface;

import com.facebook.analytics.hub.SdkBridge;

/**
 * Dialog button that runs the pending action recorded in app_share_type.
 */
public final class PendingActionClickListener implements DialogInterface.OnClickListener {
    public final SdkBridge state;

    public PendingActionClickListener(SdkBridge state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 1 calls shareScreenshotOrText and type 2 calls shareImageOrText, both with an empty second argument. Any
        // other value does nothing and is left as it is.
        int shareType = this.state.app_share_type;
        if (1 == shareType) {
            this.state.shareScreenshotOrText(this.state.app_share_text, "", this.state.app_share_pkgname, this.state.app_share_app_name);
            // Reset to 0 so that a second click cannot repeat the action.
            this.state.app_share_type = 0;
        } else if (2 == shareType) {
            this.state.shareImageOrText(this.state.app_share_text, "", this.state.app_share_pkgname, this.state.app_share_app_name);
            this.state.app_share_type = 0;
        }
    }
}
