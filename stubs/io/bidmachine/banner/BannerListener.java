// Stand-in for the BidMachine SDK (no published library here): the events of a banner view.
package io.bidmachine.banner;

import io.bidmachine.AdListener;

public interface BannerListener extends AdListener<BannerView> {
}
