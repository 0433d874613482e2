// Stand-in for Play Core in-app review (no published library here): the review manager factory.
package com.google.android.play.core.review;

import android.content.Context;

public final class b {
    private b() {
    }

    /** ReviewManagerFactory.create */
    public static a a(Context context) {
        return new a();
    }
}
