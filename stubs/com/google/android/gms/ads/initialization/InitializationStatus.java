// Stand-in for Google Mobile Ads (no published library here): the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
