/*
 * Checks two rules of MJSDK's activity hooks. Only a VIEW intent that is also BROWSABLE is passed
 * on to the game as onNewIntentCallback. A share whose screenshot cannot be decoded is held until
 * a permission result arrives, and then goes out once as plain text.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LifecycleRulesTest {

    @Test
    public void onlyBrowsableViewIntentsReachTheGameAndARefusedStoragePermissionSharesWithoutTheImage() throws Exception {
        Activity activity = Sdk.host();
        StartTest.started();
        MJSDK.MJSDKOnNewIntent(null);
        MJSDK.MJSDKOnNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mygame://plain")));
        MJSDK.MJSDKOnNewIntent(new Intent(Intent.ACTION_SEND, Uri.parse("mygame://send")).addCategory(Intent.CATEGORY_BROWSABLE));
        MJSDK.MJSDKOnNewIntent(LifecycleTest.link("mygame://shop"));
        assertEquals("onNewIntentCallback[mygame://shop]", Sdk.awaitCallback("onNewIntentCallback", 2000));
        // Null, the VIEW intent without BROWSABLE and the SEND intent with it produced no
        // callbacks: only the last one was recorded.
        assertEquals(1, Sdk.callbacks.size());

        // A screenshot that cannot be read makes the share fail; it waits for the storage permission.
        File shot = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write("not an image".getBytes());
        }
        MJSDK.saA("Beat my score ", shot.getPath(), "com.example.game", "shot");
        // Nothing is started yet: the share is held.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED};
        MJSDK.oMJRPR(102, storage, refused);
        // A result with code 102 leaves the share held; the one with code 101 below releases it,
        // even with the permission refused.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MJSDK.oMJRPR(101, storage, refused);
        // The started activity wraps the share in EXTRA_INTENT, as a chooser intent does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", share.getType());
        // The text is the message followed by the store page link for the given package, with no
        // image attached.
        assertEquals("Beat my score https://play.google.com/store/apps/details?id=com.example.game", share.getStringExtra(Intent.EXTRA_TEXT));
        // The pending share goes out once.
        MJSDK.oMJRPR(101, storage, refused);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
