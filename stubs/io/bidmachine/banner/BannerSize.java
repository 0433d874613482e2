// Stand-in for the BidMachine SDK (no published library here): the banner sizes the code asks for.
package io.bidmachine.banner;

/**
 * Only Size_320x50; BidMachine also has 300x250 and 728x90.
 */
public enum BannerSize { Size_320x50 }
