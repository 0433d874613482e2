// Stand-in for the Amazon APS / DTB SDK (no published library here): the bid for the slots a request asked for.
package com.amazon.device.ads;

import java.util.List;

public class DTBAdResponse {
    private final List<DTBAdSize> sizes;

    DTBAdResponse(List<DTBAdSize> sizes) {
        this.sizes = sizes;
    }

    /** Key-value targeting for the bid: the slot uuid and size of each slot asked for. */
    public String getMoPubKeywords() {
        StringBuilder keywords = new StringBuilder();
        for (DTBAdSize size : sizes) {
            if (keywords.length() > 0) {
                keywords.append(',');
            }
            // Built only from the slots asked for; the real SDK builds the keywords from the
            // server's bid.
            keywords.append("amzn_b:").append(size.slotUUID).append(",amznslots:").append(size.width).append('x').append(size.height);
        }
        return keywords.toString();
    }
}
