// Stand-in for Play Core in-app review (no published library here): the review manager. With no review
// screen here the launch completes at once; as with the real API, nothing tells whether a review was given.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(Tasks.forResult(new ReviewInfo()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(Tasks.<Void>forResult(null));
    }
}
