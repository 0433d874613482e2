/*
 * Drives Google sign-in and Play Games through MJSDK's static calls on one Robolectric game
 * activity. It checks three things the game can see: activities started for a result, listener
 * callbacks recorded in Sdk.callbacks, and values MJSDK returns. device() rebuilds the package
 * state before every test, and started() and next() read the launches the SDK requested. A test
 * answers a launch by passing its intent back through oMJAR, as if the launched screen had
 * finished. The tests depend on one another in name order: a sets the account and starts the SDK,
 * b signs in, c signs out, d sees Play Games signed out, and e signs it in.
 */
package google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.calratec.sdk.base.MJSDK;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import playgame.PlayGameManager;
import sdk.helper.KeyValueStore;
import testsupport.Background;
import testsupport.Sdk;

/**
 * Job 11: Google sign-in and Play Games from MJSDK, on a device with Play services and a game
 * whose manifest names its Play Games app id. The tests run in name order on one started SDK.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GoogleTest {

    /** Robolectric's package manager starts afresh in every test: Play services and the app id. */
    @Before
    public void device() {
        // Callbacks left by the previous test are dropped, so the size check in b counts only its
        // own two.
        Sdk.callbacks.clear();
        Activity game = Sdk.host();
        ShadowPackageManager packages = shadowOf(game.getPackageManager());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Play services is present only as an installed package under its well-known name, and the
        // install has to be repeated because the package manager is reset.
        packages.installPackage(gms);
        Bundle meta = new Bundle();
        meta.putString("com.google.android.gms.games.APP_ID", "123456");
        // The Play Games app id goes into the metaData of the game's own package, where manifest
        // meta-data is kept.
        packages.getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = meta;
    }

    /**
     * The next activity the game was asked to start for a result; fails when it was not asked.
     * The game's activity records it in the instrumentation of the test that created it.
     */
    private static ShadowActivity.IntentForResult started(int requestCode, String action) {
        // Each call takes the next recorded launch, so consecutive calls check consecutive
        // launches in order.
        ShadowActivity.IntentForResult next = next();
        assertEquals(requestCode, next.requestCode);
        assertEquals(action, next.intent.getAction());
        return next;
    }

    private static ShadowActivity.IntentForResult next() {
        // The launches are recorded on the shadow of the activity's private Instrumentation, which
        // is read by reflection from mInstrumentation.
        Instrumentation recorder = ReflectionHelpers.getField(Sdk.host(), "mInstrumentation");
        // Returns null once no launch is left; b relies on this to show that its second login
        // opened no screen.
        return ReflectionHelpers.callInstanceMethod(shadowOf(recorder), "getNextStartedActivityForResult");
    }

    @Test
    public void a_startSetsPlayGamesUpOnTheGame() {
        // The test account is set before the SDK starts, and its id g7 and name Ann are what b and
        // e later assert.
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g7", "ann@example.test", "Ann"));

        // The start has finished its Play Games part once PlayGameManager holds the game's host
        // activity.
        Background.start(() -> PlayGameManager.getInstance().activity == Sdk.host());
    }

    @Test
    public void b_googleLoginGoesThroughTheSignInScreen() {
        MJSDK.MJLgGg();
        // The login must launch the sign-in intent with request code 106; that same intent is
        // returned as the result data.
        ShadowActivity.IntentForResult screen = started(106, GoogleSignInClient.ACTION_SIGN_IN);
        // A RESULT_OK with the launched intent is treated as the sign-in screen finishing
        // successfully.
        MJSDK.oMJAR(106, Activity.RESULT_OK, screen.intent);
        Background.callback("onGoogleLoginSuccessListener");
        // After the success, iGgAlL reads 1, and the id and name come from the account set in a.
        assertEquals(1, MJSDK.iGgAlL());
        assertEquals("g7", MJSDK.gGgUId());
        assertEquals("Ann", MJSDK.gGgUNa());

        // A second login while already signed in reports success again without a screen: two
        // success callbacks, and next() finds nothing.
        MJSDK.MJLgGg();
        Background.until(() -> Sdk.callbacks.size() == 2);
        assertEquals("[onGoogleLoginSuccessListener[], onGoogleLoginSuccessListener[]]", Sdk.callbacks.toString());
        assertNull(next());
    }

    @Test
    public void c_logoutThenACancelledLogin() {
        // After MJLtGg, iGgAlL reads 0 and gGgUId reads empty.
        MJSDK.MJLtGg();
        assertEquals(0, MJSDK.iGgAlL());
        assertEquals("", MJSDK.gGgUId());
        MJSDK.MJLgGg();
        started(106, GoogleSignInClient.ACTION_SIGN_IN);
        // A cancelled result with no data must end in the failure listener.
        MJSDK.oMJAR(106, Activity.RESULT_CANCELED, null);
        Background.callback("onGoogleLoginFailedListener");
    }

    @Test
    public void d_signedOutPlayGamesAsksForSignInAndReportsNoScores() {
        MJSDK.gGCTSc("board");
        // While Play Games is signed out, the scores query answers 0 with an empty second
        // argument.
        assertEquals("onGetGameCenterScoresListener[0, ]", Background.callback("onGetGameCenterScoresListener"));
        MJSDK.shAm();
        Sdk.pass(100);
        // Instead of the achievements screen, shAm launches the Play Games sign-in with request
        // code 9001, which is checked after the Sdk.pass pause.
        started(9001, GoogleSignInClient.ACTION_SIGN_IN);
    }

    @Test
    public void e_playGamesSignInThenAchievementsScoresAndScreens() {
        MJSDK.gcahLP();
        Sdk.pass(100);
        ShadowActivity.IntentForResult screen = started(9001, GoogleSignInClient.ACTION_SIGN_IN);
        // Returning the 9001 sign-in intent with RESULT_OK is what makes PlayGameManager
        // connected.
        MJSDK.oMJAR(9001, Activity.RESULT_OK, screen.intent);
        Background.until(() -> PlayGameManager.getInstance().connected);
        // the player id, kept for the next start, is the default id of the Firebase save files
        Background.until(() -> "gc_g7".equals(KeyValueStore.getInstance().getString("userinfo_local", "gamecenterid", "")));
        // The player id is the account id g7 with the prefix gc_.
        assertEquals("gc_g7", PlayGameManager.getInstance().playerId);

        MJSDK.rtAm("first_win");
        MJSDK.rtAmI("ten_wins", 2);
        MJSDK.rtAmI("ten_wins", 3);
        MJSDK.sbScTC(1200, "board");
        Sdk.pass(100);
        // An unlock is recorded as -1, while the two increments of ten_wins add up: 2 + 3 = 5.
        assertEquals(-1, (int) AchievementsClient.PROGRESS.get("first_win"));
        assertEquals(5, (int) AchievementsClient.PROGRESS.get("ten_wins"));

        MJSDK.gGCTSc("board");
        // With only the 1200 score submitted on board, the board queries answer a one-entry JSON
        // array at rank 1.
        assertEquals("onGetGameCenterScoresListener[1, [{\"score\":1200,\"name\":\"Ann\",\"rank\":1}]]",
                Background.callback("onGetGameCenterScoresListener"));
        // Clearing between queries keeps the next callback lookup from matching the previous
        // answer.
        Sdk.callbacks.clear();
        MJSDK.gGCPCSc("board");
        assertEquals("onGetGameCenterScoresListener[1, [{\"score\":1200,\"name\":\"Ann\",\"rank\":1}]]",
                Background.callback("onGetGameCenterScoresListener"));
        Sdk.callbacks.clear();
        MJSDK.gPySc("board");
        // gPySc answers the player's own entry as a single object, not an array.
        assertEquals("onGetGameCenterScoresListener[1, {\"score\":1200,\"name\":\"Ann\",\"rank\":1}]",
                Background.callback("onGetGameCenterScoresListener"));

        MJSDK.shAm();
        Sdk.pass(100);
        // Once signed in, shAm, shGC and shLb each launch with request code 5001: the achievements
        // screen for shAm and the leaderboards screen for the other two.
        started(5001, AchievementsClient.ACTION_SHOW_ACHIEVEMENTS);
        MJSDK.shGC();
        Sdk.pass(100);
        started(5001, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
        MJSDK.shLb("board");
        Sdk.pass(100);
        started(5001, LeaderboardsClient.ACTION_SHOW_LEADERBOARDS);
    }
}
