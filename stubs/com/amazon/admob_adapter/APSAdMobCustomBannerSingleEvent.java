// Stand-in for the Amazon APS AdMob adapter (no published library here): the banner custom event class that
// an AdMob request names for its APS extras. The code only uses the class literal.
package com.amazon.admob_adapter;

public class APSAdMobCustomBannerSingleEvent {
}
