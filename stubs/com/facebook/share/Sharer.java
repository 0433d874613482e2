// Stand-in for the Facebook SDK sharer and its share result (no published library here).
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
