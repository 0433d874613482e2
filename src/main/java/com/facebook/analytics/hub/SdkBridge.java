/*
 * Connects a Cocos or Unity game to Android services and third-party SDKs through one shared
 * instance. The game calls its methods for logins, shares, mail, permissions, video and Play
 * Games, and results return through the notify methods, which post to TaskExecutor's handler
 * thread and pick the game side by MJSDK.callType. Startup runs ia, then initAnalyticsAndLoad on a
 * pool thread, then initNative, which starts analytics, ads, billing, id, country and time lookups
 * and the startup task once per process. loginAndSync and setCountryFromIp wait for
 * KeyValueStore.ready by rescheduling themselves every second. Settings come from nativeSetting:
 * system properties first, then the mjsdk.properties asset, which data downloaded by sAII can
 * override.
 */
package com.facebook.analytics.hub;

import anr.watchdog.AnrWatchDog;

import app.core.AnrExceptionHandler;
import app.core.AssetCopyTask;
import app.core.ClipboardCopyRunnable;
import app.core.FacebookLoginCallback;
import app.core.FacebookLoginCancelCallback;
import app.core.FacebookProfileCallback;
import app.core.FacebookPublishPermissionCallback;
import app.core.FacebookShareCallback;
import app.core.FacebookShareResultCallback;
import app.core.GoogleLogoutListener;
import app.core.GraphRequestCallback;
import app.core.InitWaitThread;
import app.core.MediaPreparedListener;
import app.core.NetTimeThread;
import app.core.NetworkTimeSyncThread;
import app.core.PendingActionClickListener;
import app.core.StartupTask;
import app.core.TimeCheckThread;
import app.core.UrlPingThread;
import app.core.WriteStoragePermissionListener;

import country.CountryFetchCallback;

import playgame.AchievementIncrementTask;
import playgame.AchievementUnlockTask;
import playgame.PlayGameManager;
import playgame.ScoreSubmitTask;
import playgame.SignInTask;

import sdk.helper.AesDecryptor;
import sdk.helper.Encryptor;
import sdk.helper.KeyValueStore;
import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import social.FacebookFriendHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adcolony.sdk.AdColonyAppOptions;
import com.amazon.device.ads.AdRegistration;
import com.android.installreferrer.api.InstallReferrerClient;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calratec.sdk.R;
import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.other.VideoActivity;
import com.calratec.sdk.utils.LogUtil;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.FacebookFilesBridge;
import com.safedk.android.internal.partials.FacebookNetworkBridge;
import com.safedk.android.internal.partials.FacebookVideoBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJPrivacyPolicy;
import com.tapjoy.Tapjoy;
import com.tenjin.android.TenjinSDK;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.bidmachine.BidMachine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import net.pubnative.lite.sdk.HyBid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between the game engine and the platform SDKs; the former native methods
 * have Java bodies (end of file). MJSDK.callType picks the game side: 2 uses the static
 * CallBackInterfaceForCocos methods, 3 uses the MJSDK.callbackUnity object. Most methods read
 * MJSDK.currentActivity and throw if it is null.
 */
public class SdkBridge {

	/**
	 * The one instance that every static helper reaches through getInstance. It is created when
	 * the class loads, so each field holds its default until ia and initNative have run.
	 */
	public static SdkBridge instance = new SdkBridge();
	/**
	 * Filled by MJLgGg, iGgAlL and handleGoogleSignInResult from the signed-in Google account and
	 * reset to "" by MJLtGg; being static, they are shared without going through the instance.
	 */
	public static String googleUserId = "";
	public static String googleUserName = "";
	/**
	 * Created by setupFacebook on the handler thread and null until then, which is why oMJAR
	 * checks it before forwarding results. Login, invite, share and publish requests register
	 * their result callbacks on it.
	 */
	public CallbackManager fbCallback;
	/**
	 * Set by startImageCrop before the crop activity starts, and read when the crop result
	 * (request 104) reaches oMJAR.
	 */
	public String cropImagePath;
	/**
	 * Stored by itLlV and sent by swLV as the "videowidth" and "videoheight" extras of
	 * VideoActivity.
	 */
	public int videoWidth;
	public int videoHeight;
	/**
	 * The ANR watchdog; initAnalyticsAndLoad checks for null, so at most one is started per
	 * process even when the SDK is loaded again.
	 */
	public AnrWatchDog upArThread = null;
	/**
	 * Set true by initAnalyticsAndLoad once initNative has returned; gsLdLbS reports it to the
	 * game. Work that initNative started on other threads may still be running at that point.
	 */
	public boolean sdkLoaded = false;
	/**
	 * Set by the first native initialization initNative; later loads only hand over the TG ids.
	 */
	public boolean nativeStarted = false;
	/**
	 * Install referrer from nsnIlRrr; null until InstallReferrerListener has answered.
	 */
	public String installReferrer = null;
	/**
	 * Set by onLowMemory; this class never clears it.
	 */
	public boolean lowMemory = false;
	/**
	 * Toggled by onPause and onResume. While it is true, the pyShe loop keeps sleeping but stops
	 * counting play time.
	 */
	public boolean paused = false;
	/**
	 * Consumed by the initNative call in initAnalyticsAndLoad and cleared right after, so addESC
	 * only affects the next load.
	 */
	public String pendingEsc = null;
	/**
	 * Returned by getRNtUTS and getNtUTS; this class only reads these two values and never writes
	 * them.
	 */
	public long rNtUtsValue = 0L;
	public long ntUtsValue = 0L;
	public boolean reportedFlag = false;
	public int retryCount = 0;
	/**
	 * The two-letter country, written through setNC once nFCBIPFS accepts a lookup reply, and read
	 * by getNC, getNtC and the CountryFetchCallback call in fetchCountryByIp.
	 */
	public String countryCode = "";
	/**
	 * Country lookup state: -1 until a result is known, 1 after a successful fetchCountryByIp, 0
	 * after ten failures or when initNative finds no country urls configured.
	 */
	public long fetchHours = -1L;
	/**
	 * Failure count for fetchCountryByIp, kept across its recursive calls and never reset. A later
	 * fhCBIPFS call therefore starts from the earlier count, and stops sooner.
	 */
	public short ipFetchFailures = 0;
	/**
	 * Retry count shared by every sAII download thread. Once it reaches 5, a failed attempt ends
	 * the thread instead of waiting and trying again.
	 */
	public int authRetryCount = 0;
	/**
	 * Set by iFAlL, refreshFacebookToken and setFacebookUserId, and cleared by MJLtFb. gFBUGFd
	 * only queries friends while it is non-empty.
	 */
	public String facebookUserId = "";
	public String facebookUserName = "";
	/**
	 * Pending share kept for a retry after the storage permission answer: 0 none, 1
	 * shareScreenshotOrText, 2 shareImageOrText. The four strings below hold its arguments, and
	 * oMJRPR replays the share for request 101, then resets this to 0.
	 */
	public int app_share_type = 0;
	public String app_share_text = "";
	public String app_share_image = "";
	public String app_share_pkgname = "";
	public String app_share_app_name = "";
	/**
	 * Created by itLlV and cleared by sPrN; gPr hands it to the game.
	 */
	public MediaPlayer videoPlayer = null;
	/**
	 * swLV opens the video activity only while this is true; this class reads the flag but never
	 * sets it.
	 */
	public boolean isVideoEnabled = false;

	/**
	 * Reports the Facebook game friends result to the Cocos (type 2) or Unity (type 3) side.
	 *
	 * @param components Friends data returned by Facebook.
	 */

	public static void notifyFacebookFriends(final String components) {
		// Posting to the handler thread keeps the game callback off the caller's thread, so the
		// notify methods can be called from SDK callbacks, pool threads or the UI thread alike.
		TaskExecutor.instance.postToHandlerThread(() -> {
			// Taken before the dispatch, so tgFiTCBPE receives the time the game callback took.
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookGetGameFriendsSuccess(components);
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				// A local copy lets the null check and the call see the same object even if
				// MJSDK.callbackUnity changes between them.
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookGetGameFriendsSuccessListener(components);
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				// Any callType other than Cocos or Unity only logs; the game gets no result, but
				// the timing report below still runs.
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookGetGameFriendsSuccessCallback");
		});
	}

