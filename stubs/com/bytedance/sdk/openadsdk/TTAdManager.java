// Stand-in for the Pangle ad manager (no published library here): keeps the GDPR setting it is given.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public Integer gdpr;

    public TTAdManager setGdpr(int gdpr) {
        this.gdpr = gdpr;
        return this;
    }
}
