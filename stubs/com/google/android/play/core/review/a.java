// Stand-in for Play Core in-app review (no published library here): the review manager under the short
// names the code calls: a() requests a review flow, b(activity, info) launches it. With no review screen
// here the launch completes at once; as with the real API, nothing tells whether a review was given.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.tasks.Task;

public class a {
    a() {
    }

    /** requestReviewFlow */
    public Task<ReviewInfo> a() {
        return new Task<>(Tasks.forResult(new ReviewInfo()));
    }

    /** launchReviewFlow */
    public Task<Void> b(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(Tasks.<Void>forResult(null));
    }
}
