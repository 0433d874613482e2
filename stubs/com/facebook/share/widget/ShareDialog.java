// Stand-in for the Facebook SDK share dialog (no published library here); see
// com.facebook.internal.FacebookDialogBase.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(64207);
    }

    /** With no Facebook app here only the web dialog is left, and it takes link content only. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    @Override
    protected Sharer.Result result() {
        return new Sharer.Result();
    }
}
