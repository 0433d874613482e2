// Stand-in for the Fyber / DT Exchange SDK (no published library here): the data of an impression, naming the
// spot it was for.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    private final String creativeId;

    ImpressionData(String spotId) {
        creativeId = "fyber-" + spotId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
