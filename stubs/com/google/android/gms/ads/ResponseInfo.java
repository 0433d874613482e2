// Stand-in for Google Mobile Ads (no published library here): the response of one successful load, with the
// network (test hooks in MobileAds) that filled it.
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final String adapterClassName = MobileAds.adapterClassName;
    private final AdapterResponseInfo loaded = new AdapterResponseInfo(MobileAds.adSourceName, MobileAds.adSourceId);

    ResponseInfo() {
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
