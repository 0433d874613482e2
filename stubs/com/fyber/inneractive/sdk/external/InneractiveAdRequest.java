// Stand-in for the Fyber / DT Exchange SDK (no published library here): an ad request for one spot id.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
