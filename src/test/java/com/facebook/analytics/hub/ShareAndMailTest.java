/*
 * Checks the intents the SDK builds to share text and screenshots and to write mails, read back
 * with GameRun.started and unwrapped from ACTION_CHOOSER by inChooser. Target apps are made
 * present by adding an activity and an intent filter to the PackageManager shadow. The mail test
 * also turns activity checking on, so only the mailto, send and chooser handlers registered there
 * resolve. The last test waits for the advertising id to load, then checks the support mail body
 * from gElBd.
 */
package com.facebook.analytics.hub;

import static com.facebook.analytics.hub.GameRun.await;
import static com.facebook.analytics.hub.GameRun.launch;
import static com.facebook.analytics.hub.GameRun.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.helper.Encryptor;

/**
 * Job 14: the game shares text and screenshots, and writes mails to support.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndMailTest {

    /**
     * The store address the share text must end with, for the com.example.game package passed to
     * each share call.
     */
    private static final String LINK = "https://play.google.com/store/apps/details?id=com.example.game";

    /**
     * An 8x6 PNG in the cache directory, used as the screenshot for the Instagram share.
     */
    static File screenshot(Activity game) throws IOException {
        File file = new File(game.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Registers a .Main activity for the package with the given filter, which lets intents resolve
     * to it on the shadow.
     */
    private static void installApp(Activity game, String packageName, IntentFilter filter) {
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Returns the intent the chooser wraps.
     */
    private static Intent inChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Intent chosen(Intent chooser) {
        Intent share = inChooser(chooser);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    @Test
    public void sharesGoThroughTheChooserOrToTheNamedApp() throws Exception {
        Activity game = launch();
        File screen = screenshot(game);
        IntentFilter sendsImages = new IntentFilter(Intent.ACTION_SEND);
        sendsImages.addDataType("image/png");
        installApp(game, "com.facebook.katana", sendsImages);
        installApp(game, "com.instagram.android", sendsImages);

        // saA appends the store link directly after the text, so the text's own trailing space
        // separates them; with an empty image path the type is text/plain.
        Intent text = chosen(started(game, () -> MJSDK.saA("Beat my score! ", "", "com.example.game", "shot")));
        assertEquals("text/plain", text.getType());
        assertEquals("Beat my score! " + LINK, text.getStringExtra(Intent.EXTRA_TEXT));

        // Without the store link. (With an image it saves through MediaStore, whose stream Robolectric
        // closes only with java.io opened to it.)
        Intent plain = chosen(started(game, () -> MJSDK.saAAU("Beat my score!", "", "com.example.game", "shot")));
        assertEquals("Beat my score!", plain.getStringExtra(Intent.EXTRA_TEXT));

        Intent facebook = chosen(started(game, () -> MJSDK.saAF("Beat my score! ", "", "com.example.game", "shot")));
        // saAF names the Facebook app as the package but still goes through the chooser.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals("Beat my score! " + LINK, facebook.getStringExtra(Intent.EXTRA_TEXT));

        Intent instagram = chosen(started(game, () -> MJSDK.saAI("Beat my score! ", screen.getPath(), "com.example.game", "shot")));
        assertEquals("com.instagram.android", instagram.getPackage());
        // The image travels as a uri under the app's .fileprovider authority, and a copy named
        // after the last argument is written under screenshoot on external storage.
        Uri copy = instagram.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(game.getPackageName() + ".fileprovider", copy.getAuthority());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "screenshoot/shot.png").isFile());

        // No Twitter app: the share goes through the chooser with no target app.
        Intent twitter = chosen(started(game, () -> MJSDK.saAT("Beat my score! ", "", "com.example.game", "shot")));
        assertNull(twitter.getPackage());
        assertEquals("Beat my score! " + LINK, twitter.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailsReachTheMailAppWithAddressSubjectBodyAndAttachments() throws Exception {
        Activity game = launch();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // Adds a mailto handler, a chooser under the android package, and one handler each for
        // SEND and SEND_MULTIPLE; the action's length only makes those two package names differ.
        installApp(game, "com.example.mail", mailto);
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        installApp(game, "android", chooser);
        for (String action : new String[] {Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
            IntentFilter mail = new IntentFilter(action);
            mail.addCategory(Intent.CATEGORY_DEFAULT);
            mail.addDataType("message/rfc822");
            installApp(game, "com.example.mail" + action.length(), mail);
        }
        File log = new File(game.getFilesDir(), "log.txt");
        assertTrue(log.createNewFile());
        String missing = new File(game.getFilesDir(), "missing.txt").getPath();

        // Without an attachment, sdMaU sends ACTION_SENDTO to a mailto address directly, with no
        // chooser.
        Intent plain = started(game, () -> MJSDK.sdMaU("help@example.org", "", "Help", "Body"));
        assertEquals(Intent.ACTION_SENDTO, plain.getAction());
        assertEquals("mailto:help@example.org", plain.getDataString());
        assertEquals("Body", plain.getStringExtra(Intent.EXTRA_TEXT));

        Intent one = inChooser(started(game, () -> MJSDK.mlWA("help@example.org", "Bug", "It broke", log.getPath())));
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertArrayEquals(new String[] {"help@example.org"}, one.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug", one.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", one.getStringExtra(Intent.EXTRA_TEXT));
        Uri attached = one.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(game.getPackageName() + ".fileprovider", attached.getAuthority());
        assertTrue(attached.getPath().endsWith("/log.txt"));
        // A missing file gives a mail without EXTRA_STREAM rather than a failure.
        assertFalse(inChooser(started(game, () -> MJSDK.mlWA("help@example.org", "Bug", "It broke", missing))).hasExtra(Intent.EXTRA_STREAM));

        // The mail apps are offered in a chooser. Missing and empty paths are left out of the attachments.
        Intent several = inChooser(started(game, () -> MJSDK.mlWMA("help@example.org", "Bug", "It broke", new String[] {log.getPath(), missing, ""})));
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        List<Uri> attachments = several.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the existing log remains, with the same uri as in the single-attachment mail.
        assertEquals(Arrays.asList(attached), attachments);
    }

    @Test
    public void theSupportMailBodyHoldsOneFactALine() {
        // Sets the advertising id the client will report before launch starts the SDK; the test
        // then waits until DeviceInfo holds it.
        AdvertisingIdClient.setTestInfo("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        launch();
        assertTrue(await(() -> DeviceInfo.getInstance().getAIdC() != null, 60));

        // Lines are split on CRLF; the MJA line holds the id passed through Encryptor.encrypt, and
        // the Version line ends with the SDK version.
        List<String> lines = Arrays.asList(MJSDK.gElBd().split("\r\n"));
        assertTrue(lines.contains("MJA=" + Encryptor.encrypt(DeviceInfo.getInstance().getAIdC().getId())));
        assertNotNull(lines.stream().filter(line -> line.startsWith("os Ver=Android OS ")).findFirst().orElse(null));
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("Version=") && line.endsWith(" sdk=" + MJSDK.getSDKVersion())));
        // The memory line holds two whole numbers each followed by M, for example memory=512M /
        // 2048M.
        assertTrue(lines.stream().anyMatch(line -> line.matches("memory=\\d+M / \\d+M")));
    }
}
