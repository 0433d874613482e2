/*
 * Exercises MJSDK's permission, device-fact, data-clearing and threading calls on a freshly
 * launched game. Permission requests are read from the activity shadow, while grants are made on
 * the application shadow. Version, locale, memory, installed packages and network are set through
 * PackageManager, ActivityManager and ConnectivityManager shadows before the SDK reads them. The
 * threading test records the thread each helper ran its runnable on and polls with await until all
 * four have run.
 */
package com.facebook.analytics.hub;

import static com.facebook.analytics.hub.GameRun.await;
import static com.facebook.analytics.hub.GameRun.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calratec.sdk.base.MJSDK;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 15: permissions, device and app facts, clearing the player's data and the game's thread helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndPermissionsTest {

    /**
     * Only the most recent request is visible, so callers assert right after each request call.
     */
    private static void assertRequested(Activity game, int requestCode, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
    }

    @Test
    public void permissionsAreAskedForUntilGranted() {
        Activity game = launch();
        assertEquals(0, MJSDK.MJIPG(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(0, MJSDK.MJIPCG());
        assertEquals(0, MJSDK.MJIHMP());
        MJSDK.MJRqP(Manifest.permission.ACCESS_FINE_LOCATION);
        assertRequested(game, 105, Manifest.permission.ACCESS_FINE_LOCATION);
        MJSDK.MJRqCa();
        assertRequested(game, 105, Manifest.permission.CAMERA);
        MJSDK.MJRqMP();
        // Location and camera both use request code 105, while the microphone request uses 100.
        assertRequested(game, 100, Manifest.permission.RECORD_AUDIO);

        // Granting on the application shadow turns every check to 1 without any permission result
        // being delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(1, MJSDK.MJIPG(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(1, MJSDK.MJIPCG());
        assertEquals(1, MJSDK.MJIHMP());
        // Drains everything started for a result so far, so the null check below sees only what
        // the repeated requests start.
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // the three requests above
        }
        // Granted permissions are not asked again; storage is not asked for from Android 10 on.
        MJSDK.MJRqP(Manifest.permission.ACCESS_FINE_LOCATION);
        MJSDK.MJRqCa();
        MJSDK.MJRqMP();
        MJSDK.MJRqES();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    @Config(qualifiers = "fr-rCA-large")
    public void theGameReadsAppAndDeviceFacts() throws Exception {
        Activity game = launch();
        PackageInfo app = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        // The package info is the live object the PackageManager returns, so editing it changes
        // what MJgVe and MJgVeN read.
        app.versionCode = 42;
        app.versionName = "1.4.2";
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3 << 30 bytes is 3221225472, which gtAMy must report as 3072, that is, 3221225472 /
        // 1048576 megabytes.
        memory.availMem = 3L << 30;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        assertEquals(42, MJSDK.MJgVe());
        assertEquals("1.4.2", MJSDK.MJgVeN());
        assertEquals("CA", MJSDK.gCnCd());
        assertEquals("fr_CA", MJSDK.gtLLua());
        // The list may hold other languages, so only containment of these three is checked.
        assertTrue(Arrays.asList(MJSDK.gtALLua().split(",")).containsAll(Arrays.asList("en_US", "fr_CA", "de")));
        assertEquals(1, MJSDK.isPad());
        assertEquals(3072, MJSDK.gtAMy());
        assertTrue(MJSDK.gtTMy() > 0);
    }

    @Test
    public void yesNoFactsFollowTheDevice() {
        Activity game = launch();
        assertEquals(0, MJSDK.isPad());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(game.getPackageManager()).installPackage(other);
        // iIlS gives 1 for the installed package and 0 for one never installed.
        assertEquals(1, MJSDK.iIlS("com.example.other"));
        assertEquals(0, MJSDK.iIlS("com.example.absent"));

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network gives 1, and no active network gives 0.
        assertEquals(1, MJSDK.iNCn());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, MJSDK.iNCn());

        assertEquals(0, MJSDK.isTestTmp());
        // isTestTmp follows Build.MODEL: the default model gives 0, and this one gives 1.
        ShadowBuild.setModel("2014811");
        assertEquals(1, MJSDK.isTestTmp());
    }

    @Test
    public void clearingTheDataForgetsWhatTheSdkStored() {
        Activity game = launch();
        PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("level", 7).commit();
        // Stores an acceptance so the clear below has SDK state to forget; it lands
        // asynchronously, hence the await.
        MJSDK.sGRRlt(1);
        assertTrue(await(() -> MJSDK.gIGROK() == 1, 30));

        // crAlDt must reset the consent answer to 0 and also empty the default SharedPreferences,
        // including the game's own level key.
        MJSDK.crAlDt();
        assertEquals(0, MJSDK.gIGROK());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(game).getAll().isEmpty());
    }

    @Test
    public void gameWorkRunsOnTheThreadItAsksFor() {
        launch();
        Map<String, Thread> ran = new ConcurrentHashMap<>();
        // Each helper records its running thread: EoMtd runs on the main looper thread, EwLopTd on
        // MJHandlerThread, and EwAsTk and EwTdPl on threads that are neither.
        MJSDK.EoMtd(() -> ran.put("main", Thread.currentThread()));
        MJSDK.EwAsTk(() -> ran.put("task", Thread.currentThread()));
        MJSDK.EwLopTd(() -> ran.put("loop", Thread.currentThread()));
        MJSDK.EwTdPl(() -> ran.put("pool", Thread.currentThread()));
        // The map is concurrent because the four runnables write to it from different threads.
        assertTrue(await(() -> ran.size() == 4, 30));
        Thread main = Looper.getMainLooper().getThread();
        assertSame(main, ran.get("main"));
        assertEquals("MJHandlerThread", ran.get("loop").getName());
        assertNotSame(main, ran.get("task"));
        assertNotSame(ran.get("loop"), ran.get("task"));
        assertNotSame(main, ran.get("pool"));
        assertNotSame(ran.get("loop"), ran.get("pool"));
    }
}
