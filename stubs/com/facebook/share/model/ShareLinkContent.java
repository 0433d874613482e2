// Stand-in for the Facebook SDK link share content (no published library here).
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
    public final String quote;
    public final String description;

    private ShareLinkContent(b builder) {
        super(builder);
        quote = builder.quote;
        description = builder.description;
    }

    /** Builder */
    public static final class b extends ShareContent.a {
        String quote;
        String description;

        /** setQuote */
        public b t(String text) {
            quote = text;
            return this;
        }

        /** setContentDescription */
        public b s(String text) {
            description = text;
            return this;
        }

        /** build */
        public ShareLinkContent r() {
            return new ShareLinkContent(this);
        }
    }
}
