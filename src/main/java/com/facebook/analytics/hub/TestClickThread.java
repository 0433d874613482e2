/*
 * Thread whose run passes the current epoch time in milliseconds to SdkBridge.ntestClick.
 */
package com.facebook.analytics.hub;

/**
 * Reports a test click with the time it was made.
 */
public final class TestClickThread extends Thread {

    @Override
    public void run() {
        SdkBridge.ntestClick(System.currentTimeMillis());
    }
}
