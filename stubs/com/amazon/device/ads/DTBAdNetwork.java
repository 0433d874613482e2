// Stand-in for the Amazon APS / DTB SDK (no published library here): the mediation network the bids are for.
package com.amazon.device.ads;

public enum DTBAdNetwork { MAX }