	/**
	 * Same dispatch as notifyFacebookFriends. gFBUGFd also sends it directly when Facebook is off,
	 * not initialized or has no user id.
	 */
	public static void notifyFacebookFriendsFailed() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookGetGameFriendsFailed();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookGetGameFriendsFailedListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookGetGameFriendsFaildCallback");
		});
	}

	/**
	 * Same dispatch pattern for a failed invite; the game side gets the failure callback with no
	 * detail about why it failed.
	 */
	public static void notifyFacebookInviteFailed() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookInviteFailed();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookInviteFailedListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookInviteFaildCallback");
		});
	}

	/**
	 * Same dispatch pattern; notifyLoginFailedFromUi forwards to it.
	 */
	public static void notifyFacebookLoginFailed() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookLoginFailed();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookLoginFailedListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookLoginFaildCallback");
		});
	}

	/**
	 * Same dispatch pattern for a successful app invite.
	 */
	public static void notifyFacebookInviteSuccess() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookInviteSuccess();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookInviteSuccessListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookInviteSuccessCallback");
		});
	}

	/**
	 * Same dispatch pattern; notifyLoginSuccessFromUi forwards to it.
	 */
	public static void notifyFacebookLoginSuccess() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookLoginSuccess();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookLoginSuccessListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookLoginSuccessCallback");
		});
	}

	/**
	 * Same dispatch pattern for a refused publish permission requested by rqPshPs.
	 */
	public static void notifyFacebookPublishPermissionFailed() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookReqPublishPermissionFailed();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookReqPublishPermissionFailedListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookReqPublishPermissionFaildCallback");
		});
	}

	/**
	 * Same dispatch pattern for a granted publish permission requested by rqPshPs.
	 */
	public static void notifyFacebookPublishPermissionSuccess() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookReqPublishPermissionSuccess();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookReqPublishPermissionSuccessListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookReqPublishPermissionSuccessCallback");
		});
	}

	/**
	 * Same dispatch pattern for a failed share started by MJSaFb.
	 */
	public static void notifyFacebookShareFailed() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookShareFailed();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookShareFailedListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookShareFaildCallback");
		});
	}

	/**
	 * Same dispatch pattern for a completed share started by MJSaFb.
	 */
	public static void notifyFacebookShareSuccess() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeFacebookShareSuccess();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onFacebookShareSuccessListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "facebookShareSuccessCallback");
		});
	}

	/**
	 * Same dispatch pattern with the deep link path as its argument; tjDpCak forwards to it.
	 */
	public static void notifyTenjinDeeplink(final String path) {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeTenjinDeeplink(path);
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onTenjinDeepLinkListener(path);
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "tenjinDeeplinkCallback");
		});
	}

	/**
	 * Posts the Google login success to the game side.
	 */

	public static void notifyGoogleLoginSuccess() {
		// Runs both after a fresh sign-in (handleGoogleSignInResult) and when MJLgGg finds an
		// account that is already signed in.
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeGoogleLoginSuccess();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onGoogleLoginSuccessListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "googleLoginSuccessCallback");
		});
	}

	/**
	 * Sent when the sign-in result intent carries an ApiException, which includes the user
	 * cancelling the sign-in.
	 */
	public static void notifyGoogleLoginFailed() {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeGoogleLoginFailed();
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onGoogleLoginFailedListener();
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "googleLoginFaildCallback");
		});
	}

	/**
	 * True only when an activity exists and Play services report SUCCESS. A status that needs a
	 * service update counts as unavailable, and any exception gives false. Play Games calls
	 * throughout the class are gated on it.
	 */
	public static boolean isGooglePlayServicesAvailable2() {
		try {
			if (null != MJSDK.currentActivity) {
				if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MJSDK.currentActivity) == ConnectionResult.SUCCESS) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Asks for review info asynchronously and launches the flow only after a successful request.
	 * The launch uses MJSDK.currentActivity as it is when the request completes, which may differ
	 * from the activity at the time of the call; an exception from creating the manager is
	 * printed.
	 */
	public static void requestInAppReview() {
		try {
			final com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(MJSDK.currentActivity);
			// A failed request is dropped silently, so the game cannot tell whether the review
			// sheet was shown.
			manager.requestReviewFlow().addOnCompleteListener(request -> {
				// The review flow is launched only when the request was successful.
				if (request.isSuccessful()) {
					ReviewInfo reviewInfo = request.getResult();
					manager.launchReviewFlow(MJSDK.currentActivity, reviewInfo).addOnCompleteListener(flow -> {
						// The review flow gives no result to act on.
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Configures Facebook SDK settings and creates the callback manager.
	 *
	 * @param activity Host activity providing Android context.
	 * @param hasEvent Flag indicating whether event logging should be enabled.
	 */

	private void setupFacebook(final Activity activity, boolean hasEvent) {
		// sdkInitialize comes before fullyInitialize and the other settings, which expect the SDK
		// to know its context.
		FacebookSdk.sdkInitialize(activity);
		FacebookSdk.fullyInitialize();
		FacebookSdk.setAutoInitEnabled(true);
		// hasEvent comes from MJSDK.getIsUseFa; only then are app events logged automatically and
		// the events flag set in ThirdPartyTracker.
		if (hasEvent) {
			FacebookSdk.setAutoLogAppEventsEnabled(true);
			AppEventsLogger.activateApp(activity.getApplication());
			ThirdPartyTracker.setIsFIES(true);
		}
		// The callback manager is created before setIsFIS(true), so code that checks getIsFIS
		// finds fbCallback already set when it registers callbacks.
		fbCallback = CallbackManager.Factory.create();
		ThirdPartyTracker.setIsFIS(true);
	}

	/**
	 * Applies the GDPR consent decision across dependent components.
	 *
	 * @param canGrant Consent decision provided by the user interface.
	 */

	private void applyGdprConsent(Boolean canGrant) {
		// Advertiser id collection follows the answer whatever the GDPR type.
		FacebookSdk.setAdvertiserIDCollectionEnabled(canGrant);
		// Only the default flow stores the answer, under "gdprStatus" in the gUILFN store; gIGROK
		// and ckNITjFi read it back from there.
		if (Config.GDPR_DEFAULT == MJSDK.getGDPRType()) {
			if (canGrant) {
				DeviceInfo.setSPI(getInstance().gUILFN(), "gdprStatus", AdsManager.GDPR_GRANT);
			} else {
				DeviceInfo.setSPI(getInstance().gUILFN(), "gdprStatus", AdsManager.GDPR_REFUSE);
			}
			// Pushes the same answer to each ad network SDK found at runtime.
			sAdnGRRt(canGrant);
			if (MJSDK.getIsUseOGRDg()) {
				AdsManager.getInstance().swOGRDg(Boolean.FALSE);
			}
		} else if (Config.GDPR_FUNDING_CHOICE == MJSDK.getGDPRType()) {
			AdsManager.getInstance().showCF();
		}
	}

	/**
	 * Initializes the SDK managers and hands the keys to the native initialization initNative.
	 *
	 * @param tjAK         Key passed through to the native initialization.
	 * @param tgMAId       Main ThinkingData app id.
	 * @param tgRAId       Secondary ThinkingData app id.
	 * @param nativeConfig Extra value passed through to the native initialization.
	 */

	private void initAnalyticsAndLoad(String tjAK, String tgMAId, String tgRAId, String nativeConfig) {
		// Runs on a background thread (see ia).

		if (MJSDK.getIsUseUpArF() && upArThread == null)
		{
			// The watchdog gets an AnrExceptionHandler bound to this instance. upArThread is
			// assigned before start, so even a failed start is not retried later.
			try
			{
				AnrWatchDog watchDog = new AnrWatchDog();
				upArThread = watchDog;
				watchDog.tag = null;
				watchDog.anrHandler = new AnrExceptionHandler(this);
				watchDog.start();
			}
			catch (Exception e)
			{}
		}

		// Must come before loginAndSync and setCountryFromIp, which wait for this store's ready
		// flag and reschedule themselves until it is set.
		KeyValueStore.getInstance().init(MJSDK.currentActivity);

		// Start of the load time that fiTPE reports under "a".
		final long nSingleLoadStartTimestamp = System.currentTimeMillis();
		// The getInstance calls create the managers in this order before initNative, which uses
		// AdsManager, PurchaseManager, ThirdPartyTracker and FirebaseBridge.
		AdsManager.getInstance();

		// getIsAmaP 0 means the Google Play build: billing is set up here and in initNative, and
		// Tenjin is told the store is Google Play. Other values only load the class.
		if (MJSDK.getIsAmaP() == 0) {
			PurchaseManager.getInstance();
		} else {
			PurchaseManager.onlyForLoadClass();
		}

		DeviceInfo.getInstance();
		ThirdPartyTracker.getInstance();
		FirebaseBridge.getInstance();
		SettingsManager.getInstance();

		ar.getInstance();
		rdm.getInstance();

		initNative(MJSDK.currentActivity, tjAK, tgMAId, tgRAId, pendingEsc, nativeConfig, MJSDK.getIsAmaP());
		pendingEsc = null;

		// Set after initNative returns; the work it started on other threads may still be running.
		sdkLoaded = true;

		ThirdPartyTracker.fiTPE(nSingleLoadStartTimestamp, "a");

		// Play Games gets an activity only when Play services are available; the achievement,
		// score and sign-in methods check manager.activity before acting.
		if (SdkBridge.isGooglePlayServicesAvailable2())
		{
			PlayGameManager.getInstance().setActivity(MJSDK.currentActivity);
		}

		// Yandex receives the Firebase device id as its profile id and the ThinkingData distinct
		// id as user_id, which is "0" when ThinkingData is off.
		if (MJSDK.getIsUseYAM())
		{
			YandexMetrica.setUserProfileID(FirebaseBridge.gDID());
			ThirdPartyTracker.setIsYmIS(true);
			try {
				final JSONObject yandexProps = new JSONObject();
				yandexProps.put("user_id", SdkBridge.tgMDID());
				ThirdPartyTracker.YAMSUP(yandexProps.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Goes last, so the login events and TimeCheckThread start after everything above is
		// initialized.
		loginAndSync(tgMAId, tgRAId);
	}

	/**
	 * Reads the launch parameters of the current intent and reports them to the native layer.
	 */

	public static void chSLE() {
		SdkBridge.readLaunchParams();
	}

	/**
	 * Reports whether the app was launched from a notification.
	 */

	public static void chSNLE() {
		SdkBridge.submitMessageNotification();
	}

	/**
	 * Target of the one-second retry in loginAndSync; it calls back into it, so the retries repeat
	 * until the store is ready.
	 */
	private void loginAndSyncDeferred(String tgMAId, String tgRAId) {
		loginAndSync(tgMAId, tgRAId);
	}

	/**
	 * Target of the one-second retry in setCountryFromIp, which it calls again.
	 */
	private void syncAdvertisingId(String advertisingId) {
		setCountryFromIp(advertisingId);
	}

	/**
	 * Runs on a pool thread (startAdvertisingId) because getAdvertisingIdInfo blocks while it
	 * contacts Play services.
	 */
	private void fetchAdvertisingId() {
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MJSDK.currentActivity);

			if (MJSDK.getIsUseTG() && adInfo != null) {
				adInfo.getId().toUpperCase().contentEquals("00000000-0000-0000-0000-000000000000");
			}
			// The Info is cached even when null; gIAUpp, gLtATk and gElBd read it from here.
			DeviceInfo.getInstance().setAIdC(adInfo);

			if (adInfo != null) {
				String advertisingId = adInfo.getId().toUpperCase();
				DeviceInfo.setgAID(advertisingId);
				// setIsGAID(true) runs on each path shown, including failures, so the flag marks a
				// finished lookup rather than a successful one.
				DeviceInfo.setIsGAID(true);
				// A non-empty id goes to setCountryFromIp, which waits for the store and then
				// sends it encrypted as the ThinkingData "idfa" property.
				if (advertisingId != null && !advertisingId.isEmpty()) {
					setCountryFromIp(advertisingId);
				}

			} else {
				DeviceInfo.setIsGAID(true);
			}
		} catch (IOException e) {
			DeviceInfo.setIsGAID(true);
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			DeviceInfo.setIsGAID(true);
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			DeviceInfo.setIsGAID(true);
			e.printStackTrace();
		}
	}

	public static void fhCBIPFS(final String cpls, final int urlid) {
		TaskExecutor.instance.executeInThreadPool(
				()->{
					fetchCountryByIp(cpls.split(","), urlid);
				}
		);
	}

	/**
	 * One network time read on its own thread; nRyClMhdS calls it with the first url of the list.
	 */
	public static void fhNUT(String channel, String id) {
		new NetTimeThread(channel, id).start();
	}

	/**
	 * The repeating time sync on its own thread; it receives this instance along with the full url
	 * list.
	 */
	public static void fhRNUT(String channel, String id) {
		new NetworkTimeSyncThread(SdkBridge.getInstance(), channel, id).start();
	}

	/**
	 * iFAlL returns 1 only when Facebook is on, initialized and holds a token, so the getUserId
	 * call cannot meet a null token. The /me request then lets FacebookProfileCallback fill in the
	 * name.
	 */
	private void refreshFacebookToken() {
		if (iFAlL() != 0) {
			facebookUserId = AccessToken.getCurrentAccessToken().getUserId();
			if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
				GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new FacebookProfileCallback(this));
				request.executeAsync();
			}
		}
	}

	/**
	 * Returns "" when there is no activity or the package lookup fails.
	 */
	public static String gAVN() {
		String version = "";
		if (MJSDK.currentActivity == null) {
			return version;
		}
		try {
			PackageInfo packageInfo = MJSDK.currentActivity.getPackageManager().getPackageInfo(MJSDK.currentActivity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String gAslUD() {
		return "";
	}

	/**
	 * Upper-case advertising id from the cached Info, or "" before fetchAdvertisingId has finished
	 * or when it found no id.
	 */
	public static String gIAUpp() {
		AdvertisingIdClient.Info adInfo = DeviceInfo.getInstance().getAIdC();
		if (adInfo != null) {
			return adInfo.getId().toUpperCase();
		} else {
			return "";
		}
	}

	/**
	 * 1 when the user limits ad tracking; 0 both when they do not and when no Info is cached.
	 */
	public static int gLtATk() {
		AdvertisingIdClient.Info adInfo = DeviceInfo.getInstance().getAIdC();
		if (adInfo != null) {
			return adInfo.isLimitAdTrackingEnabled() ? 1 : 0;
		} else {
			return 0;
		}
	}

	/**
	 * The API level as text, e.g. "33" on Android 13.
	 */
	public static String gOVN() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * Uses the secondary ThinkingData id when it is non-empty, else the main one: main "a" with
	 * secondary "" reads from instance "a". Returns "0" when ThinkingData is off, when the
	 * distinct id is null, or on any exception.
	 */
	public static String gTGDID() {
		String ret = "0";
		try {
			if (MJSDK.getIsUseTG()) {
				String primaryUserId = ThirdPartyTracker.getInstance().getTgMAId();
				String channelUserId = primaryUserId;
				if (!ThirdPartyTracker.getInstance().getTgRAId().isEmpty()) {
					channelUserId = ThirdPartyTracker.getInstance().getTgRAId();
				}
				ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, channelUserId);
				String distinctId = instance.getDistinctId();
				if (distinctId != null) {
					ret = distinctId;
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Waits five seconds before the request; ngTjDplk only logs, and the deep link itself arrives
	 * through TenjinDeeplinkCallback.
	 */
	public static void gTjDplk() {
		TaskExecutor.instance.postToHandlerThreadDelayed(() -> {
			ngTjDplk(ThirdPartyTracker.getInstance().getTjAK(), DeviceInfo.getInstance().gOnAdtD());
		}, 5000L);
	}

	/**
	 * "" when Tenjin is off or reports no installation id.
	 */
	public static String gTnAlIaID() {
		String ret = "";
		if (MJSDK.getIsUseT())
		{
			TenjinSDK instance = TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK());
			String value = instance.getAnalyticsInstallationId();
			if (!StringChecks.isEmpty(value))
			{
				ret = value;
			}
		}

		return ret;
	}

	/**
	 * Returns -1, 0 or 1 as described at fetchHours.
	 */
	public static long getFhC() {
		return SdkBridge.getInstance().fetchHours;
	}

	public static SdkBridge getInstance() {
		return SdkBridge.instance;
	}

	/**
	 * getNC and getNtC both return the same stored country.
	 */
	public static String getNC() {
		return getInstance().countryCode;
	}

	public static String getNtC() {
		return getInstance().countryCode;
	}

	public static long getNtUTS() {
		return getInstance().ntUtsValue;
	}

	public static long getRNtUTS() {
		return getInstance().rNtUtsValue;
	}

	/**
	 * Runs on the main thread through initTenjinIfEnabled. The store type follows getIsAmaP, and
	 * optIn is called before connect.
	 */
	private void initTenjin() {
		TenjinSDK instance = TenjinSDK.getInstance(MJSDK.currentActivity, ThirdPartyTracker.getInstance().getTjAK());
		if (MJSDK.getIsAmaP() == 0) {
			instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
		} else {
			instance.setAppStore(TenjinSDK.AppStoreType.amazon);
		}
		instance.optIn();
		instance.connect();
		SdkBridge.gTjDplk();
		// The installation id is read on a pool thread and, when non-empty, stored as the
		// ThinkingData property tga_tenjin_id through nTjIaaId.
		TaskExecutor.getInstance().executeInThreadPool(
				()->{
					String installationId = instance.getAnalyticsInstallationId();
					if (!StringChecks.isEmpty(installationId)) {
						nTjIaaId(installationId);
					}
				}
		);
		instance.getDeeplink(new TenjinDeeplinkCallback());
		// Set only after connect and the deep link request, so a reader of the flag finds Tenjin
		// already connected.
		ThirdPartyTracker.setIsTjIS(true);
	}

	/**
	 * Posts nHeVPEil to the handler thread, which logs the event to both ThinkingData and
	 * Firebase.
	 */
	public static void heVPEil(final String evName) {
		TaskExecutor.instance.postToHandlerThread(
				()->{
					SdkBridge.nHeVPEil(evName);
				});
	}

	/**
	 * InstallReferrerListener receives the client so it can read the referrer and close the
	 * connection. If building or connecting throws, installReferrer stays null and ntjsnIlRrr
	 * keeps returning false.
	 */
	private void initInstallReferrer() {
		try {
			final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(MJSDK.currentActivity).build();
			referrerClient.startConnection(new InstallReferrerListener(referrerClient));
		} catch (Exception e) {

		}
	}

	/**
	 * Static entry used by initNative.
	 */
	public static void iFbAGN() {
		getInstance().initFacebookAndRefresh();
	}

	public static boolean iGPSt() {
		return SdkBridge.isGooglePlayServicesAvailable2();
	}

	/**
	 * Starts the advertising id and app set id lookups on pool threads, then FirebaseBridge's
	 * ThCFiT.
	 */
	public static void iOSK() {
		SdkBridge.getInstance().startAdvertisingId();
		SdkBridge.getInstance().startAppSetId();
		FirebaseBridge.getInstance().ThCFiT();
	}

	/**
	 * StartupTask runs on the handler thread, queued behind work posted earlier.
	 */
	public static void iSDK() {
		TaskExecutor.instance.postToHandlerThread(new StartupTask(SdkBridge.getInstance()));
	}

	/**
	 * initNative passes the mjsdk.tg.url setting as appKey, which these ThinkingData calls take as
	 * the server url, with the main id as appWorkId and the secondary id as webId. In debug mode
	 * the main instance is built from a TDConfig in DEBUG mode. Auto tracking is enabled with an
	 * empty event type list on the appWorkId instance.
	 */
	public static void iTG(String appKey, String appWorkId, String webId) {
		ThinkingAnalyticsSDK tdSdkInstance;
		if (MJSDK.getIsOpenDebugTaMode()) {
			TDConfig config = TDConfig.getInstance(MJSDK.currentActivity, appWorkId, appKey);
			config.setMode(TDConfig.ModeEnum.DEBUG);
			tdSdkInstance = ThinkingAnalyticsSDK.sharedInstance(config);
		} else {
			tdSdkInstance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, appWorkId, appKey);
		}
		if (!webId.isEmpty() && !webId.contentEquals(appWorkId)) {
			tdSdkInstance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, webId, appKey);
		}
		List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
		tdSdkInstance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, appWorkId);
		tdSdkInstance.enableAutoTrack(eventTypeList);
	}

	/**
	 * The success and failure listeners handle the AppSet result; this method only starts the
	 * request and returns.
	 */
	private void fetchAppSetId() {
		AppSet.getClient(MJSDK.currentActivity.getApplicationContext()).getAppSetIdInfo()
				.addOnSuccessListener(new AppSetIdSuccessListener())
				.addOnFailureListener(new AppSetIdFailureListener());
	}

	/**
	 * Builds one mail with every attachment found. Empty or missing paths are skipped; below
	 * Android 7 file uris are used, from 7 on FileProvider uris with the authority package name +
	 * ".fileprovider". Exceptions, e.g. from a missing activity, are printed.
	 */
	public static void mailWithMultiAttach(String emailAddress, String subject, String message, String[] attachText) {
		try {
			Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
			email.putExtra(Intent.EXTRA_TEXT, message);
			email.putExtra(Intent.EXTRA_SUBJECT, subject);

			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String s : attachText) {
				if (s.isEmpty()) {
					continue;
				}
				File fileIn = new File(s);
				if (!fileIn.exists() || !fileIn.isFile()) {
					continue;
				}
				Uri u;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					u = Uri.fromFile(fileIn);
				} else {
					u = FileProvider.getUriForFile(MJSDK.currentActivity, MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", fileIn);
				}
				uris.add(u);
			}
			// With no usable attachment the mail is sent without EXTRA_STREAM.
			if (uris.size() > 0) {
				email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			}

			email.setType("text/xml");
			// The second setType replaces the first, so the chooser looks for message/rfc822
			// handlers.
			email.setType("message/rfc822");

			startActivityChecked(MJSDK.currentActivity, Intent.createChooser(email, "Choose Email Client"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Class.forName fails with ClassNotFoundException when AppLovin is not in the build; the catch
	 * then skips the segment.
	 */
	public static void oUClvCgd(String segmentName) {
		try {
			Class.forName("com.applovin.sdk.AppLovinSdk");
			AppLovinSdk.getInstance(MJSDK.currentActivity).getUserSegment().setName(segmentName);
		} catch (Exception e) {

		}
	}

	/**
	 * One thread started from initNative that wakes every 10 seconds forever. Each wake while not
	 * paused counts one tick and reports count × 10 seconds, so six unpaused ticks report 60;
	 * paused wakes add nothing.
	 */
	public static void pyShe() {
		new Thread() {
			@Override
			public void run() {
				setName("MJPS1");

				int currentCount = 0;
				while (true) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!getInstance().paused) {
						currentCount++;
						final long nSingleLoadStartTimestamp = System.currentTimeMillis();
						nSPSE1(currentCount);
						ThirdPartyTracker.fiTPE(nSingleLoadStartTimestamp, "nSPSE1");
					}
				}
			}
		}.start();
	}

	/**
	 * The delay is in seconds, e.g. 5 becomes 5000 ms; initNative passes 0 for both time calls,
	 * enum 0 for the single read and 1 for the sync.
	 */
	public static void ryClMhdS(final String channel, final String id, int delaySeconds, int enumInt) {
		TaskExecutor.instance.postToHandlerThreadDelayed(() -> {
			nRyClMhdS(channel, id, enumInt);
		}, delaySeconds * 1000);
	}

	/**
	 * Downloads and decodes data from the given url, retrying every 10 seconds up to 5 times.
	 */

	public static void sAII(final int callbackId, final String url, final String decodeKey) {
		// Each attempt reads the whole body, decodes it as UTF-8, decrypts it with decodeKey
		// through AesDecryptor and passes the text to nSAII, which loads it as settings lines.
		new Thread() {
			@Override
			public void run() {
				setName("MJSAII");
				while (true) {
					HttpURLConnection connection = null;
					boolean success;
					try {
						connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
						// Asks for an unencoded body, so the bytes read are the payload itself.
						connection.setRequestProperty("Accept-Encoding", "identity");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						while (true) {
							int read = FacebookNetworkBridge.urlConnectionGetInputStream(connection).read(buffer);
							if (read == -1) {
								break;
							}
							bytes.write(buffer, 0, read);
						}
						String bytesString = bytes.toString("UTF-8");
						bytes.close();

						bytesString = AesDecryptor.decrypt(bytesString, decodeKey);

						final long currTime = System.currentTimeMillis();
						nSAII(callbackId, bytesString);
						ThirdPartyTracker.fiTPE(currTime, "nSAII");
						success = true;
					} catch (Exception e) {
						e.printStackTrace();
						success = false;
					} finally {
						if (connection != null) {
							FacebookNetworkBridge.httpUrlConnectionDisconnect(connection);
						}
					}
					// authRetryCount starts at 0 and grows after each failure, so one thread makes
					// at most six attempts: after the fifth failure the count reaches 5 and the
					// sixth failure returns.
					if (success || SdkBridge.getInstance().authRetryCount >= 5) {
						return;
					}
					SdkBridge.getInstance().authRetryCount++;
					// Ten seconds pass between attempts, so a fully failing run lasts about fifty
					// seconds.
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Lets the game turn Facebook auto initialization on or off after setupFacebook has enabled
	 * it.
	 */
	public static void sFAIE(boolean enabled) {
		FacebookSdk.setAutoInitEnabled(enabled);
	}

	/**
	 * Called by initNative with 0 when no country urls are set; fetchCountryByIp sets 1 or 0
	 * itself.
	 */
	public static void setFhC(long h) {
		SdkBridge.getInstance().fetchHours = h;
	}

	public static void setNC(String country) {
		getInstance().countryCode = country;
	}

	public static void snIlRrr() {
		getInstance().startInstallReferrerAsync();
	}

	/**
	 * Unlike gTGDID this always reads the main ThinkingData id; "0" when ThinkingData is off, the
	 * distinct id is null or a call throws.
	 */
	public static String tgMDID() {
		String ret = "0";
		try {
			if (MJSDK.getIsUseTG()) {
				String primaryUserId = ThirdPartyTracker.getInstance().getTgMAId();
				ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(MJSDK.currentActivity, primaryUserId);
				String distinctId = instance.getDistinctId();
				if (distinctId != null) {
					ret = distinctId;
				}
			}
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * InitWaitThread gets this instance and the mjsdk.start.wait value in seconds, used in place
	 * of iSDK's immediate start.
	 */
	public static void thISDK(int timer) {
		new InitWaitThread(SdkBridge.getInstance(), timer).start();
	}

	/**
	 * Entry for Tenjin deep link callbacks; forwards the url to the game.
	 */
	public static void tjDpCak(String url) {
		notifyTenjinDeeplink(url);
	}

	/**
	 * Returns the absolute path of the internal files directory.
	 *
	 * @return Filesystem path of the files directory.
	 */

	public String GInPth() {
		File filesDir = MJSDK.currentActivity.getFilesDir();
		String path = filesDir.toString();
		return path;
	}

	public void MJDZn() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
		} catch (Exception e) {
			SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio")));
		}
	}

	/**
	 * Opens a Facebook page.
	 *
	 * @param url    Facebook page name used for the web fallback.
	 * @param pageId The Facebook page id.
	 */

	public void MJFB(String url, String pageId) {
		try {
			Uri uri = Uri.parse("fb://page/" + pageId);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
		} catch (Exception e) {
			url = "https://www.facebook.com/" + url;
			SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * Opens the system Settings screen.
	 */
	public void MJGTSe() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
		}
	}

	public void MJHaT() {
		try {
			final View decorView = MJSDK.currentActivity.getWindow().getDecorView();
			if (decorView != null)
			{
				// FLAG_IGNORE_VIEW_SETTING makes the feedback happen even when the view itself has
				// haptic feedback turned off.
				decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1 when RECORD_AUDIO is granted, else 0.
	 */
	public int MJIHMP() {
		int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, Manifest.permission.RECORD_AUDIO);
		int ret = 0;
		if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
			ret = 1;
		}

		return ret;
	}

	/**
	 * Returns 1 when notifications are allowed, 0 otherwise, with a different check for each
	 * Android range.
	 */
	public int MJINcaE() {
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MJSDK.currentActivity);
		boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
		int retValue = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// From Android 8 the result comes from the notification service's
			// areNotificationsEnabledForPackage, reached through reflection.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Context context = MJSDK.currentActivity;
				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = appInfo.uid;

				try
				{
					NotificationManager m_notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Class appOpsClass = m_notificationManager.getClass();
					Method getService = appOpsClass.getDeclaredMethod("getService");
					getService.setAccessible(true);

					Object iNotificationManager = getService.invoke(m_notificationManager);
					Method areNotificationsEnabled = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
					areNotificationsEnabled.setAccessible(true);

					boolean result =  (boolean) areNotificationsEnabled.invoke(iNotificationManager, pkg, uid) ;
					if (result) {
						retValue = 1;
					}
				}
				catch(Exception e)
				{
					// Treated as enabled when the hidden API is not reachable.
					retValue = 1;
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Android 4.4 to 7.1 ask AppOpsManager for the OP_POST_NOTIFICATION mode; an
				// exception here leaves 0.
				Context context = MJSDK.currentActivity;
				AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				ApplicationInfo appInfo = context.getApplicationInfo();
				String pkg = context.getApplicationContext().getPackageName();
				int uid = appInfo.uid;

				Class appOpsClass = null;
				try {
					appOpsClass = Class.forName(AppOpsManager.class.getName());

					Method m = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
					Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
					int value = (Integer) opPostNotificationValue.get(Integer.class);
					int returnValue = (Integer) m.invoke(mAppOps, value, uid, pkg);
					//0 ALLOW; 1 IGNORE; 2 DENY
					if (returnValue == 0) {
						retValue = 1;
					}

				} catch (Exception e) {
				}
			}
		} else {
			// Below 4.4 there is no per-app switch, so notifications count as allowed.
			retValue = 1;
		}
		return retValue;
	}

	/**
	 * 1 when CAMERA is granted, else 0.
	 */
	public int MJIPCG() {
		int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, Manifest.permission.CAMERA);
		int ret = 0;
		if (permissionCheck == PermissionChecker.PERMISSION_GRANTED) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Same check for any permission name, e.g. "android.permission.CAMERA".
	 */
	public int MJIPG(String permission) {
		int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, permission);
		int ret = 0;
		if (permissionCheck == PermissionChecker.PERMISSION_GRANTED)
		{
			ret = 1;
		}

		return ret;
	}

	/**
	 * Opens an Instagram profile.
	 *
	 * @param userName The Instagram user name.
	 */

	public void MJIg(String userName) {
		String instagramUrl = "instagram://user?username=" + userName;
		try {
			Uri uri = Uri.parse(instagramUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
		} catch (Exception e) {
			instagramUrl = "https://www.instagram.com/" + userName;
			SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)));
		}
	}

	/**
	 * Opens the Facebook app invite dialog.
	 *
	 * @param appLinkUrl The app link url.
	 * @param imageUrl   The URL of an image to be used as a preview.
	 */

	public void MJIvFb(String appLinkUrl, String imageUrl) {
		// Does nothing unless Facebook is enabled and setupFacebook has run; an empty imageUrl
		// leaves out the preview.
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			AppInviteContent.Builder builder = new AppInviteContent.Builder();
			builder.setApplinkUrl(appLinkUrl);
			if (!imageUrl.isEmpty()) {
				builder.setPreviewImageUrl(imageUrl);
			}
			AppInviteContent content = builder.build();
			com.facebook.internal.FacebookDialogBase dialog = new com.facebook.share.widget.AppInviteDialog(MJSDK.currentActivity);
			com.facebook.share.widget.AppInviteDialog.show(MJSDK.currentActivity, content);
			// FacebookShareCallback receives the invite result once oMJAR forwards the activity
			// result to fbCallback.
			dialog.registerCallback(fbCallback, new FacebookShareCallback(this));
		}
	}

	/**
	 * Log in to Facebook.
	 */

	public void MJLgFb() {
		// Starts a read-only login only when no token exists and records Facebook as the sync
		// type. The callback registered right after still receives the result, because results
		// come through oMJAR forwarding to fbCallback.
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_FACEBOOK);
			if (AccessToken.getCurrentAccessToken() == null) {
				List<String> permissions = Arrays.asList("public_profile");
				LoginManager.getInstance().logInWithReadPermissions(MJSDK.currentActivity, permissions);
				LoginManager.getInstance().registerCallback(fbCallback, new FacebookLoginCallback(this));
			} else {
				LogUtil.logError("loginFacebook: already login");
			}
		}
	}

	/**
	 * Log in to Facebook with the friends permission.
	 */

	public void MJLgFbWFd() {
		// Like MJLgFb but asks for user_friends too and does not change the sync type;
		// FacebookLoginCancelCallback receives the result.
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			if (AccessToken.getCurrentAccessToken() == null) {
				List<String> permissions = Arrays.asList("public_profile", "user_friends");
				LoginManager.getInstance().logInWithReadPermissions(MJSDK.currentActivity, permissions);
				LoginManager.getInstance().registerCallback(fbCallback, new FacebookLoginCancelCallback(this));
			} else {
				LogUtil.logError("loginFacebookWithFriends: already login");
			}
		}
	}

	/**
	 * Log in to Google.
	 */

	public void MJLgGg() {
		// An account that is already signed in with the requested scopes reports success at once
		// without UI. Otherwise the sign-in activity starts with request 106, which oMJAR hands to
		// handleGoogleSignInResult.
		FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_GOOGLE);
		final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestId()
				.requestEmail()
				.requestProfile()
				.build();
		boolean isLogined = false;
		GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(MJSDK.currentActivity);
		if (googleSignInAccount != null && GoogleSignIn.hasPermissions(googleSignInAccount, gso.getScopeArray())) {
			FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_GOOGLE);
			googleUserId = googleSignInAccount.getId();
			googleUserName = googleSignInAccount.getDisplayName();
			isLogined = true;
		}
		if (isLogined) {
			LogUtil.logError("loginGoogle: already login");
			notifyGoogleLoginSuccess();
		} else {
			GoogleSignInOptions signInOptions =
					new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
							.requestId()
							.requestEmail()
							.requestProfile()
							.build();
			GoogleSignInClient client = GoogleSignIn.getClient(MJSDK.currentActivity, signInOptions);
			Intent signInIntent = client.getSignInIntent();
			startActivityForResultChecked(MJSDK.currentActivity, signInIntent, 106);
		}
	}

	/**
	 * The sync type goes back to game center; the ids are cleared even when Facebook is off or
	 * already logged out.
	 */
	public void MJLtFb() {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_GAMECENTER);
			if (AccessToken.getCurrentAccessToken() != null) {
				LoginManager.getInstance().logOut();
			} else {
				LogUtil.logError("logoutFacebook: already logout");
			}
		}
		facebookUserId = "";
		facebookUserName = "";
	}

	/**
	 * The ids are cleared at once, before signOut completes; GoogleLogoutListener handles the
	 * completion.
	 */
	public void MJLtGg() {
		FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_GAMECENTER);
		GoogleSignInOptions signInOptions =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestId()
						.requestEmail()
						.requestProfile()
						.build();
		GoogleSignInClient client = GoogleSignIn.getClient(MJSDK.currentActivity, signInOptions);
		client.signOut()
				.addOnCompleteListener(MJSDK.currentActivity, new GoogleLogoutListener());
		googleUserId = "";
		googleUserName = "";
	}

	public void MJOLk(String key) {
		String url = "http://onelink.to/" + key;
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
	}

	/**
	 * Opens any url in the app that handles it; a url no app handles throws out of
	 * startActivityChecked to the caller.
	 */
	public void MJOnU(String url) {
		SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Uses request code 105, which oMJRPR does not handle, so the answer is not acted on here.
	 */
	public void MJRqCa() {
		int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, Manifest.permission.CAMERA);
		if (permissionCheck != PermissionChecker.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(MJSDK.currentActivity,
					new String[]{Manifest.permission.CAMERA},
					105);
	}

	/**
	 * From Android 10 nothing is requested. Request 101 is the one whose answer replays a pending
	 * share in oMJRPR.
	 */
	public void MJRqES() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(MJSDK.currentActivity,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						101);
			}
		}
	}

	/**
	 * Request code 100; oMJRPR does not handle it.
	 */
	public void MJRqMP() {
		int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, Manifest.permission.RECORD_AUDIO);
		if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MJSDK.currentActivity,
					new String[]{Manifest.permission.RECORD_AUDIO},
					100);
		}
	}

	/**
	 * Shares request code 105 with MJRqCa.
	 */
	public void MJRqP(String permission) {
		int permissionCheck = PermissionChecker.checkSelfPermission(MJSDK.currentActivity, permission);
		if (permissionCheck != PermissionChecker.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MJSDK.currentActivity,
					new String[]{permission},
					105);
		}
	}

	public void MJSFB(String facebookUrl) {
		try {
			Uri uri;
			String packageName = "com.facebook.katana";
			PackageInfo pInfo = MJSDK.currentActivity.getPackageManager().getPackageInfo(packageName, 0);
			if (pInfo.versionCode >= 3002850) {
				facebookUrl = facebookUrl.toLowerCase();
				facebookUrl = facebookUrl.replace("www.", "m.");
				if (!facebookUrl.startsWith("https")) {
					facebookUrl = "https://" + facebookUrl;
				}
				uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
			} else {
				String ownerId = facebookUrl.substring(facebookUrl.lastIndexOf("/"));
				uri = Uri.parse("fb://page" + ownerId);
			}
			SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, uri));
		} catch (Throwable e) {
			// Reached when the Facebook app is missing (getPackageInfo throws) or the start fails;
			// the url then opens in any handler.
			SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
		}
	}

	/**
	 * The dialog is shown only when ShareDialog.canShow reports that link content can be shown;
	 * otherwise nothing is displayed.
	 */
	public void MJSaFb(String url, String quote, String description) {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			ShareContent.Builder contentBuilder = new ShareLinkContent.Builder();
			contentBuilder.setContentUrl(Uri.parse(url));
			// The builder was created as a ShareLinkContent.Builder, so the cast holds.
			ShareLinkContent.Builder linkBuilder = (ShareLinkContent.Builder) contentBuilder;
			linkBuilder.setQuote(quote);
			linkBuilder.setContentDescription(description);
			ShareLinkContent content = linkBuilder.build();
			com.facebook.internal.FacebookDialogBase dialog = new ShareDialog(MJSDK.currentActivity);
			dialog.registerCallback(fbCallback, new FacebookShareResultCallback(this));
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				dialog.show(content);
			}
		}
	}

	public void MJTt(String userName) {
		String twitterUrl = "twitter://user?screen_name=" + userName;
		try {
			Uri uri = Uri.parse(twitterUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);
		} catch (Exception e) {
			twitterUrl = "https://twitter.com/" + userName;
			SdkBridge.startActivityChecked(MJSDK.currentActivity, new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl)));
		}
	}

	/**
	 * Vibrates for the given milliseconds; errors are printed.
	 */
	public void MJVba(long milliseconds) {
		try {
			Vibrator vibrator = (Vibrator) MJSDK.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(milliseconds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The app's versionCode, or 0 without an activity or when the lookup fails.
	 */
	public int MJgVe() {
		int retValue = 0;
		if (MJSDK.currentActivity == null) {
			return retValue;
		}
		try {
			PackageInfo packageInfo = MJSDK.currentActivity.getPackageManager().getPackageInfo(MJSDK.currentActivity.getPackageName(), 0);
			int version = packageInfo.versionCode;
			retValue = version;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retValue;
	}

	/**
	 * The app's versionName, or "" without an activity or when the lookup fails.
	 */
	public String MJgVeN() {
		String version = "";
		if (MJSDK.currentActivity == null) {
			return version;
		}
		try {
			PackageInfo packageInfo = MJSDK.currentActivity.getPackageManager().getPackageInfo(MJSDK.currentActivity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Posts the GDPR consent change to the handler thread.
	 *
	 * @param canGrant  Consent value returned from the user choice dialog.
	 */

	public final void postGdprConsent(final Boolean canGrant) {
		// Runs applyGdprConsent on the handler thread, after work posted earlier there.
		TaskExecutor.instance.postToHandlerThread(() -> {
			applyGdprConsent(canGrant);
		});
	}

	/**
	 * Ensures Facebook is initialized and refreshes the cached token.
	 */

	public final void initFacebookAndRefresh() {
		// setupFacebook is posted first and the token refresh 500 ms later on the same handler
		// thread, so the refresh runs after setup.
		try {
			initFacebookSdk(MJSDK.currentActivity);
			TaskExecutor.instance.postToHandlerThreadDelayed(() -> {
				refreshFacebookToken();
			}, 500L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializes Tenjin when it is enabled.
	 */

	public final void initTenjinIfEnabled() {
		// Tenjin is started on the main thread with no delay.
		if (MJSDK.getIsUseT()) {
			TaskExecutor.postToMainThread(
					() -> initTenjin(),
					0L);
		}
	}

	/**
	 * Starts the Google Play install referrer sequence asynchronously.
	 */

	public final void startInstallReferrerAsync() {
		// The referrer connection starts on the handler thread and answers through
		// InstallReferrerListener.
		TaskExecutor.instance.postToHandlerThread(
				() -> initInstallReferrer());
	}

	/**
	 * Kicks off the AppSet ID fetch on the background thread pool.
	 */

	public final void startAppSetId() {
		// The AppSet client is set up on a pool thread; the listeners handle the result.
		TaskExecutor.instance.executeInThreadPool(
				() -> fetchAppSetId());

	}

	/**
	 * Kicks off the advertising ID fetch on the background pool.
	 */

	public final void startAdvertisingId() {
		// Runs fetchAdvertisingId on a pool thread because it blocks.
		TaskExecutor.instance.executeInThreadPool(
				() -> fetchAdvertisingId());

	}

	public void TestClick() {
		new TestClickThread().start();
	}

	public void addESC(String esc) {
		this.pendingEsc = esc;
	}

	/**
	 * Sets the ActivityThread field mHiddenApiWarningShown to true through reflection; each step's
	 * failure is only printed.
	 */
	public void cAPDg() {
		try {
			Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class).setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThread = currentActivityThread.invoke(null);
			Field shownField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
			shownField.setAccessible(true);
			shownField.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An existing destination file is handed to AssetCopyTask on the UI thread; otherwise the
	 * asset is copied in 1 KiB chunks. Nothing happens without an activity.
	 */
	public void cFFATSDC(String assetName, String filePath) {
		if (null == MJSDK.currentActivity) {
			return;
		}
		try {
			File file = new File(filePath);
			if (file.exists()) {
				MJSDK.currentActivity.runOnUiThread(new AssetCopyTask(filePath, assetName));

			} else {
				try (InputStream in = MJSDK.currentActivity.getAssets().open(assetName);
						FileOutputStream fos = FacebookFilesBridge.fileOutputStreamCtor(file)) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the whole source through FileChannel.transferFrom; true on success, false after
	 * printing any exception.
	 */
	public boolean cpFUFC(File src, File dst) {
		try (FileChannel inChannel = new FileInputStream(src).getChannel();
				FileChannel outChannel = FacebookFilesBridge.fileOutputStreamCtor(dst).getChannel()) {
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The clipboard is written on the UI thread.
	 */
	public void cpTCbd(String text) {
		MJSDK.currentActivity.runOnUiThread(new ClipboardCopyRunnable(text));
	}

	/**
	 * FacebookProfileCallback receives the /me answer and sets the user name and id.
	 */
	public void fhFUIN() {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new FacebookProfileCallback(this));
			request.executeAsync();
		}
	}

	/**
	 * The country of the current configuration locale, e.g. "US"; it can be "".
	 */
	public String gCnCd() {
		Locale locale = MJSDK.currentActivity.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		return country;
	}

	/**
	 * Builds the diagnostic email body that appears in the support mail.
	 *
	 * @return Human-readable diagnostics string.
	 */

	public String gElBd() {
		String diagnostics = "\r\n\r\n--------------------------\r\n" + "Please don't delete the important info below!\r\n";
		try {
			PackageInfo packageInfo = MJSDK.currentActivity.getPackageManager().getPackageInfo(MJSDK.currentActivity.getPackageName(), 0);
			diagnostics = diagnostics + "Version=" + packageInfo.versionName + " native=" + packageInfo.versionCode + " sdk=v2.6.9.8\r\n";
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdvertisingIdClient.Info mAdId = DeviceInfo.getInstance().getAIdC();
		if (mAdId != null) {
			// The advertising id only appears encrypted through Encryptor.
			diagnostics += "MJA=" + Encryptor.encrypt(mAdId.getId()) + "\r\n";
		}
		diagnostics += "os Ver=Android OS " + Build.VERSION.RELEASE + " / API-" + Build.VERSION.SDK_INT + " / " + Build.CPU_ABI + "\r\n"
				+ "userid=" + tgMDID() + "\r\n";
		diagnostics += "Model=" + Build.BRAND + " " + Build.MODEL + "\r\n"
				+ "TimeZone=" + TimeZone.getDefault().getDisplayName(false, TimeZone.LONG) + " "
				+ TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT) + "\r\n";
		Display defaultDisplay = MJSDK.currentActivity.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		defaultDisplay.getSize(point);
		diagnostics += "Screen=" + point.x + "x" + point.y + "\r\n";
		diagnostics += "Language=" + Locale.getDefault().getDisplayLanguage() + " " + Locale.getDefault().getCountry() + "\r\n";
		// Ends with free and total memory in MB, e.g. "memory=1200M / 3800M".
		return diagnostics + "memory=" + readAvailableMemoryMb(MJSDK.currentActivity) + "M / " + readTotalMemoryMb()
				+ "M\r\n--------------------------";
	}

	/**
	 * Asks for the user's friends; GraphRequestCallback handles the answer, and any missing
	 * condition reports failure at once.
	 */
	public void gFBUGFd() {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS() && !facebookUserId.isEmpty()) {
			new GraphRequest(
					AccessToken.getCurrentAccessToken(),
					"/" + facebookUserId + "/friends",
					null,
					HttpMethod.GET,
					new GraphRequestCallback(this)
			).executeAsync();
		} else {
			SdkBridge.notifyFacebookFriendsFailed();
		}
	}

	/**
	 * FacebookFriendHelper opens with the quote and the current activity.
	 */
	public void gFbFdIg(String quote) {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			FacebookFriendHelper simpleFacebookConfiguration = new FacebookFriendHelper();
			simpleFacebookConfiguration.activity = MJSDK.currentActivity;
			simpleFacebookConfiguration.open(quote, true);
		}
	}

	public String gFbUId() {
		return facebookUserId;
	}

	public String gFbUNa() {
		return facebookUserName;
	}

	public String gGgUId() {
		return googleUserId;
	}

	public String gGgUNa() {
		return googleUserName;
	}

	/**
	 * 1 only when the stored answer is GDPR_GRANT; no stored answer or a refusal gives 0.
	 */
	public int gIGROK() {
		int retValue = 0;
		if (AdsManager.GDPR_GRANT == DeviceInfo.getSPI(getInstance().gUILFN(), "gdprStatus")) {
			retValue = 1;
		}
		return retValue;
	}

	public MediaPlayer gPr() {
		return videoPlayer;
	}

	/**
	 * Runs SignInTask on the manager's activity only when Play services exist and the manager is
	 * not connected.
	 */
	public void gcahLP() {
		try {
			if (MJSDK.currentActivity != null) {
				if (SdkBridge.isGooglePlayServicesAvailable2()) {
					PlayGameManager manager = PlayGameManager.getInstance();
					if (!manager.connected) {
						Activity activity = manager.activity;
						if (activity != null) {
							activity.runOnUiThread(new SignInTask(manager));
						}
					}
				} else {
					LogUtil.logDebug("??????? MJSDK.currentActivity == null ????\n");
				}
			}
		} catch (Exception e) {
			LogUtil.logError("Exception: authenticateLocalPlayer?? ");
			e.printStackTrace();
		}
	}

	public boolean gsLdLbS() {
		return sdkLoaded;
	}

	/**
	 * All available locales joined by commas, e.g. "en,en_US,fr"; "" when there are none.
	 */
	public String gtALLua() {
		Locale[] locales = Locale.getAvailableLocales();
		String locs = "";
		for (Locale l : locales) {
			if (!locs.isEmpty()) {
				locs += ",";
			}
			locs += l.toString();
		}
		return locs;
	}

	/**
	 * Free memory in MB; 0 without an activity.
	 */
	public long gtAMy() {
		return readAvailableMemoryMb(MJSDK.currentActivity);
	}

	public long gtAMyC(Context context) {
		return readAvailableMemoryMb(context);
	}

	public String gtLLua() {
		return Locale.getDefault().toString();
	}

	public long gtTMy() {
		return readTotalMemoryMb();
	}

	/**
	 * Besides reporting 1 or 0, a found token sets the sync type to Facebook and stores the user
	 * id.
	 */
	public int iFAlL() {
		int isLoggedIn = 0;
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			if (accessToken != null) {
				FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_FACEBOOK);
				isLoggedIn = 1;
				facebookUserId = accessToken.getUserId();
			}
		}
		return isLoggedIn;
	}

	/**
	 * Same check as MJLgGg without signing in; a signed-in account with the scopes also sets the
	 * sync type and the Google id and name.
	 */
	public int iGgAlL() {
		final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestId()
				.requestEmail()
				.requestProfile()
				.build();
		int isLoggedIn = 0;
		GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(MJSDK.currentActivity);
		if (googleSignInAccount != null && GoogleSignIn.hasPermissions(googleSignInAccount, gso.getScopeArray())) {
			FirebaseBridge.getInstance().setSnTe(Config.SYNC_TYPE_GOOGLE);
			isLoggedIn = 1;
			googleUserId = googleSignInAccount.getId();
			googleUserName = googleSignInAccount.getDisplayName();
		}
		return isLoggedIn;
	}

	public boolean iScLV() {
		return isVideoEnabled;
	}

	/**
	 * Entry point of the load. Empty ThinkingData ids or an empty Yandex key switch those modules
	 * off first.
	 */
	public void ia(String tjAppKey, String tgMAId, String tgRAId, String yandexAppKey, String nativeConfig) {
		if (tgMAId.isEmpty() && tgRAId.isEmpty()) {
			MJSDK.setIsUseTG(false);
		}
		if (yandexAppKey.isEmpty()) {
			MJSDK.setIsUseYAM(false);
		}
		// Yandex is activated on the caller's thread, before initAnalyticsAndLoad sets its profile
		// id on the pool.
		if (MJSDK.getIsUseYAM()) {
			YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(yandexAppKey).build();
			YandexMetrica.activate(MJSDK.currentActivity.getApplicationContext(), config);
			YandexMetrica.enableActivityAutoTracking(MJSDK.currentActivity.getApplication());
		}

		TaskExecutor.getInstance().executeInThreadPool(
				() -> initAnalyticsAndLoad(tjAppKey, tgMAId, tgRAId, nativeConfig)
		);
	}

	/**
	 * Returns 1 or 0 from the device model. Model "2014811" always gives 1; one package checks a
	 * model list and name fragments, another checks the ANR device list only after an ANR was
	 * recorded.
	 */
	public int isTestTmp() {
		int ret = 0;
		String model = Build.MODEL;
		if (model.contentEquals("2014811")) {
			ret = 1;
		} else if (DeviceInfo.gPN().contentEquals("com.onet.number.free.puzzle.matchten")) {
			final List<String> blockedModels = Arrays.asList("2014811", "ASUS_Z00U_1", "cv109", "channel", "1904", "ocean_t", "mcv3", "harpia_t",
					"pettyl", "mmh6lm", "1820", "j4corelte", "malta", "dandelion", "ASUS_Z00U_1", "j2corelte", "pettyl", "j4corelte",
					"CPH1803", "j5lte", "1724", "OP486C", "cv109", "ML_WI2A_M7_3G_A10", "RMX2185", "j5lte", "cv109", "ASUS_Z00U_1", "j7elte",
					"j2corelte", "mcv3", "panell_dt", "grandppltedtv", "fortunave3g", "CPH1605", "mlv5", "A1601", "kminilte",
					"Multilaser_E", "Pixi4-5", "ellis", "malta", "Apollo_8_4G_TMO", "Y1000", "RCT6303W87DK", "gtasliteltevzw", "bali",
					"ali", "albus", "j2corelte", "trltecan", "Y1000", "acer_asgard", "HWKSA-M", "Apollo_8_4G_TMO", "gta2swifi", "a13x",
					"gtasliteltevzw", "gtelwifiue", "j2corelte", "malta", "albus", "Apollo_8_4G_TMO", "gtasliteltevzw", "aljeter", "ali",
					"hannah", "mmh6lm", "K87", "Lenovo K12", "Moto Z (2) Play", "moto e(6i)", "moto e6s", "moto e\u2076\u02e2", "moto e6 play",
					"Moto G(4) Plus", "Moto E (5)", "Galaxy J4+", "moto e(5) plus", "OBASMART 3", "moto g(6) plus", "moto g(9)",
					"moto g(6)", "Lenovo K13");
			// Build.DEVICE is also checked against the list, since some entries are device names
			// rather than models.
			if (blockedModels.contains(model) || blockedModels.contains(Build.DEVICE)) {
				ret = 1;
			} else if (model.toLowerCase().contains("moto") || model.toLowerCase().contains("kodak") || model.toLowerCase().contains(
					"redmi") || model.toLowerCase().contains("sm-j710") || model.toLowerCase().contains("sm-a022") || model.toLowerCase()
					.contains("sm-a205") || model.toLowerCase().contains("sm-g532")) {
				ret = 1;
			}
		} else if (DeviceInfo.gPN()
				.contentEquals("water.sort.free.puzzle.game.relax") && (0 < DeviceInfo.getSPI("userinfo_local", "happenedANR"))) {
			// iAnGp expects the lower-case model.
			String lcModel = model.toLowerCase();
			if (SdkBridge.iAnGp(lcModel)) {
				ret = 1;
			}
		}

		return ret;
	}

	/**
	 * Creates a looping player from an asset and prepares it asynchronously; MediaPreparedListener
	 * gets this instance. Errors while setting the data source are printed.
	 */
	public void itLlV(String assetName, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		this.videoPlayer = new android.media.MediaPlayer();
		videoPlayer.setLooping(true);
		try {
			AssetFileDescriptor afd = MJSDK.currentActivity.getAssets().openFd(assetName);
			FacebookVideoBridge.MediaPlayerSetDataSource(videoPlayer, afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		videoPlayer.setOnPreparedListener(new MediaPreparedListener(this));
		videoPlayer.prepareAsync();

	}

	/**
	 * Single-attachment mail: a missing or empty path leaves the attachment out; the uri rules are
	 * the same as in mailWithMultiAttach.
	 */
	public void mlWA(String email, String subject, String message, String attachText2) {
		Intent email_app = new Intent(Intent.ACTION_SEND);

		// Specifies the recipients.
		email_app.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

		// Body of transfer
		email_app.putExtra(Intent.EXTRA_TEXT, message);

		// Subject
		email_app.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (!attachText2.isEmpty()) {
			File fileIn = new File(attachText2);
			if (fileIn.exists() && fileIn.isFile()) {
				Uri u;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					u = Uri.fromFile(fileIn);
				} else {
					u = FileProvider.getUriForFile(MJSDK.currentActivity, MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", fileIn);
				}
				email_app.putExtra(Intent.EXTRA_STREAM, u);
			}
		}

		email_app.setType("text/xml");
		email_app.setType("message/rfc822");

		startActivityChecked(MJSDK.currentActivity, Intent.createChooser(email_app, "Choose Email Client"));
	}

	public void mlWMA(final String email, final String subject, final String msg, final String[] attachTextArrays) {
		SdkBridge.mailWithMultiAttach(email, subject, msg, attachTextArrays);
	}

	/**
	 * Passes the request code and intent to PlayGameManager; without Play services nothing
	 * happens.
	 */
	public void oGCAR(int requestCode, int responseCode, Intent intent) {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance().onActivityResult(requestCode, intent);
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: onGameCenterActivityResult?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Tries a Play Games sign-in when Play services are available.
	 */
	public void oGCRs() {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance().trySignIn();
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: onGameCenterResume?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Only makes sure the manager exists.
	 */
	public void oGCSa() {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance();
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: onGameCenterStart?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Only makes sure the manager exists.
	 */
	public void oGCSp() {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance();
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: onGameCenterStop?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Forwards activity results to Facebook and handles Google login, gallery and crop results.
	 *
	 * @param requestCode Request code matching the prior activity launch.
	 * @param resultCode Result code returned by the called activity.
	 * @param data Intent containing result data.
	 */

	public void oMJAR(int requestCode, int resultCode, Intent data) {
		try {
			// Every activity result goes to Facebook first, so Facebook login and share results
			// reach their callbacks whatever the request code.
			if (MJSDK.getIsUseF() && null != fbCallback) {
				fbCallback.onActivityResult(requestCode, resultCode, data);
			}
			switch (requestCode) {
				case 106: // Google login
					handleGoogleSignInResult(data);
					break;
				// The picked image's uri goes to startImageCrop. A cancelled pick has no data, and
				// the resulting exception is logged by the catch below.
				case 103: // Gallery
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						startImageCrop(data.getData());
					} else {
						startImageCrop(data.getData());
					}
					break;
				// rw and rh are 1, so the copy keeps the crop's size. It is saved as
				// mycrop_image.png in the external cache and its path is reported; with no crop
				// output nothing is reported.
				case 104: // Crop result

					File file = new File(cropImagePath);
					if (file.exists() && file.isFile()) {
						Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
						int rw = 1;
						int rh = 1;
						Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / rw, bitmap.getHeight() / rh, true);
						File cropFile = new File(MJSDK.currentActivity.getExternalCacheDir(), "mycrop_image.png");
						OutputStream ops = FacebookFilesBridge.fileOutputStreamCtor(cropFile);
						bitmap2.compress(Bitmap.CompressFormat.PNG, 100, ops);
						ops.flush();
						ops.close();
						notifyAlbumSelected(cropFile.getAbsolutePath());
					}
					break;
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: onAdpluginActivityResult?? ");
			e.printStackTrace();
		}
	}

	public void oMJRPR(int requestCode, String[] permission, int[] grantResults) {
		switch (requestCode) {
			// Only request 101 (the storage permission) is handled. A grant replays the pending
			// share with its image and resets the type.
			case 101:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (1 == app_share_type) {
						shareScreenshotOrText(app_share_text, app_share_image, app_share_pkgname, app_share_app_name);
						app_share_type = 0;
					} else if (2 == app_share_type) {
						shareImageOrText(app_share_text, app_share_image, app_share_pkgname, app_share_app_name);
						app_share_type = 0;
					}

				} else {
					// After a refusal, a rationale dialog appears when Android allows one; its
					// buttons go to WriteStoragePermissionListener and PendingActionClickListener.
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(MJSDK.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (showRationale) {
						new AlertDialog.Builder(MJSDK.currentActivity)
								.setMessage(R.string.storage_permissions_remind)
								.setPositiveButton("OK", new WriteStoragePermissionListener())
								.setNegativeButton("Cancel", new PendingActionClickListener(this))
								.create()
								.show();
					} else {
						// Share without the image when storage access was refused.
						if (1 == app_share_type) {
							shareScreenshotOrText(app_share_text, "", app_share_pkgname, app_share_app_name);
							app_share_type = 0;
						} else if (2 == app_share_type) {
							shareImageOrText(app_share_text, "", app_share_pkgname, app_share_app_name);
							app_share_type = 0;
						}

					}
				}
				break;
		}
	}

	/**
	 * Passes the data url of a browsable VIEW intent on to the game side.
	 *
	 * @param anIntent The new intent the activity received.
	 */
	public void oNIt(Intent anIntent) {
		if (anIntent != null) {

			if (anIntent.hasCategory(Intent.CATEGORY_BROWSABLE) && Intent.ACTION_VIEW.equals(anIntent.getAction())) {
				SdkBridge.notifyNewIntent(anIntent.getData().toString());
			}
		}
	}

	public void onLowMemory() {
		this.lowMemory = true;
	}

	public void onPause() {
		this.paused = true;
	}

	public void onResume() {
		this.paused = false;
	}

	/**
	 * Replaces the target: an existing newFile is deleted first. Returns 1 only when the rename
	 * succeeds; a missing source gives 0.
	 */
	public int reF(String strOldName, String strNewName) {
		boolean result = false;
		try {
			File oldFile = new File(strOldName);
			File newFile = new File(strNewName);

			if (oldFile.isFile() && oldFile.exists()) {
				if (newFile.exists())
					newFile.delete();
				result = oldFile.renameTo(newFile);
			}
		} catch (Exception e) {
		}

		return result ? 1 : 0;
	}

	public void rfNTm() {
		this.reportedFlag = true;
	}

	/**
	 * UrlPingThread requests the url on its own thread.
	 */
	public void rqImU(String path) {
		new UrlPingThread(path).start();
	}

	/**
	 * Asks for publish_actions; FacebookPublishPermissionCallback receives the answer through
	 * fbCallback.
	 */
	public void rqPshPs() {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			LoginManager.getInstance().logInWithPublishPermissions(MJSDK.currentActivity, Arrays.asList("publish_actions"));
			LoginManager.getInstance().registerCallback(fbCallback, new FacebookPublishPermissionCallback(this));
		}
	}

	/**
	 * AchievementUnlockTask runs on the manager's activity UI thread; without Play services or an
	 * activity nothing happens.
	 */
	public void rtAm(String achievementId) {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager manager = PlayGameManager.getInstance();
				Activity activity = manager.activity;
				if (activity != null) {
					activity.runOnUiThread(new AchievementUnlockTask(manager, achievementId));
				}
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: reportAchievement?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Same as rtAm, with the increment passed to AchievementIncrementTask.
	 */
	public void rtAmI(String achievementId, int inc) {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager manager = PlayGameManager.getInstance();
				Activity activity = manager.activity;
				if (activity != null) {
					activity.runOnUiThread(new AchievementIncrementTask(inc, manager, achievementId));
				}
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: reportAchievementIncrement?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Synchronizes GDPR consent status across monetization partners.
	 *
	 * @param partnersGrantor Consent flag chosen by the user.
	 */

	public void sAdnGRRt(boolean partnersGrantor) {
		// IABTCF_TCString is the IAB TCF key for the consent string in the default preferences; ""
		// when absent or without an activity.
		String tcsData = "";
		if (MJSDK.currentActivity != null) {
			tcsData = PreferenceManager.getDefaultSharedPreferences(MJSDK.currentActivity).getString("IABTCF_TCString", "");
		}

		// InMobi
		if (partnersGrantor) {
			// Each block starts with Class.forName, which throws when that SDK is not in the
			// build; the catch then skips only that network.
			try {

				Class.forName("com.inmobi.sdk.InMobiSdk");
				JSONObject consentObject = new JSONObject();
				consentObject.put("gdpr", "1");
				consentObject.put("gdpr_consent_available", true);
				if (!StringChecks.isEmpty(tcsData)) {
					consentObject.put("gdpr_consent", tcsData);
				}
				InMobiSdk.updateGDPRConsent(consentObject);
			} catch (Exception e) {

			}
		}

		// Fyber
		try {
			Class.forName("com.fyber.inneractive.sdk.external.InneractiveAdManager");
			InneractiveAdManager.setGdprConsent(partnersGrantor);
			if (!StringChecks.isEmpty(tcsData)) {
				InneractiveAdManager.setGdprConsentString(tcsData);
			}
		} catch (Exception e) {
		}

		// PubNative
		if (partnersGrantor) {
			try {
				Class.forName("net.pubnative.lite.sdk.HyBid");
				HyBid.getUserDataManager().grantConsent();
				if (!StringChecks.isEmpty(tcsData)) {
					HyBid.getUserDataManager().setIABGDPRConsentString(tcsData);
				} else {
					// With no TC string, "1" is sent as the consent string.
					HyBid.getUserDataManager().setIABGDPRConsentString("1");
				}
			} catch (Exception e) {
			}
		}

		// Amazon
		if (partnersGrantor) {
			try {
				Class.forName("com.amazon.device.ads.AdRegistration");
				// The CMP flavor follows the mediation in use; explicit consent is set only when
				// no TC string exists.
				if (Config.MEDIATION_MOPUB == AdsManager.getManT()) {
					AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.MOPUB_CMP);
				} else {
					AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.GOOGLE_CMP);
				}
				if (StringChecks.isEmpty(tcsData)) {
					AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
				}
			} catch (Exception e) {

			}
		}

		// Mintegral
		if (partnersGrantor) {
			try {
				Class.forName("com.mbridge.msdk.out.MBridgeSDKFactory");
				MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(MJSDK.currentActivity.getApplicationContext(), 1);
			} catch (Exception e) {

			}
		}

		// BidMachine
		if (partnersGrantor) {
			try {
				Class.forName("io.bidmachine.BidMachine");
				BidMachine.setSubjectToGDPR(Boolean.TRUE);
				if (!StringChecks.isEmpty(tcsData)) {
					BidMachine.setConsentConfig(true, tcsData);
				}
			} catch (Exception e) {

			}
		}

		// OpenWrap
		if (partnersGrantor) {
			try {
				Class.forName("com.pubmatic.sdk.common.OpenWrapSDK");
				OpenWrapSDK.setGDPREnabled(true);
				if (!StringChecks.isEmpty(tcsData)) {
					OpenWrapSDK.setGDPRConsent(tcsData);
				}
			} catch (Exception e) {

			}
		}

		// Vungle
		if (partnersGrantor) {
			try {
				Class.forName("com.vungle.warren.Vungle");
				Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "");
			} catch (Exception e) {

			}
		}

		// AdColony
		if (partnersGrantor) {
			try {

				AdColonyAppOptions options = AdColonyMediationAdapter.getAppOptions();
				options.setPrivacyFrameworkRequired("GDPR", true);
				options.setPrivacyConsentString("GDPR", "1");

			} catch (Exception e) {

			}
		}

		// AppLovin
		if (partnersGrantor) {
			try {
				Class.forName("com.applovin.sdk.AppLovinPrivacySettings");
				AppLovinPrivacySettings.setHasUserConsent(true, MJSDK.currentActivity);
			} catch (Exception e) {

			}
		}

		// Chartboost
		if (partnersGrantor) {
			try {
				Class.forName("com.chartboost.sdk.Chartboost");
				final GDPR gdpr = new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL);
				Chartboost.addDataUseConsent(MJSDK.currentActivity, gdpr);
			} catch (Exception e) {

			}
		}

		// Fyber
		if (partnersGrantor) {
			try {
				Class.forName("com.fyber.inneractive.sdk.external.InneractiveAdManager");
				InneractiveAdManager.setGdprConsent(true);
				if (!StringChecks.isEmpty(tcsData)) {
					InneractiveAdManager.setGdprConsentString(tcsData);
				}
			} catch (Exception e) {

			}
		}

		// InMobi mediation adapter
		if (partnersGrantor) {
			try {
				Class.forName("com.google.ads.mediation.inmobi.InMobiConsent");
				Class.forName("com.inmobi.sdk.InMobiSdk");
				JSONObject consentObject = new JSONObject();
				try {
					consentObject.put("gdpr_consent_available", true);
					consentObject.put("gdpr", "1");
					if (!StringChecks.isEmpty(tcsData)) {
						consentObject.put("gdpr_consent", tcsData);
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				InMobiConsent.updateGDPRConsent(consentObject);
			} catch (Exception e) {

			}
		}

		// IronSource
		if (partnersGrantor) {
			try {
				Class.forName("com.ironsource.mediationsdk.IronSource");
				IronSource.setConsent(true);
			} catch (Exception e) {

			}
		}
		// Tapjoy
		if (partnersGrantor) {
			try {
				Class.forName("com.tapjoy.TJPrivacyPolicy");
				TJPrivacyPolicy privacyPolicy = Tapjoy.getPrivacyPolicy();
				privacyPolicy.setSubjectToGDPR(true);
				privacyPolicy.setUserConsent("1");
			} catch (Exception e) {

			}
		}

		// Unity Ads
		if (partnersGrantor) {
			try {
				Class.forName("com.unity3d.ads.metadata.MetaData");
				MetaData gdprMetaData = new MetaData(MJSDK.currentActivity);
				gdprMetaData.set("gdpr.consent", Boolean.TRUE);
				gdprMetaData.commit();
			} catch (Exception e) {

			}
		}
		// Pangle
		if (partnersGrantor) {
			try {
				Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
				TTAdSdk.getAdManager().setGdpr(1);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Only with the OGRDg option: 0 means refused, any other value granted.
	 */
	public void sGRRlt(final int selectOp) {
		if (MJSDK.getIsUseOGRDg()) {
			postGdprConsent(selectOp == 0 ? Boolean.FALSE : Boolean.TRUE);
		}
	}

	/**
	 * A missing source file returns at once. Otherwise the image is saved under a timestamp name,
	 * e.g. "1700000000000.png": below Q copied to DCIM/Camera and registered in MediaStore through
	 * its DATA path.
	 */
	public void sIgTPhAm(String imagePath) {
		File f = new File(imagePath);
		if (!f.exists() || !f.isFile()) {
			return;
		}
		Bitmap image = BitmapFactory.decodeFile(imagePath);
		// From Q the media store takes no DATA path: the image is saved through it as the shares do.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				saveBitmapToGallery(image, System.currentTimeMillis() + ".png", Bitmap.CompressFormat.PNG);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// Below Android 10 the image is written to DCIM/Camera, which is created if missing.
		File filesDir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + "Camera");
		if (!filesDir.exists())
			filesDir.mkdir();
		File avaterFile = new File(filesDir, System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = FacebookFilesBridge.fileOutputStreamCtor(avaterFile);
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		imagePath = avaterFile.getAbsolutePath();
		Context context = MJSDK.currentActivity;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.MediaColumns.DATA, imagePath);
		// Registering the file path makes the image show up in the gallery.
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Drops the player reference; itLlV creates a new one.
	 */
	public void sPrN() {
		videoPlayer = null;
	}

	/**
	 * Opens the store page of packName through DeviceInfo.MJOpSo; errors are logged.
	 */
	public void sRaAp(String packName, String str) {
		try {
			DeviceInfo.MJOpSo(packName);

		} catch (Exception e) {
			LogUtil.logDebug("Exception: showRateApp?? ");
			e.printStackTrace();
		}
	}

	public void sRaApN() {
		requestInAppReview();
	}

	/**
	 * Adds the Google Play link of app_pkgname to the text.
	 */
	public void saA(String msg, String image, String app_pkgname, String app_name) {
		shareScreenshotOrText(msg, image, app_pkgname, app_name);
	}

	/**
	 * Shares without the Play link.
	 */
	public void saAAU(String msg, String image, String app_pkgname, String app_name) {
		shareImageOrText(msg, image, app_pkgname, app_name);
	}

	/**
	 * Shares straight to a Facebook app when one is found, else through the chooser.
	 */
	public void saAF(String msg, String image, String app_pkgname, String app_name) {
		shareToApp("Facebook", msg, image, app_pkgname, app_name);
	}

	public void saAI(String msg, String image, String app_pkgname, String app_name) {
		shareToApp("Instagram", msg, image, app_pkgname, app_name);
	}

	public void saAT(String msg, String image, String app_pkgname, String app_name) {
		shareToApp("Twitter", msg, image, app_pkgname, app_name);
	}

	/**
	 * ScoreSubmitTask runs on the handler thread, unlike the achievements, which run on the UI
	 * thread.
	 */
	public void sbScTC(int score, String category) {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager manager = PlayGameManager.getInstance();
				if (manager.activity != null) {
					TaskExecutor.instance.postToHandlerThread(new ScoreSubmitTask(score, manager, category));
				}
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: submitScoreToCatagory?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Below Android 10, without the storage permission only the request (code 102) is made and no
	 * picker opens, so the caller must call again; from 10 on the picker needs no permission. The
	 * picker result returns as code 103 to oMJAR.
	 */
	public void sctFAm() {
		int permissionCheck = ContextCompat.checkSelfPermission(MJSDK.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(MJSDK.currentActivity,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					102);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResultChecked(MJSDK.currentActivity, intent, 103);
		}
	}

	/**
	 * ACTION_SENDTO with a mailto uri limits the choice to mail apps; extraText becomes the body.
	 */
	public void sdMaU(String email, String subject, String defaultText, String extraText) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setData(Uri.parse("mailto:" + email));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, extraText);
			startActivityChecked(MJSDK.currentActivity, emailIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads and resets the ANR count, so each count is returned and reported only once;
	 * "tga_ANR_check_exit" is logged when it was above 0.
	 */
	public int sdShArDg() {
		int anrCount = DeviceInfo.getSPI("userinfo_local", "anrChecked");
		DeviceInfo.setSPI("userinfo_local", "anrChecked", 0);
		if (anrCount > 0) {
			MJSDK.TGE("tga_ANR_check_exit", "");
		}
		return anrCount;
	}

	/**
	 * Shows the achievements UI when Play services are available.
	 */
	public void shAm() {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance().showAchievements();
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: showAchievements?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Shows the leaderboards UI when Play services are available.
	 */
	public void shGC() {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance().showLeaderboards();
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: showGameCenter?? ");
			e.printStackTrace();
		}
	}

	/**
	 * Shows all leaderboards when Play services are available.
	 */
	public void shLb(String category) {
		try {
			if (SdkBridge.isGooglePlayServicesAvailable2()) {
				PlayGameManager.getInstance().showLeaderboards();
			}
		} catch (Exception e) {
			LogUtil.logDebug("Exception: showLeaderboard?? ");
			e.printStackTrace();
		}
	}

	/**
	 * VideoActivity plays the local video at the size stored by itLlV.
	 */
	public void swLV() {
		if (isVideoEnabled) {
			Intent intent = new Intent(MJSDK.currentActivity.getApplicationContext(), VideoActivity.class);
			intent.putExtra("LocalVideo", true);
			intent.putExtra("videowidth", videoWidth);
			intent.putExtra("videoheight", videoHeight);
			SdkBridge.startActivityChecked(MJSDK.currentActivity, intent);

		}
	}

	/**
	 * Reports a new intent url to the Unity side; Cocos gets no callback.
	 *
	 * @param url The url to send to the callback interface.
	 */

	public static void notifyNewIntent(final String url) {
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			switch (MJSDK.callType) {
				// Cocos gets nothing, but the timing report below still runs.
				case Config.CALLTYPE_CALLBYCOCOS2DX:

					break;
				case Config.CALLTYPE_CALLBYUNITY: {
					final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
					if (callbackUnity != null) {
						callbackUnity.onNewIntentCallback(url);
					} else {
						LogUtil.logError("MJSDK.callbackUnity == null");
					}
				}
				break;
				default:
					LogUtil.logError("NO CALL TYPE");
					break;
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "onNewIntentCallback");
		});
	}

	/**
	 * Writes the supplied Facebook display name into the helper object.
	 *
	 * @param helper   Instance providing the mutable target state.
	 * @param userName Display name emitted by the Facebook SDK.
	 */
	public static void setFacebookUserName(SdkBridge helper, String userName) {
		// Called by FacebookProfileCallback with the /me name.
		helper.facebookUserName = userName;
	}

	/**
	 * Updates the helper with the Facebook identifier retrieved from the profile.
	 *
	 * @param helper   Instance providing the mutable target state.
	 * @param userId   Identifier returned by the Facebook SDK.
	 */
	public static void setFacebookUserId(SdkBridge helper, String userId) {
		helper.facebookUserId = userId;
	}

	/**
	 * Reports a failed Facebook login.
	 *
	 * @param helper Instance performing the callback.
	 */
	public static void notifyLoginFailedFromUi(SdkBridge helper) {
		notifyFacebookLoginFailed();
	}

	/**
	 * Reports that the Facebook friends could not be fetched.
	 *
	 * @param helper Instance performing the callback.
	 */
	public static void notifyFriendsFailedFromUi(SdkBridge helper) {
		notifyFacebookFriendsFailed();
	}

	/**
	 * Reports the selected album image path to the game side.
	 */
	public static void notifyAlbumSelected(final String eventTag) {
		// eventTag is the saved crop's file path from oMJAR.
		TaskExecutor.instance.postToHandlerThread(() -> {
			final long diagnosticsTimestamp = System.currentTimeMillis();
			if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
				CallBackInterfaceForCocos.nativeSelectAlbumSuccess(eventTag);
			} else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
				final CallBackInterfaceForUnity callbackUnity = MJSDK.callbackUnity;
				if (callbackUnity != null) {
					callbackUnity.onSelectAlbumSuccessListener(eventTag);
				} else {
					LogUtil.logError("MJSDK.callbackUnity == null");
				}
			} else {
				LogUtil.logError("NO CALL TYPE");
			}
			ThirdPartyTracker.tgFiTCBPE(diagnosticsTimestamp, "selectAlbumSuccessCallback");
		});
	}

	/**
	 * Reads the total device RAM exposed through /proc/meminfo.
	 *
	 * @return Total memory value expressed in megabytes.
	 */

	public static long readTotalMemoryMb() {
		BufferedReader localBufferedReader = null;
		String str = null;

		try {
			// Only the first line of /proc/meminfo is read, which holds MemTotal.
			localBufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			str = localBufferedReader.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// For "MemTotal:  3891200 kB" the text between ':' and the first 'k' is "  3891200 ",
		// giving 3891200 / 1024 = 3800 MB. A failed read leaves str null, and this line then
		// throws NullPointerException to the caller.
		int initIndex = str.indexOf(':');
		int endIndex = str.indexOf('k');
		str = str.substring(initIndex + 1, endIndex);
		return Long.parseLong(str.trim()) / 1024;
	}

	/**
	 * Passes the advertising id to the native layer once KeyValueStore is ready, retrying every second.
	 *
	 * @param aId Advertising identifier.
	 */

	public final void setCountryFromIp(final String aId) {
		if (KeyValueStore.getInstance().ready) {
			// sTGUIA encrypts the id and sets it as the ThinkingData "idfa" property.
			sTGUIA(aId);
		} else {
			TaskExecutor.instance.postToHandlerThreadDelayed(
					() -> syncAdvertisingId(aId),
					1000L
			);
		}
	}

	/**
	 * Reports a successful Facebook login.
	 *
	 * @param helper Instance performing the callback.
	 */
	public static void notifyLoginSuccessFromUi(SdkBridge helper) {
		notifyFacebookLoginSuccess();
	}

	/**
	 * Retrieves the Facebook profile for the currently authenticated account.
	 *
	 * @param helper Instance performing the callback.
	 */
	public static void fetchFacebookProfile(SdkBridge helper) {
		if (MJSDK.getIsUseF() && ThirdPartyTracker.getIsFIS()) {
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, new FacebookProfileCallback(helper)).executeAsync();
		}
	}

	/**
	 * Notifies the game side that a list of Facebook friends has been received.
	 *
	 * @param helper Instance performing the callback.
	 * @param data   Serialized friend list delivered by Facebook.
	 */
	public static void notifyFriendsFromUi(SdkBridge helper, String data) {
		notifyFacebookFriends(data);
	}

	/**
	 * Initializes native services once the backing store is ready, retrying every second.
	 *
	 * @param tgMAId Main ThinkingData app id.
	 * @param tgRAId Secondary ThinkingData app id.
	 */

	public final void loginAndSync(String tgMAId, String tgRAId) {
		if (KeyValueStore.getInstance().ready) {
			// Logs the first-login and login events.
			nIOs(tgMAId, tgRAId);

			SettingsManager.getInstance().initSet();

			// TimeCheckThread polls ntjsnIlRrr until the install referrer is known.
			TimeCheckThread mjOnline = new TimeCheckThread();
			mjOnline.start();
			ThirdPartyTracker.getInstance().rfiEBt();
		} else {
			TaskExecutor.instance.postToHandlerThreadDelayed(
					() -> loginAndSyncDeferred(tgMAId, tgRAId),
					1000L
			);
		}
	}

	/**
	 * Shares text or an image through the system chooser.
	 *
	 * @param msg         Message text.
	 * @param image       Path of the image file, empty for text only.
	 * @param app_pkgname Package name kept for a retry.
	 * @param imageName   File name (without extension) of the shared copy.
	 */

	public final void shareImageOrText(String msg, String image, String app_pkgname, String imageName) {
		if (null == MJSDK.currentActivity) {
			return;
		}

		try {

			Intent share = new Intent(Intent.ACTION_SEND);
			// A null or empty image shares text only.
			if (null != image && !image.equals("")) {
				File file = new File(image);
				if (file.exists() && file.isFile()) {

					Bitmap bitmap = BitmapFactory.decodeFile(image);
					// Division by 1 keeps the size; the copy is what gets saved.
					Bitmap newBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 1, bitmap.getHeight() / 1, true);

					String gImageName = imageName + ".png";
					Uri uri;
					// Below Android 10 the copy goes to the screenshoot folder of external
					// storage, which needs the storage permission; a write failure lands in the
					// catch.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						File f1 = Environment.getExternalStorageDirectory();
						File file1 = new File(f1.getAbsolutePath() + "/screenshoot/" );
						file1.mkdirs();
						File file2 = new File(file1, gImageName);
						OutputStream out = FacebookFilesBridge.fileOutputStreamCtor(file2);
						newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							uri = Uri.fromFile(file2);
						} else {
							uri = FileProvider.getUriForFile(MJSDK.currentActivity, MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", file2);
						}
					} else {
						// From Android 10 MediaStore stores the copy, which needs no permission.
						uri = saveBitmapToGallery(newBmp, gImageName, Bitmap.CompressFormat.PNG);
					}
					share.setType("image/png");
					share.putExtra(Intent.EXTRA_STREAM, uri);
				}
			} else {
				share.setType("text/plain");
			}

			share.putExtra(Intent.EXTRA_TEXT, msg);
			// NEW_TASK lets the chooser start even when the context is not the front activity.
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityChecked(MJSDK.currentActivity, Intent.createChooser(share, "Share"));

		} catch (Exception ex) {
			ex.printStackTrace();
			// Kept so the share can be retried after the storage permission result.
			app_share_type = 2;
			app_share_text = msg;
			app_share_image = image;
			app_share_pkgname = app_pkgname;
			app_share_app_name = imageName;
		}
	}

	/**
	 * Schedules notification-launch telemetry handling.
	 */

	public static void submitMessageNotification() {
		if (null == MJSDK.currentActivity) {
			return;
		}
		TaskExecutor.instance.postToHandlerThread(() -> {
			try {
				JSONObject jsonObject = new JSONObject();
				// The set-once call records message 0 the first time only; a notification launch
				// then adds 1 to it.
				jsonObject.put("message", 0);
				ThirdPartyTracker.setTGUPO(jsonObject.toString());

				Intent item = MJSDK.currentActivity.getIntent();
				if (null != item && null != item.getBundleExtra("params_notify")) {
					Calendar calendar = Calendar.getInstance();
					// Minutes since midnight, e.g. 14:30 gives 870.
					long timeLogin = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
					if (MJSDK.getIsUseTG() && ThirdPartyTracker.iTGESVD()) {
						JSONObject dataObject = new JSONObject();
						dataObject.put("message_login", timeLogin);
						MJSDK.TGE("gga_message", dataObject.toString());
					}
					jsonObject.put("message", 1);
					ThirdPartyTracker.addTGUP(jsonObject.toString());
				}
			} catch (Exception e) {

			}
		});
	}

	/**
	 * Shares text or an image plus the Google Play link of the given package through the system chooser.
	 *
	 * @param msg         Message text.
	 * @param image       Path of the image file, empty for text only.
	 * @param app_pkgname Package name used in the Google Play link.
	 * @param imageName   File name (without extension) of the shared copy.
	 */

	public final void shareScreenshotOrText(String msg, String image, String app_pkgname, String imageName) {
		if (null == MJSDK.currentActivity) {
			return;
		}

		try {

			Intent share = new Intent(Intent.ACTION_SEND);
			if (null != image && !image.equals("")) {
				File file = new File(image);
				if (file.exists() && file.isFile()) {

					Bitmap bitmap = BitmapFactory.decodeFile(image);
					Bitmap newBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 1, bitmap.getHeight() / 1, true);

					String gImageName = imageName + ".png";
					Uri uri;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
						File f1 = Environment.getExternalStorageDirectory();
						File file1 = new File(f1.getAbsolutePath() + "/screenshoot/" );
						file1.mkdirs();
						File file2 = new File(file1, gImageName);
						OutputStream out = FacebookFilesBridge.fileOutputStreamCtor(file2);
						newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							uri = Uri.fromFile(file2);
						} else {
							uri = FileProvider.getUriForFile(MJSDK.currentActivity, MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", file2);
						}
					} else {
						uri = saveBitmapToGallery(newBmp, gImageName, Bitmap.CompressFormat.PNG);
					}
					share.setType("image/png");
					share.putExtra(Intent.EXTRA_STREAM, uri);
				}
			} else {
				share.setType("text/plain");
			}

			share.putExtra(Intent.EXTRA_TEXT, msg + String.format("https://play.google.com/store/apps/details?id=%s", app_pkgname));

			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityChecked(MJSDK.currentActivity, Intent.createChooser(share, "Share"));

		} catch (Exception ex) {
			ex.printStackTrace();
			// Kept so the share can be retried after the storage permission result.
			app_share_type = 1;
			app_share_text = msg;
			app_share_image = image;
			app_share_pkgname = app_pkgname;
			app_share_app_name = imageName;
		}
	}

	/**
	 * Fetches the country from the given urls, trying the next one on failure up to 10 times.
	 *
	 * @param catpls Candidate urls.
	 * @param loopId Index of the url to try.
	 */

	public static void fetchCountryByIp(String[] catpls, int loopId) {
		HttpURLConnection connection = null;
		try {
			// Past the end of the list the index goes back to 0: with urls A, B, C, loopId 3 and
			// higher all use A.
			int urlIndex = loopId >= catpls.length ? 0 : loopId;
			URL mURL = new URL(catpls[urlIndex]);
			connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(mURL.openConnection());
			connection.connect();
			StringBuilder result = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(FacebookNetworkBridge.urlConnectionGetInputStream(connection)));
			String line;
			while (null != (line = rd.readLine())) {
				result.append(line);
			}
			rd.close();
			line = result.toString();

			// A reply that nFCBIPFS rejects ends the lookup without a retry, and fetchHours keeps
			// its earlier value.
			if (SdkBridge.nFCBIPFS(line)) {
				getInstance().fetchHours = 1L;
				LogUtil.logDebug("get fetchCountryByIP success!" + line);
				CountryFetchCallback.instance.onCountryFetched(getInstance().countryCode);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.logError("get fetchCountryByIP failed!");
			getInstance().ipFetchFailures++;
			// The failure count equals the list length once, e.g. after A, B and C fail, and only
			// then is "" reported to CountryFetchCallback.
			if (catpls.length == getInstance().ipFetchFailures) {
				CountryFetchCallback.instance.onCountryFetched("");
			}

			// Up to ten failed attempts in all, each one recursing on the same pool thread, so the
			// call depth stays at ten or less.
			if (getInstance().ipFetchFailures < 10) {
				fetchCountryByIp(catpls, loopId + 1);
			} else {
				getInstance().fetchHours = 0L;
			}

		} finally {
			if (connection != null) {
				FacebookNetworkBridge.httpUrlConnectionDisconnect(connection);
			}
		}
	}

	/**
	 * Reads the launch parameters of the current intent and passes the page name to the native layer.
	 */
	public static void readLaunchParams() {
		if (null == MJSDK.currentActivity) {
			return;
		}
		TaskExecutor.instance.postToHandlerThread(() -> {
			try {
				Intent item = MJSDK.currentActivity.getIntent();
				if (null != item) {
					// Only a "params_l" bundle leads to a report; its "pg_n" page name is logged
					// as tga_launch through nSLE.
					Bundle lparam = item.getBundleExtra("params_l");
					if (null != lparam) {
						SdkBridge.nSLE(lparam.getString("pg_n"));
					}
				}
			} catch (Exception e) {

			}
		});
	}

	/**
	 * Returns the available memory.
	 *
	 * @return Available memory expressed in megabytes.
	 */

	public static long readAvailableMemoryMb(Context context) {
		if (null == context)
			return 0;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes: 2147483648 gives 2048 MB.
		long availMem = memoryInfo.availMem / 1024 / 1024;
		return availMem;
	}

	/**
	 * Initializes the Facebook SDK on the handler thread when Facebook is enabled.
	 *
	 * @param activity Host activity.
	 */

	public final void initFacebookSdk(Activity activity) {
		if (MJSDK.getIsUseF()) {
			// setupFacebook runs on the handler thread, so initFacebookAndRefresh's delayed
			// refresh runs after it.
			TaskExecutor.instance.postToHandlerThread(() -> {
				setupFacebook(activity, MJSDK.getIsUseFa());
			});
		}
	}

	/**
	 * Resolves the Google sign-in result, caches profile information and notifies the game side.
	 *
	 * @param data Intent returned by the sign-in activity.
	 */

	public static void handleGoogleSignInResult(Intent data) {

		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		try {
			// getResult throws ApiException for a failed or cancelled sign-in, which reports
			// failure.
			GoogleSignInAccount account = task.getResult(ApiException.class);
			googleUserId = account.getId();
			String email = account.getEmail();
			googleUserName = account.getDisplayName();
			// The profile JSON goes to ThinkingData on a pool thread; the login callback does not
			// wait for it.
			TaskExecutor.getInstance().executeInThreadPool(() -> {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("id", googleUserId);
					jsonObject.put("name", googleUserName);
					jsonObject.put("email", email);
					ThirdPartyTracker.sTaGgUP(jsonObject.toString());
				} catch (Exception e) {

				}
			});
			notifyGoogleLoginSuccess();
		} catch (ApiException e) {
			LogUtil.logError("google login failed:" + e.getMessage());
			e.printStackTrace();
			notifyGoogleLoginFailed();

		}
	}

	/**
	 * Starts the Android crop intent to refine the selected image.
	 *
	 * @param source Photo picked from the gallery.
	 */

	public final void startImageCrop(Uri source) {
		// The old crop file is deleted and recreated so the crop writes into an empty file, and
		// its path is stored for the 104 result.
		File cropFile = new File(MJSDK.currentActivity.getExternalCacheDir(), "crop_image.png");

		try {
			if (cropFile.exists()) {
				cropFile.delete();
			}
			cropFile.createNewFile();
			cropImagePath = cropFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri cropPhotoPath = Uri.fromFile(cropFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(source, "image/*");
		// Equal aspect values ask for a square crop written to the file, not returned as data.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPhotoPath);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 返回格式
		intent.putExtra("noFaceDetection", true);
		startActivityForResultChecked(MJSDK.currentActivity, intent, 104);
	}

	/**
	 * Saves a bitmap to the gallery through MediaStore.
	 *
	 * @param bitmap   The bitmap to save.
	 * @param fileName Display name of the image (e.g. "image.png").
	 * @param format   The compress format.
	 * @return Uri of the saved image.
	 */
	public static Uri saveBitmapToGallery(Bitmap bitmap,String fileName, Bitmap.CompressFormat format) throws Exception {

		// The MIME type stays image/png whatever format is passed. A failed insert or write throws
		// to the caller (a failed write first removes its entry), and the share methods then store
		// the share for a retry.
		ContentValues  values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		String path = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			// Below Android 10 the path ends with "/screenshoot/", so DATA becomes that folder
			// plus fileName.
			File directory = Environment.getExternalStorageDirectory();
			path = directory.getAbsolutePath() + "/screenshoot/" ;
		} else {
			// From Android 10 the image goes under Pictures through RELATIVE_PATH.
			path = Environment.DIRECTORY_PICTURES;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Images.Media.RELATIVE_PATH, path);
		} else {
			File pictureFile= new File(path);
			if (!pictureFile.exists()) {
				pictureFile.mkdir();
			}
			values.put(MediaStore.Images.Media.DATA, path+fileName);
		}
		ContentResolver contentResolver =  MJSDK.currentActivity.getContentResolver();
		Uri  saveUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream outputStream = contentResolver.openOutputStream(saveUri)) {
			bitmap.compress(format,100,outputStream);
			outputStream.flush();
		} catch (Exception e) {
			contentResolver.delete(saveUri, null, null);
			throw e;
		}
		return saveUri;
	}

	/**
	 * Shares text or an image directly to the first app whose package or activity name contains the given name.
	 * Falls back to the system chooser when no such app is found.
	 *
	 * @param app_name    Application name to filter by.
	 * @param msg         Message text.
	 * @param image       Path of the image file, empty for text only.
	 * @param app_pkgname Package name used in the Google Play link.
	 * @param imageName   File name (without extension) of the shared copy.
	 */

	public final void shareToApp(String app_name, String msg, String image, String app_pkgname, String imageName) {
		if (null == MJSDK.currentActivity) {
			return;
		}
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			// Lists the activities that accept a PNG share; the first one whose package or class
			// name contains app_name as given, in lower case or in upper case, is used.
			List<ResolveInfo> resInfoList = MJSDK.currentActivity.getPackageManager().queryIntentActivities(share, 0);
			List<Intent> targetShareIntents = new ArrayList<Intent>();
			for (ResolveInfo info : resInfoList) {
				Intent inApp = new Intent(Intent.ACTION_SEND);
				inApp.setType("image/png");
				ActivityInfo fCAI = info.activityInfo;
				// "Facebook" matches "com.facebook.katana" through its lower-case form.
				if (fCAI.packageName.contains(app_name) || fCAI.name.contains(app_name) || fCAI.packageName.contains(app_name.toLowerCase()) || fCAI.name.contains(app_name.toLowerCase()) || fCAI.packageName.contains(app_name.toUpperCase()) || fCAI.name.contains(app_name.toUpperCase())) {
					if (null != image && !image.equals("")) {
						// Unlike the other shares, this always writes the copy to the screenshoot
						// folder, with no Android 10 branch.
						Bitmap bitmap = BitmapFactory.decodeFile(image);

						Bitmap newBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 1, bitmap.getHeight() / 1, true);
						File f1 = Environment.getExternalStorageDirectory();
						File file1 = new File(f1.getAbsolutePath() + "/screenshoot/");
						file1.mkdirs();
						String filename = imageName + ".png";
						File file = new File(file1, filename);
						OutputStream out = FacebookFilesBridge.fileOutputStreamCtor(file);
						newBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();

						if (file.exists() && file.isFile()) {
							Uri uri;
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
								uri = Uri.fromFile(file);
							} else {
								uri = FileProvider.getUriForFile(MJSDK.currentActivity, MJSDK.currentActivity.getApplicationContext().getPackageName() + ".fileprovider", file);
							}
							inApp.setType("image/png");
							inApp.putExtra(Intent.EXTRA_STREAM, uri);
						}
					} else {
						inApp.setType("text/plain");
					}

					targetShareIntents.add(inApp);
					// The package is set so the chooser opens only that app.
					inApp.setPackage(fCAI.packageName);
					inApp.putExtra(Intent.EXTRA_TEXT, msg + String.format("https://play.google.com/store/apps/details?id=%s", app_pkgname));
					inApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityChecked(MJSDK.currentActivity, Intent.createChooser(inApp, "Share"));
					break;
				}
			}
			// No matching app, or any exception, falls back to the general share with the Play
			// link.
			if (targetShareIntents.isEmpty()) {
				shareScreenshotOrText(msg, image, app_pkgname, imageName);
			}
			return;
		} catch (Exception ex) {
			shareScreenshotOrText(msg, image, app_pkgname, imageName);
		}

	}

	/**
	 * The native initialization: hands over the TG ids and, once per process, starts what nothing
	 * in Java starts, each module behind its MJSDK flag. Hidden values come from nativeSetting;
	 * esc (addESC) is read by nothing.
	 */
	public static void initNative(Context context, String tjAK, String tgMAId, String tgRAId, String esc, String nativeConfig, int isAmaP) {
		// The ids are stored before the started check, so a later load still updates them.
		ThirdPartyTracker.setTgMAId(tgMAId);
		ThirdPartyTracker.setTgRAId(tgRAId);
		if (getInstance().nativeStarted) {
			return;
		}
		// The flag is set before the work, so a second call returns at once even while the first
		// is still running.
		getInstance().nativeStarted = true;
		// ThinkingData first, so that every later report finds its instances.
		if (MJSDK.getIsUseTG()) {
			iTG(nativeSetting("mjsdk.tg.url"), tgMAId, tgRAId);
		}
		// The ads run the consent flow that ckNITjFi waits on.
		AdsManager.mjitMan(AdsManager.getManT());
		// Billing is set up only for the Google Play build.
		if (isAmaP == 0) {
			PurchaseManager.initBilling(nativeConfig);
		}
		iOSK();
		// With no urls set there is no lookup: the country source is the locale (fetch hours 0).
		String countryUrls = nativeSetting("mjsdk.country.urls");
		if (countryUrls.isEmpty()) {
			setFhC(0L);
		} else {
			fhCBIPFS(countryUrls, 0);
		}
		// With time urls set, both time calls run at once: 0 for the single read, 1 for the sync.
		String timeUrls = nativeSetting("mjsdk.time.urls");
		if (!timeUrls.isEmpty()) {
			ryClMhdS(timeUrls, nativeSetting("mjsdk.time.cnurl"), 0, 0);
			ryClMhdS(timeUrls, nativeSetting("mjsdk.time.cnurl"), 0, 1);
		}
		// The install referrer lookup runs only when enabled; otherwise ntjsnIlRrr answers true at
		// once.
		if (MJSDK.getIsUseIn()) {
			snIlRrr();
		}
		chSLE();
		chSNLE();
		// The main Firebase app before StartupTask's live Firebase, which follows 5 s later.
		FirebaseBridge.iFiND();
		if (MJSDK.getIsUseF()) {
			iFbAGN();
		}
		// A positive wait starts InitWaitThread with that many seconds; otherwise StartupTask runs
		// at once.
		int startWait = settingInt("mjsdk.start.wait");
		if (startWait > 0) {
			thISDK(startWait);
		} else {
			iSDK();
		}
		if (MJSDK.getIsUsePPS()) {
			pyShe();
		}
		// The settings download runs only when a url is set, decrypted with the mjsdk.aii.key
		// setting.
		String aiiUrl = nativeSetting("mjsdk.aii.url");
		if (!aiiUrl.isEmpty()) {
			sAII(0, aiiUrl, nativeSetting("mjsdk.aii.key"));
		}
	}

	/**
	 * Settings of the native side, loaded once by nativeSetting; null before.
	 */
	public static Properties nativeSettings = null;

	/**
	 * A value the native library held hidden: the system property of that name, else the asset
	 * mjsdk.properties (read once through MJSDK.currentActivity), else "".
	 */
	public static synchronized String nativeSetting(String key) {
		// A system property wins every time and is not cached.
		String value = System.getProperty(key);
		if (value != null) {
			return value.trim();
		}
		// The asset is read once; a failed read still stores an empty set, so it is not read
		// again. Without an activity nothing is stored, "" is returned, and the next call tries
		// again.
		if (nativeSettings == null && MJSDK.currentActivity != null) {
			Properties settings = new Properties();
			try (InputStream in = MJSDK.currentActivity.getAssets().open("mjsdk.properties")) {
				settings.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			nativeSettings = settings;
		}
		return nativeSettings == null ? "" : nativeSettings.getProperty(key, "").trim();
	}

	/**
	 * A whole-number setting; 0 when absent or not a number.
	 */
	private static int settingInt(String key) {
		try {
			// "30" gives 30; "" or "abc" throws NumberFormatException and gives 0.
			return Integer.parseInt(nativeSetting(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * JSON text from key and value pairs, for the reports below and AdsManager's ad health reports.
	 */
	static String json(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			// Reads pairs; an odd last key is dropped: json("a", 1, "b") gives {"a":1}. A null
			// value leaves its key out.
			for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Firebase analytics consent from the stored GDPR answer (AdsManager.GDPR_*): 0 while none is stored,
	 * 1 for granted or outside the EEA, 2 otherwise. GDPR types without a consent flow give 1.
	 */
	public static int ckNITjFi() {
		if (MJSDK.getGDPRType() != Config.GDPR_DEFAULT && MJSDK.getGDPRType() != Config.GDPR_FUNDING_CHOICE) {
			return 1;
		}
		int status = DeviceInfo.getSPI(getInstance().gUILFN(), "gdprStatus");
		if (status == AdsManager.GDPR_NOT_SET) {
			return 0;
		}
		// Stored GRANT or NOT_EEA gives 1; any other stored answer, e.g. a refusal, gives 2.
		return status == AdsManager.GDPR_GRANT || status == AdsManager.GDPR_NOT_EEA ? 1 : 2;
	}

	/**
	 * The game's current level, as a ThinkingData user property.
	 */
	public static void coCPL(int value) {
		ThirdPartyTracker.setTGUP(json("tga_current_level", value));
	}

	public static void dFhFiCgS(String payload) {
		// Logs the payload as event tga_firebase_config.
		MJSDK.TGE("tga_firebase_config", json("payload", payload));
	}

	public static String gEtDeTeSFRV() {
		// Returns the setting as text, "" when it is unset.
		return nativeSetting("mjsdk.game.etdetesfrv");
	}

	/**
	 * Stores KeyValueStore opens besides the three it names itself: the gUILFN store.
	 */
	public static String gFNsL() {
		return getInstance().gUILFN();
	}

	public static String gMJSDVN() {
		return "v2.6.9.8";
	}

	public static String gMbI() {
		return "";
	}

	/**
	 * MMKV crypt key; null (no encryption) when the setting is empty.
	 */
	public static String gMvCKy() {
		String key = nativeSetting("mjsdk.store.key");
		return key.isEmpty() ? null : key;
	}

	/**
	 * Seconds after which InitWaitThread may start before its limit; 0 for none.
	 */
	public static int gSAs() {
		return settingInt("mjsdk.start.after");
	}

	/**
	 * Whether the (lower-case) model contains an entry of the ANR device list; no list, no match.
	 */
	public static boolean iAnGp(String model) {
		// Setting "moto,redmi" with model "moto e6" gives true; empty entries are skipped, and the
		// list is lower-cased to match.
		for (String device : nativeSetting("mjsdk.anr.devices").toLowerCase(Locale.US).split(",")) {
			if (!device.trim().isEmpty() && model.contains(device.trim())) {
				return true;
			}
		}
		return false;
	}

	public static void nAfDLE(String token) {
		// Logs the AppsFlyer deep link token as tga_deeplink.
		MJSDK.TGE("tga_deeplink", json("source", "appsflyer", "token", token));
	}

	/**
	 * Sets the checked country and the new-user flag as Firebase user properties, which remote
	 * config tests can target.
	 */
	public static void nCkFiT(String page) {
		ThirdPartyTracker.fiSUP("mt_country", page);
		ThirdPartyTracker.fiSUP("mt_new_user", String.valueOf(MJSDK.getIsNeUr()));
	}

	/**
	 * Accepts a reply holding a two-letter country code, as plain text or as JSON under
	 * countryCode, country_code or country, and sets it through setNC.
	 */
	public static boolean nFCBIPFS(String response) {
		// "us\n" is not JSON, trims to "us" and becomes "US". {"countryCode":"de"} becomes "DE".
		// JSON without those keys gives "" and false; "USA" gives false.
		String country = response == null ? "" : response.trim();
		try {
			JSONObject reply = new JSONObject(country);
			country = reply.optString("countryCode", reply.optString("country_code", reply.optString("country")));
		} catch (JSONException e) {
		}
		if (!country.matches("[A-Za-z]{2}")) {
			return false;
		}
		setNC(country.toUpperCase(Locale.US));
		return true;
	}

	/**
	 * Records the first network time in seconds, which DeviceInfo.getFTS reads back, and reports it once
	 * with the device (channel) and system (id).
	 */
	public static void nFRNUT(long time, String channel, String id) {
		DeviceInfo.setFTS(time);
		// A set-once property, so a second call does not change what ThinkingData holds.
		ThirdPartyTracker.setTGUPO(json("tga_first_time", time, "tga_device", channel, "tga_os", id));
	}

	public static void nHeVPEil(String event) {
		// Logs the event to ThinkingData with no properties, then to Firebase.
		MJSDK.TGE(event, "");
		ThirdPartyTracker.fiE(event);
	}

	/**
	 * Once the store is ready: "gga_first_login" on the first start (firstLogin in the gUILFN
	 * store), then "gga_game_login" on every start.
	 */
	public static void nIOs(String tgMAId, String tgRAId) {
		// The firstLogin flag is 0 only before the first start, so gga_first_login is logged once
		// per install.
		if (0 == DeviceInfo.getSPI(getInstance().gUILFN(), "firstLogin")) {
			DeviceInfo.setSPI(getInstance().gUILFN(), "firstLogin", 1);
			MJSDK.TGE("gga_first_login", "");
		}
		MJSDK.TGE("gga_game_login", "");
	}

	public static void nISDE() {
		MJSDK.TGE("tga_sdk_start", "");
	}

	public static void nOAEt() {
		MJSDK.TGE("tga_app_exit", "");
	}

	/**
	 * The call ryClMhdS scheduled: param 0 reads the network time once (fhNUT with the first url),
	 * any other value keeps it in sync (fhRNUT).
	 */
	public static void nRyClMhdS(String channel, String id, int param) {
		if (param == 0) {
			fhNUT(channel.split(",")[0], id);
		} else {
			fhRNUT(channel, id);
		}
	}

	/**
	 * The decoded sAII data: settings lines (key=value) that override the asset's.
	 */
	public static void nSAII(int callbackId, String data) {
		// Loads the asset first, so that the data overrides it.
		nativeSetting("mjsdk.aii.url");
		try {
			// Keys present in the data replace the asset's values; system properties still come
			// first in nativeSetting.
			nativeSettings.load(new StringReader(data));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void nSLE(String pageName) {
		MJSDK.TGE("tga_launch", json("pg_n", pageName));
	}

	/**
	 * Seconds played, as a ThinkingData user property.
	 */
	public static void nSPSE(int value) {
		ThirdPartyTracker.setTGUP(json("tga_online_time", value));
	}

	/**
	 * pyShe counts 10-second ticks.
	 */
	public static void nSPSE1(int count) {
		// Six ticks give 60 seconds.
		nSPSE(count * 10);
	}

	public static void nTjDLE(String key) {
		// Logs the Tenjin deep link key as tga_deeplink.
		MJSDK.TGE("tga_deeplink", json("source", "tenjin", "key", key));
	}

	public static void nTjIaaId(String installId) {
		// Stores the Tenjin installation id as a ThinkingData property.
		ThirdPartyTracker.setTGUP(json("tga_tenjin_id", installId));
	}

	/**
	 * The deep link itself comes through TenjinSDK.getDeeplink in initTenjin; the native side's own
	 * lookup used a server it held hidden, so this only logs.
	 */
	public static void ngTjDplk(String tenjinApiKey, String extended) {
		LogUtil.logDebug("tenjin deeplink requested");
	}

	/**
	 * Keeps the install referrer for ntjsnIlRrr; "" when there is none.
	 */
	public static void nsnIlRrr(String referrer) {
		getInstance().installReferrer = referrer == null ? "" : referrer;
	}

	public static void ntestClick(long clickTimestamp) {
		// Logs the click time as tga_test_click.
		MJSDK.TGE("tga_test_click", json("ts", clickTimestamp));
	}

	/**
	 * TimeCheckThread polls this until true: false until the install referrer has answered, which
	 * then goes to ThinkingData as a set-once user property. True at once with the lookup off.
	 */
	public static boolean ntjsnIlRrr() {
		String referrer = getInstance().installReferrer;
		if (!MJSDK.getIsUseIn()) {
			return true;
		}
		if (referrer == null) {
			return false;
		}
		// An empty referrer is not reported but still ends the polling.
		if (!referrer.isEmpty()) {
			ThirdPartyTracker.setTGUPO(json("tga_install_referrer", referrer));
		}
		return true;
	}

	public static void oBC() {
		MJSDK.TGE("tga_banner_click", "");
	}

	/**
	 * Whether a banner may try again after count failures: below the setting, none without it.
	 */
	public static boolean oBF(int count) {
		// With the setting at 3, counts 0 to 2 give true and 3 gives false; with no setting it is
		// always false.
		return count < settingInt("mjsdk.banner.retries");
	}

	public static void oBL(int count) {
		// Logs a banner load with the given count.
		MJSDK.TGE("tga_banner_load", json("count", count));
	}

	public static void oIC() {
		MJSDK.TGE("tga_inter_click", "");
	}

	public static void oID() {
		MJSDK.TGE("tga_inter_close", "");
	}

	public static void oIS() {
		MJSDK.TGE("tga_inter_show", "");
	}

	public static void oRVCk() {
		MJSDK.TGE("tga_rv_click", "");
	}

	public static void oRVCs(boolean flag) {
		// Records whether the user earned the reward.
		MJSDK.TGE("tga_rv_close", json("rewarded", flag));
	}

	public static void oRVStd() {
		MJSDK.TGE("tga_rv_start", "");
	}

	public static void sRAR(String action, long timestamp) {
		// Logs the reward with the ad unit and the time.
		MJSDK.TGE("tga_rv_reward", json("ad_unit", action, "reward_time", timestamp));
	}

	/**
	 * ThinkingData user properties: type 1 set once, 2 add, any other set.
	 */
	public static void sTGUASD(String properties, int type) {
		if (type == 1) {
			ThirdPartyTracker.setTGUPO(properties);
		} else if (type == 2) {
			ThirdPartyTracker.addTGUP(properties);
		} else {
			ThirdPartyTracker.setTGUP(properties);
		}
	}

	/**
	 * The advertising id, encrypted as in ThirdPartyTracker's "idfa", as a ThinkingData user property.
	 */
	public static void sTGUIA(String id) {
		ThirdPartyTracker.setTGUP(json("idfa", Encryptor.encrypt(id)));
	}

	public static void startActivityForResultChecked(Activity activity, Intent intent, int requestCode) {
		// Logs the call, ignores a null intent and passes the intent to
		// BrandSafetyUtils.detectAdClick before starting. An ActivityNotFoundException reaches the
		// caller, which the app-link methods rely on for their web fallbacks.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		BrandSafetyUtils.detectAdClick(intent, "com.facebook");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityChecked(Activity activity, Intent intent) {
		// Same as startActivityForResultChecked without a request code; a missing handler throws
		// to the caller.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		BrandSafetyUtils.detectAdClick(intent, "com.facebook");
		activity.startActivity(intent);
	}

	public static String sdSCPL() {
		// Returns the setting as text, "" when it is unset.
		return nativeSetting("mjsdk.game.scpl");
	}

	public int MJIPAG() {
		return 1;
	}

	public void MJRqAm() {}

	public void MJStNca(int year, int month, int day, int hour, String title, String text) {}

	public void MJStNcaN(int year, int month, int day, int hour, String[] titles, String[] texts) {}

	public void MJStNcaWk(int year, int month, int day, int hour, String[] titles, String[] texts, int week) {}

	public void ccANca() {}

	public void ccNcaBI(int id) {}

	/**
	 * Name of the store that holds gdprStatus and firstLogin.
	 */
	public String gUILFN() {
		return "userinfo_local";
	}
}
