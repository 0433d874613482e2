// Stand-in for the BidMachine SDK (no published library here): told when initialization is done.
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
