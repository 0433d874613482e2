// Stand-in for the Facebook SDK link share content (no published library here).
package com.facebook.share.model;

public final class ShareLinkContent extends ShareContent {
    public final String quote;
    public final String description;

    private ShareLinkContent(Builder builder) {
        super(builder);
        quote = builder.quote;
        description = builder.description;
    }

    public static final class Builder extends ShareContent.Builder {
        String quote;
        String description;

        public Builder setQuote(String text) {
            quote = text;
            return this;
        }

        public Builder setContentDescription(String text) {
            description = text;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
