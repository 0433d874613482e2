/*
 * Tests MJSDK's Facebook calls against Facebook doubles whose static fields decide the outcome:
 * AccessToken.current, LoginManager.nextLogin, FacebookDialogBase.userCompletes and shown.
 * NAME_ASCENDING with letter prefixes fixes the order. Test a starts the SDK with a logged-in
 * player and a friend, later tests build on that, and e logs out so f starts with no login.
 * Results are read from Sdk.callbacks, usually by waiting in Background.callback for a callback of
 * a given name.
 */
package facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calratec.sdk.base.MJSDK;
import com.facebook.AccessToken;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import testsupport.Background;
import testsupport.Sdk;

/** Job 10: Facebook from MJSDK; the tests run in name order on one started SDK. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FacebookTest {

    /**
     * Clearing before each test makes index 0 in shown and in callbacks refer to this test's own
     * calls.
     */
    @Before
    public void clear() {
        Sdk.callbacks.clear();
        FacebookDialogBase.shown.clear();
    }

    @Test
    public void a_aPlayerStillLoggedInIsKnownAfterTheStart() throws Exception {
        // The token is set before the start, so the SDK finds a player already logged in; the
        // friend stored on it is what b expects back.
        AccessToken.current = new AccessToken("t1", "fb1", "Ann");
        AccessToken.current.friends.put(new JSONObject().put("id", "fb2").put("name", "Bo"));
        // Background.start launches the SDK and waits until the player's name has been read.
        Background.start(() -> !MJSDK.gFbUNa().isEmpty());
        assertEquals(1, MJSDK.iFAlL());
        assertEquals("fb1", MJSDK.gFbUId());
        assertEquals("Ann", MJSDK.gFbUNa());
    }

    @Test
    public void b_friendsComeBackAsTheGraphListsThem() {
        MJSDK.gFBUGFd();
        // The friends come back as one JSON argument in the Graph form {"data":[...]}.
        assertEquals("onFacebookGetGameFriendsSuccessListener[{\"data\":[{\"id\":\"fb2\",\"name\":\"Bo\"}]}]",
                Background.callback("onFacebookGetGameFriendsSuccessListener"));
    }

    @Test
    public void c_inviteShareAndPublishReportWhatTheUserDid() {
        // userCompletes makes each dialog report success, and a non-null nextLogin lets the
        // publish-permission request succeed.
        FacebookDialogBase.userCompletes = true;
        LoginManager.nextLogin = AccessToken.current;
        MJSDK.MJIvFb("https://example.test/app", "https://example.test/icon.png");
        Background.callback("onFacebookInviteSuccessListener");
        MJSDK.MJSaFb("https://example.test/level", "beat me", "level 3");
        Background.callback("onFacebookShareSuccessListener");
        MJSDK.rqPshPs();
        Background.callback("onFacebookReqPublishPermissionSuccessListener");
        // Dialogs are recorded in call order: the invite first, then the share.
        AppInviteContent invite = (AppInviteContent) FacebookDialogBase.shown.get(0);
        assertEquals("https://example.test/app", invite.applinkUrl);
        assertEquals("https://example.test/icon.png", invite.previewImageUrl);
        ShareLinkContent share = (ShareLinkContent) FacebookDialogBase.shown.get(1);
        assertEquals("https://example.test/level", share.contentUrl.toString());
        assertEquals("beat me", share.quote);

        // Flipping both doubles makes the same three calls report their failure callbacks; the
        // invite is also given an empty image address.
        FacebookDialogBase.userCompletes = false;
        LoginManager.nextLogin = null;
        MJSDK.MJIvFb("https://example.test/app", "");
        Background.callback("onFacebookInviteFailedListener");
        MJSDK.MJSaFb("https://example.test/level", "beat me", "level 3");
        Background.callback("onFacebookShareFailedListener");
        MJSDK.rqPshPs();
        Background.callback("onFacebookReqPublishPermissionFailedListener");
    }

    @Test
    public void d_friendsInviteSharesTheStorePageWithTheQuote() {
        MJSDK.gFbFdIg("come play");
        ShareLinkContent share = (ShareLinkContent) FacebookDialogBase.shown.get(0);
        assertEquals("come play", share.quote);
        // The shared link is the Play Store page built from the host app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + Sdk.host().getPackageName(),
                share.contentUrl.toString());
    }

    @Test
    public void e_logoutForgetsThePlayerAndFriendsThenFail() {
        // Logout clears the current token and the SDK's cached login flag, id and name.
        MJSDK.MJLtFb();
        assertNull(AccessToken.current);
        assertEquals(0, MJSDK.iFAlL());
        assertEquals("", MJSDK.gFbUId());
        assertEquals("", MJSDK.gFbUNa());
        MJSDK.gFBUGFd();
        // With no login, the friends request reports failure.
        Background.callback("onFacebookGetGameFriendsFailedListener");
    }

    @Test
    public void f_loginReportsWhatTheUserDid() {
        LoginManager.nextLogin = null;
        // With nextLogin null both login calls fail. Both callbacks have the same name, so the
        // second is awaited by list size.
        MJSDK.MJLgFb();
        Background.callback("onFacebookLoginFailedListener");
        MJSDK.MJLgFbWFd();
        Background.until(() -> Sdk.callbacks.size() == 2);
        assertEquals("onFacebookLoginFailedListener[]", Sdk.callbacks.get(1));

        // Cleared here so the final list holds only the two successful logins that follow.
        Sdk.callbacks.clear();
        LoginManager.nextLogin = new AccessToken("t3", "fb3", "Cy");
        MJSDK.MJLgFbWFd();
        Background.callback("onFacebookLoginSuccessListener");
        Background.until(() -> "Cy".equals(MJSDK.gFbUNa()));
        assertEquals("fb3", MJSDK.gFbUId());
        assertEquals(1, MJSDK.iFAlL());
        // Logging out first means MJLgFb performs a new login, which then replaces the cached name
        // with "Di".
        MJSDK.MJLtFb();
        LoginManager.nextLogin = new AccessToken("t4", "fb4", "Di");
        MJSDK.MJLgFb();
        Background.until(() -> "Di".equals(MJSDK.gFbUNa()));
        assertEquals("[onFacebookLoginSuccessListener[], onFacebookLoginSuccessListener[]]", Sdk.callbacks.toString());
    }
}
