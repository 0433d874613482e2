// Stand-in for Play Core in-app review (no published library here): a granted review request.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
