/*
 * Drives MJSDK's calls for pictures, the clipboard, files, local video and vibration, each test
 * starting from a fresh GameRun.launch. Results are read from Robolectric shadow state: activities
 * started on the game, permission requests, content resolver inserts, the clipboard, the vibrator
 * and the callback strings recorded by testsupport.Sdk. Work posted to the main looper is run by
 * idling that looper before asserting, and the album callback, which arrives later, is polled with
 * await.
 */
package com.facebook.analytics.hub;

import static com.facebook.analytics.hub.GameRun.await;
import static com.facebook.analytics.hub.GameRun.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;

import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.other.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.Sdk;

/**
 * Job 14: album pick and crop, saving to the album, clipboard, files, local video and haptics.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumFilesVideoTest {

    /**
     * Writes a real 8x8 ARGB PNG so the file is a non-empty image; try-with-resources closes the
     * stream before anything reads the file.
     */
    private static void writePng(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aPickedAndCroppedPictureComesBackAsTheAlbumCallback() throws Exception {
        Activity game = launch();
        // From Android 10 on, the picker opens without asking for storage.
        MJSDK.sctFAm();
        assertNull(shadowOf(game).getLastRequestedPermission());
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(103, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Feeding result 103 with the picked uri makes the SDK start a crop with request code 104
        // on that same uri.
        MJSDK.oMJAR(103, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(104, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // The crop app writes the part the player cut where it was told.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the crop app's part, treating the output uri's path as a local file to write.
        writePng(new File(output.getPath()));

        // Result 104 carries no intent, yet the SDK is expected to report a non-empty
        // mycrop_image.png in the external cache.
        MJSDK.oMJAR(104, Activity.RESULT_OK, null);
        File chosen = new File(game.getExternalCacheDir(), "mycrop_image.png");
        // The callback arrives asynchronously, so it is polled for up to 30 real seconds before
        // its exact text, the listener name with the path in brackets, is compared.
        assertTrue(await(() -> Sdk.find("onSelectAlbumSuccessListener") != null, 30));
        assertEquals("onSelectAlbumSuccessListener[" + chosen.getPath() + "]", Sdk.find("onSelectAlbumSuccessListener"));
        assertTrue(chosen.length() > 0);
    }

    @Test
    public void picturesAreSavedToTheAlbum() throws Exception {
        Activity game = launch();
        File picture = new File(game.getCacheDir(), "picture.png");
        writePng(picture);

        // A path with no file must insert nothing; only the second call, with an existing picture,
        // produces the insert statement read below.
        MJSDK.sIgTPhAm(new File(game.getCacheDir(), "missing.png").getPath());
        assertTrue(shadowOf(game.getContentResolver()).getInsertStatements().isEmpty());
        MJSDK.sIgTPhAm(picture.getPath());
        ContentValues saved = shadowOf(game.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The display name must be all digits plus .png, for example 12345.png, so only its shape
        // is checked.
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d+\\.png"));
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(Environment.DIRECTORY_PICTURES, saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void textGoesToTheClipboardAndAssetsAndFilesAreCopiedAndRenamed() throws Exception {
        Activity game = launch();
        MJSDK.cpTCbd("GIFT-2024");
        // Idling the main looper lets posted work, such as the clipboard write, run before the
        // clip is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String asset;
        try (InputStream in = game.getAssets().open("mjsdk.properties")) {
            asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(game.getFilesDir().getPath(), MJSDK.GInPth());
        File copy = new File(MJSDK.GInPth(), "settings.txt");
        // cFFATSDC copies the named asset to the given path, here inside GInPth, which the line
        // above shows is the files directory.
        MJSDK.cFFATSDC("mjsdk.properties", copy.getPath());
        assertEquals(asset, Files.readString(copy.toPath()));
        // An existing file is overwritten with the asset.
        Files.writeString(copy.toPath(), "old");
        MJSDK.cFFATSDC("mjsdk.properties", copy.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asset, Files.readString(copy.toPath()));

        File renamed = new File(MJSDK.GInPth(), "renamed.txt");
        Files.writeString(renamed.toPath(), "replaced");
        // reF returns 1 on success and replaces an existing target: renamed held other text and
        // now holds the asset, while the source file is gone.
        assertEquals(1, MJSDK.reF(copy.getPath(), renamed.getPath()));
        assertFalse(copy.exists());
        assertEquals(asset, Files.readString(renamed.toPath()));
        // With the source already moved, a second rename returns 0.
        assertEquals(0, MJSDK.reF(copy.getPath(), renamed.getPath()));
    }

    @Test
    public void theLocalVideoShowsOnceItIsPrepared() {
        Activity game = launch();
        // Every media source reports a 3000 ms duration and no preparation delay, so prepare
        // completes as soon as the main looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertEquals(0, MJSDK.iScLV());
        MJSDK.swLV();
        assertNull(shadowOf(game).getNextStartedActivity());

        // Any asset stored uncompressed will do for the stand-in player; this one comes with Android.
        MJSDK.itLlV("images/clock_font.png", 320, 240);
        shadowOf(Looper.getMainLooper()).idle();
        // Once prepared, iScLV reports 1 and swLV opens VideoActivity with the LocalVideo flag and
        // the size passed to itLlV.
        assertEquals(1, MJSDK.iScLV());
        MJSDK.swLV();
        Intent show = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("LocalVideo", false));
        assertEquals(320, show.getIntExtra("videowidth", 0));
        assertEquals(240, show.getIntExtra("videoheight", 0));
        // Building VideoActivity from that same intent must leave it running rather than
        // finishing.
        assertFalse(Robolectric.buildActivity(VideoActivity.class, show).setup().get().isFinishing());
    }

    @Test
    public void theDeviceVibratesForTheGivenTime() {
        Activity game = launch();
        // MJVba takes milliseconds; the shadow vibrator records exactly 250.
        MJSDK.MJVba(250);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
    }
}
