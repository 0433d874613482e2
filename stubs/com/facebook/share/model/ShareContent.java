// Stand-in for the Facebook SDK share content base (no published library here).
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    public final Uri contentUrl;

    protected ShareContent(a builder) {
        contentUrl = builder.contentUrl;
    }

    /** Builder */
    public abstract static class a {
        Uri contentUrl;

        /** setContentUrl */
        public a h(Uri url) {
            contentUrl = url;
            return this;
        }
    }
}
