// Stand-in for the AppLovin user segment (no published library here).
package com.applovin.sdk;

public class AppLovinUserSegment {
    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
