// Stand-in for the Facebook SDK share dialog (no published library here); see com.facebook.internal.h_2.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.h_2;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends h_2<ShareContent, com.facebook.share.a> {
    public ShareDialog(Activity activity) {
        super(64207);
    }

    /** canShow: with no Facebook app here only the web dialog is left, and it takes link content only. */
    public static boolean s(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    @Override
    protected com.facebook.share.a result() {
        return new com.facebook.share.a();
    }
}
