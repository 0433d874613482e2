// Stand-in for the BidMachine SDK (no published library here): the won auction of a bid request.
package io.bidmachine.models;

public interface AuctionResult {
    String getCreativeId();

    double getPrice();
}
