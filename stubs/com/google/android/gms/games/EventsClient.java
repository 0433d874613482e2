// Stand-in for Google Play Games (no published library here): events client (the code only creates it).
package com.google.android.gms.games;

public class EventsClient {
    EventsClient() {
    }
}
