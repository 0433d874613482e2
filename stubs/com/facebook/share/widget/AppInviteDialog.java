// Stand-in for the Facebook SDK app invite dialog (no published library here); see
// com.facebook.internal.FacebookDialogBase.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
        super(64213);
    }

    public static void show(Activity activity, AppInviteContent content) {
        new AppInviteDialog(activity).show(content);
    }

    @Override
    protected Result result() {
        return new Result();
    }
}
