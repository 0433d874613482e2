// Stand-in for the Amazon APS / DTB SDK (no published library here): names the mediation network.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public final DTBAdNetwork adNetwork;

    public DTBAdNetworkInfo(DTBAdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }
}
