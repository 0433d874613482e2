package social;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Opens Facebook's share dialog so the player can send the game to friends with a quote.
 */
public final class FacebookFriendHelper {

    public Activity activity;

    /**
     * @param quote       the text the player sends
     * @param withAppLink whether the game's store page goes with it
     */
    public void open(String quote, boolean withAppLink) {
        if (activity == null) {
            return;
        }
        ShareLinkContent.b builder = new ShareLinkContent.b();
        if (withAppLink) {
            builder.h(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        builder.t(quote);
        if (ShareDialog.s(ShareLinkContent.class)) {
            new ShareDialog(activity).j(builder.r());
        }
    }
}
