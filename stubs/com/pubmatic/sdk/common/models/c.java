// Stand-in for the PubMatic OpenWrap application info under the obfuscated names the code uses (no published
// library here): f sets the store URL.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class c {
    public URL storeURL;

    public void f(URL storeURL) {
        this.storeURL = storeURL;
    }
}
