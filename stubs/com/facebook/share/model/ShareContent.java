// Stand-in for the Facebook SDK share content base (no published library here).
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    public final Uri contentUrl;

    protected ShareContent(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public abstract static class Builder {
        Uri contentUrl;

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }
    }
}
