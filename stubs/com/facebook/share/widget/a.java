// Stand-in for the Facebook SDK app invite dialog, minified name (no published library here); see
// com.facebook.internal.h_2.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.h_2;
import com.facebook.share.model.AppInviteContent;

public class a extends h_2<AppInviteContent, a.d_2> {
    /** Result */
    public static final class d_2 {
    }

    public a(Activity activity) {
        super(64213);
    }

    /** show */
    public static void p(Activity activity, AppInviteContent content) {
        new a(activity).j(content);
    }

    @Override
    protected d_2 result() {
        return new d_2();
    }
}
