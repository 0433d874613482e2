/*
 * Builds Facebook share-link content with a quote and, optionally, the game's store page. It then
 * shows ShareDialog on the activity that was set.
 */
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
        // With no activity set, the call returns without showing anything.
        if (activity == null) {
            return;
        }
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if (withAppLink) {
            // The link is built from the running app's package name, so it always points to the
            // package that runs this code.
            builder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        }
        builder.setQuote(quote);
        // If ShareDialog reports that it cannot show link content, the call ends silently with no
        // fallback.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            new ShareDialog(activity).show(builder.build());
        }
    }
}
