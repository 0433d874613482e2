/*
 * Wraps Google Play Games sign-in, achievements, leaderboards and player-id lookup in one shared
 * manager. setActivity must come first: it builds the sign-in client and starts the player-id
 * refresh, and most later calls do nothing or report failure without an activity. Sign-in results,
 * silent or from onActivityResult, flow into onSignedIn or onSignedOut, which set or clear the
 * clients and the connected flag that the task classes and show methods check. Score loads report
 * back through dispatchScoresCallback, which posts to the SDK's handler thread and routes a
 * success flag and a JSON string to the Cocos, Unity or JS bridge.
 */
package playgame;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calratec.sdk.base.CallBackInterfaceForCocos;
import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;
import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.SdkBridge;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;


import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayGameManager {
  /**
   * Set by getInstance on first use and returned by every later call.
   */
  public static PlayGameManager instance = null;
  public Activity activity = null;
  /**
   * Built by setActivity and used only by signInSilently.
   */
  public GoogleSignInClient signInClient;
  public AchievementsClient achievementsClient;
  public LeaderboardsClient leaderboardsClient;
  /**
   * True from onSignedIn until onSignedOut or a failed sign-in result; while it is true, both
   * clients have been set from the signed-in account.
   */
  public boolean connected = false;
  /**
   * Empty until a stored or newly fetched id is known; ids that this class writes carry the gc_
   * prefix.
   */
  public String playerId = "";

  /**
   * Returns the ApiException status code, or 0 for any other exception. Callers compare the result
   * with CommonStatusCodes.SIGN_IN_REQUIRED to decide whether to start sign-in again.
   */
  public static int logApiError(Exception exception) {
    int status = 0;
    if (exception instanceof ApiException) {
      ApiException apiException = (ApiException) exception;
      status = apiException.getStatusCode();
    }
    Log.e("mjsdk_PlayGame", new StringBuilder("exception ").append(exception.getMessage()).append(" status:").append(status).toString());
    return status;
  }

  /**
   * Returns the one shared manager, creating it on first call; a new manager has no activity until
   * setActivity is called.
   */
  public static PlayGameManager getInstance() {
    if (instance == null) {
      instance = new PlayGameManager();
    }
    return instance;
  }

  /**
   * These static accessors let the Runnable tasks read manager state; the clients they return are
   * null before onSignedIn and again after onSignedOut.
   */
  public static boolean isConnected(PlayGameManager manager) {
    return manager.connected;
  }

  public static LeaderboardsClient getLeaderboardsClient(PlayGameManager manager) {
    return manager.leaderboardsClient;
  }

  public static AchievementsClient getAchievementsClient(PlayGameManager manager) {
    return manager.achievementsClient;
  }

  /**
   * Routes failures from SignInCompleteListener to logApiError; the returned status is dropped, so
   * no sign-in retry follows.
   */
  public static void logSignInFailure(PlayGameManager manager, Exception exception) {
    logApiError(exception);
  }

  /**
   * Called by the score success listeners; it forwards unchanged to dispatchScoresCallback.
   */
  public static void notifyScores(int success, PlayGameManager manager, String json) {
    dispatchScoresCallback(success, json);
  }

  /**
   * Reports a score result to the game engine on the SDK's handler thread; callers pass success as
   * 1 or 0 and json as the scores text or empty. MJSDK.callType picks the bridge, and the JS
   * bridge gets both values joined by four colons, so success 1 with json [] becomes 1::::[].
   * startTime is taken before posting, so the tracker call covers the wait until the callback ran.
   */
  public static void dispatchScoresCallback(int success, String json) {
    final long startTime = System.currentTimeMillis();
    TaskExecutor.instance.postToHandlerThreadInternal(() -> {
      if (MJSDK.callType == Config.CALLTYPE_CALLBYCOCOS2DX) {
        CallBackInterfaceForCocos.nativGetGameCenterScores(success, json);
      } else if (MJSDK.callType == Config.CALLTYPE_CALLBYUNITY) {
        CallBackInterfaceForUnity cb = MJSDK.callbackUnity;
        if (cb != null) {
          cb.onGetGameCenterScoresListener(success, json);
        } else {
          LogUtil.logError("gamecenter unity MJSDK.callbackUnity == null");
        }
      } else if (MJSDK.callType == Config.CALLTYPE_CALLBYJS) {
        // The JS callback object and the name map must both exist, and the map must hold
        // onGetGameCenterScores; otherwise the result is only logged and dropped.
        if (MJSDK.callbackJS != null && MJSDK.mapCallbackJS != null) {
          String cbJS = MJSDK.mapCallbackJS.get("onGetGameCenterScores");
          if (cbJS != null) {
            String param = success + "::::" + json;
            MJSDK.callbackJS.onGetGameCenterScores(cbJS, param);
          } else {
            LogUtil.logWarn("gamecenter js not regist onGetGameCenterScores");
          }
        } else {
          LogUtil.logError("gamecenter js MJSDK.callbackJS == null");
        }
      } else {
          LogUtil.logError("gamecenter NO CALL TYPE");
      }
      // Runs for every call type, including the unregistered and missing-bridge cases.
      com.facebook.analytics.hub.ThirdPartyTracker.tgFiTCBPE(startTime, "loadGameCenterScoresCallback");
    }, 0);
  }

  /**
   * Must run before any sign-in or score call: it records the activity, builds the client that
   * signInSilently uses and starts refreshPlayerId. Calling it again replaces both the activity
   * and the client.
   */
  public void setActivity(Activity act) {
    activity = act;
    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
    signInClient = GoogleSignIn.getClient(activity, signInOptions);
    refreshPlayerId();
  }

  public void trySignIn() {
    // An empty manifest meta-data string turns sign-in off; the same check also guards
    // signInSilently, onActivityResult and fetchPlayerId.
    if (DeviceInfo.getManifestMetaDataString().isEmpty()) {
      return;
    }
    signInSilently();
  }

  public void signInSilently() {
    if (DeviceInfo.getManifestMetaDataString().isEmpty()) {
      return;
    }
    Log.d("mjsdk_PlayGame", "signInSilently()");
    // With no activity set, nothing happens and no sign-in result is delivered.
    if(activity != null) {
      // Sign-in starts on the UI thread, and any exception thrown while starting it is printed and
      // swallowed.
      activity.runOnUiThread(new Runnable() {
        public void run() {
          try {
            // silently sign in.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) ==
              ConnectionResult.SUCCESS) {
              signInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                  @Override
                  public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                      Log.d("mjsdk_PlayGame", "signInSilently(): success");
                      onSignedIn(PlayGameManager.this, task.getResult());
                    } else {
                      Log.d("mjsdk_PlayGame", "signInSilently(): failure", task.getException());
                      // A failed silent sign-in clears the clients and connected; it does not fall
                      // back to interactive sign-in.
                      onSignedOut(PlayGameManager.this);
                    }
                  }
                });
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Only request code 9001 is handled; other results, including the 5001 used by the achievements
   * and leaderboards screens, are ignored.
   */
  public void onActivityResult(int requestCode, Intent intent) {
    if (requestCode == 9001) {
      if (DeviceInfo.getManifestMetaDataString().isEmpty()) {
        return;
      }

      // The signed in account is stored in the result.
      Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
      try {
        // getResult throws ApiException when the returned intent carries a failure; that path
        // clears the clients and connected just as onSignedOut does.
        GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
        onSignedIn(this, signedInAccount);
      } catch (ApiException exception) {
        Log.d("mjsdk_PlayGame", "onDisconnected()");
        achievementsClient = null;
        leaderboardsClient = null;
        connected = false;
        logApiError(exception);
      }
    }
  }

  /**
   * Builds the achievements, leaderboards and players clients from the account, and sets connected
   * before the current-player request completes; a failure of that request is only logged, through
   * SignInCompleteListener. With no activity, nothing changes and connected keeps its value.
   */
  public static void onSignedIn(PlayGameManager manager, GoogleSignInAccount googleSignInAccount) {
    Log.d("mjsdk_PlayGame", "onConnected(): connected to Google APIs");
    if (manager.activity != null) {
      manager.achievementsClient = Games.getAchievementsClient(manager.activity, googleSignInAccount);
      manager.leaderboardsClient = Games.getLeaderboardsClient(manager.activity, googleSignInAccount);
      Games.getEventsClient(manager.activity, googleSignInAccount);
      PlayersClient playersClient = Games.getPlayersClient(manager.activity, googleSignInAccount);
      manager.connected = true;

      Task<Player> task = playersClient.getCurrentPlayer();
      task.addOnCompleteListener(new SignInCompleteListener(manager));

      // The return value is discarded here; playerId changes only when storePlayer finds no stored
      // id and calls setPlayerId.
      if (manager.playerId.isEmpty()) {
        manager.fetchPlayerId();
      }
    }
  }

  public static void onSignedOut(PlayGameManager manager) {
    Log.d("mjsdk_PlayGame", "onDisconnected()");
    manager.achievementsClient = null;
    manager.leaderboardsClient = null;
    manager.connected = false;
  }

  private void retryRefresh() {
    refreshPlayerId();
  }

  /**
   * Reads the stored player id once KeyValueStore is ready; until then it reposts itself through
   * retryRefresh every 1000 ms, with no limit on retries.
   */
  public void refreshPlayerId() {
    if (KeyValueStore.getInstance().ready) {
      playerId = fetchPlayerId();
    } else {
      TaskExecutor.instance.postToHandlerThreadInternal(() -> {
        retryRefresh();
      }, 1000L);
    }
  }

  /**
   * Returns the id stored under gamecenterid at once, or empty when the feature is off, when there
   * is no activity or on any exception. If the last signed-in account holds the games-lite scope,
   * it also starts a current-player request whose success later stores gc_ plus the player id and
   * reports the player to the tracker on the handler thread. So when nothing is stored yet it
   * returns empty, and the fresh id reaches playerId only through setPlayerId.
   */
  public String fetchPlayerId() {
    try {
      if (DeviceInfo.getManifestMetaDataString().isEmpty()) {
        return "";
      }
      if (activity == null) {
        return "";
      }
      String localUserInfoName = SdkBridge.getInstance().gUILFN();
      // recentId is read before the async request so storePlayer can tell whether an id already
      // existed.
      String recentId = KeyValueStore.getInstance().getString(localUserInfoName, "gamecenterid",
              "");
      GoogleSignInOptions signInOptions =
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
          .requestScopes(Games.SCOPE_GAMES_LITE)
          .build();
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
      if (account != null && GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
        PlayersClient playersClient = Games.getPlayersClient(activity, account);
        Task<Player> task = playersClient.getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
          @Override
          public void onSuccess(Player player) {
            TaskExecutor.instance.postToHandlerThreadInternal(() -> {
              storePlayer(player, localUserInfoName, recentId);
            }, 0);
          }

          private void storePlayer(Player player, String localUserInfoName, String recentId) {
            // Example: player id abc is stored as gc_abc, replacing any earlier stored value.
            KeyValueStore.getInstance().putString(localUserInfoName, "gamecenterid", new StringBuilder("gc_").append(player.getPlayerId()).toString());
            if (recentId.isEmpty()) {
              setPlayerId(PlayGameManager.this, new StringBuilder("gc_").append(player.getPlayerId()).toString());
            }
            // The tracker payload uses the raw id without the prefix; JSON or tracker errors are
            // swallowed, and the stored id stays.
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("id", player.getPlayerId());
              jsonObject.put("displayname", player.getDisplayName());
              jsonObject.put("name", player.getName());
              com.facebook.analytics.hub.ThirdPartyTracker.sTaGCUPes(jsonObject.toString());
            } catch (Exception e) {
            }
          }
        });
        task.addOnFailureListener(new PrintStackFailureListener());
      }
      return recentId;
    } catch (Exception ex) {
      return "";
    }
  }

  public static void setPlayerId(PlayGameManager manager, String id) {
    manager.playerId = id;
  }

  /**
   * Opens the achievements screen when connected. If not connected, or if the intent request fails
   * with SIGN_IN_REQUIRED, it runs SignInTask on the UI thread instead; other failures are only
   * logged, and with no activity nothing happens.
   */
  public void showAchievements() {
    if (activity != null && connected) {
      achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
        @Override
        public void onSuccess(Intent intent) {
          Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
          if (intent == null) {
            return;
          }
          // onActivityResult ignores 5001, so closing this screen triggers nothing in this class.
          activity.startActivityForResult(intent, 5001);
        }
      }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception exception) {
          if (CommonStatusCodes.SIGN_IN_REQUIRED == logApiError(exception)) {
            if (activity != null) {
              activity.runOnUiThread(new SignInTask(PlayGameManager.this));
            }
          }
        }
      });
    } else if (!connected) {
      if (activity != null) {
        activity.runOnUiThread(new SignInTask(PlayGameManager.this));
      }
    }
  }

  /**
   * Same flow as showAchievements, for the all-leaderboards screen.
   */
  public void showLeaderboards() {
    if (activity != null && connected) {
      leaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
        @Override
        public void onSuccess(Intent intent) {
          Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
          if (intent == null) {
            return;
          }
          activity.startActivityForResult(intent, 5001);
        }
      }).addOnFailureListener(new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception exception) {
          if (CommonStatusCodes.SIGN_IN_REQUIRED == logApiError(exception)) {
            if (activity != null) {
              activity.runOnUiThread(new SignInTask(PlayGameManager.this));
            }
          }
        }
      });
    } else if (!connected) {
      if (activity != null) {
        activity.runOnUiThread(new SignInTask(PlayGameManager.this));
      }
    }
  }

  /**
   * Loads up to 25 top scores and reports success 1 with a JSON array of objects holding score,
   * name and rank; every failure path reports success 0 with an empty string. It uses the last
   * signed-in account directly, so it does not need connected to be true.
   */
  public void loadTopScores(String leaderboardId) {
    try {
      if (activity != null) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
          Log.e("mjsdk_PlayGame", "please signin google first.");
          // With no account, a silent sign-in is started but this request is not retried; the
          // caller gets success 0 at once.
          signInSilently();
          dispatchScoresCallback(0, "");
        } else {
          LeaderboardsClient client = Games.getLeaderboardsClient(activity, account);
          final Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task = client.loadTopScores(leaderboardId, 2, 0, 25, false);
          // These listeners are bound to the activity, so they are removed when it stops, and a
          // result that arrives after that reaches no callback.
          task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
              Log.d("mjsdk_PlayGame", new StringBuilder("getTopScores failed:").append(e.getMessage()).toString());
              dispatchScoresCallback(0, "");
            }
          }).addOnCanceledListener(activity, new OnCanceledListener() {
            @Override
            public void onCanceled() {
              Log.d("mjsdk_PlayGame", "getTopScores onCanceled:");
              dispatchScoresCallback(0, "");
            }
          }).addOnSuccessListener(activity, new OnSuccessListener() {
            @Override
            public void onSuccess(Object data) {
              AnnotatedData<LeaderboardsClient.LeaderboardScores> scores = (AnnotatedData<LeaderboardsClient.LeaderboardScores>) data;
              try {
                JSONArray array = new JSONArray();
                final int count = scores.get().getScores().getCount();
                for (int x = 0; x < count; x++) {
                  JSONObject item = new JSONObject();
                  long rank = scores.get().getScores().get(x).getRank();
                  long rawScore = scores.get().getScores().get(x).getRawScore();
                  String name = scores.get().getScores().get(x).getScoreHolderDisplayName();
                  // A JSONException drops only this entry; the other entries are still sent.
                  try {
                    item.put("score", rawScore);
                    item.put("name", name);
                    item.put("rank", rank);
                    array.put(item);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
                Log.d("mjsdk_PlayGame", "getTopScores onSuccess:" + leaderboardId);
                notifyScores(1, PlayGameManager.this, array.toString());
                // Released after the JSON is built and sent. scores must not be read past this
                // point.
                scores.get().release();
              } catch (Exception ex) {
                // If release throws after the success report, the caller gets a second callback,
                // this time with success 0.
                notifyScores(0, PlayGameManager.this, "");
              }
            }
          });
        }
      } else {
        dispatchScoresCallback(0, "");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      dispatchScoresCallback(0, "");
    }
  }

  /**
   * Same as loadTopScores, but for scores around the current player, with the same 25-entry limit
   * and JSON shape.
   */
  public void loadCenteredScores(String leaderboardId) {
    try {
      if (activity != null) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // This branch returns early, with the same outcome as in loadTopScores.
        if (account == null) {
          Log.e("mjsdk_PlayGame", "please signin google first.");
          signInSilently();
          dispatchScoresCallback(0, "");
          return;
        }
        LeaderboardsClient client = Games.getLeaderboardsClient(activity, account);
        client.loadPlayerCenteredScores(leaderboardId, 2, 0, 25, false)
          .addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
              Log.d("mjsdk_PlayGame", new StringBuilder("getPlayerCenteredScores failed:").append(e.getMessage()).toString());
              dispatchScoresCallback(0, "");
            }
          }).addOnCanceledListener(activity, new OnCanceledListener() {
          @Override
          public void onCanceled() {
            Log.d("mjsdk_PlayGame", "getPlayerCenteredScores onCanceled:");
            dispatchScoresCallback(0, "");
          }
        }).addOnSuccessListener(activity, new OnSuccessListener() {
          @Override
          public void onSuccess(Object data) {
            AnnotatedData<LeaderboardsClient.LeaderboardScores> scores = (AnnotatedData<LeaderboardsClient.LeaderboardScores>) data;
            try {
              JSONArray array = new JSONArray();
              final int count = scores.get().getScores().getCount();
              for (int x = 0; x < count; x++) {
                JSONObject item = new JSONObject();
                long rank = scores.get().getScores().get(x).getRank();
                long rawScore = scores.get().getScores().get(x).getRawScore();
                String name = scores.get().getScores().get(x).getScoreHolderDisplayName();
                try {
                  item.put("score", rawScore);
                  item.put("name", name);
                  item.put("rank", rank);
                  array.put(item);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              Log.d("mjsdk_PlayGame", "getPlayerCenteredScores onSuccess:" + leaderboardId);
              notifyScores(1, PlayGameManager.this, array.toString());
              scores.get().release();
            } catch (Exception ex) {
              notifyScores(0, PlayGameManager.this, "");
            }
          }
        });
      } else {
        dispatchScoresCallback(0, "");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      dispatchScoresCallback(0, "");
    }
  }

  /**
   * Reports the current player's single score as one JSON object with score, name and rank, not an
   * array. A null result or value is treated as having no score: success 1 with an empty string,
   * which callers must tell apart from a failure's success 0 with an empty string.
   */
  public void loadPlayerScore(String leaderboardId) {
    try {
      if (activity != null) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
          Log.e("mjsdk_PlayGame", "please signin google first.");
          signInSilently();
          dispatchScoresCallback(0, "");
        } else {
          LeaderboardsClient client = Games.getLeaderboardsClient(activity, account);
          final Task<AnnotatedData<LeaderboardScore>> task = client.loadCurrentPlayerLeaderboardScore(leaderboardId, 2, 0);
          task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
              Log.d("mjsdk_PlayGame", new StringBuilder("getPlayerScore failed:").append(e.getMessage()).toString());
              dispatchScoresCallback(0, "");
            }
          }).addOnCanceledListener(activity, new OnCanceledListener() {
            @Override
            public void onCanceled() {
              Log.d("mjsdk_PlayGame", "getPlayerScore onCanceled:");
              dispatchScoresCallback(0, "");
            }
          }).addOnSuccessListener(activity, new OnSuccessListener() {
            @Override
            public void onSuccess(Object data) {
              AnnotatedData<LeaderboardScore> score = (AnnotatedData<LeaderboardScore>) data;
              try {
                if (score != null && score.get() != null) {
                  JSONObject item = new JSONObject();
                  long rank = score.get().getRank();
                  long rawScore = score.get().getRawScore();
                  String name = score.get().getScoreHolderDisplayName();
                  // A JSONException leaves item partly filled, and that partial object is still
                  // sent with success 1.
                  try {
                    item.put("score", rawScore);
                    item.put("name", name);
                    item.put("rank", rank);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                  Log.d("mjsdk_PlayGame", "getPlayerScore onSuccess:" + leaderboardId);
                  notifyScores(1, PlayGameManager.this, item.toString());
                } else {
                  notifyScores(1, PlayGameManager.this, "");
                }
              } catch (Exception ex) {
                notifyScores(0, PlayGameManager.this, "");
              }
            }
          });
        }
      } else {
        dispatchScoresCallback(0, "");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      dispatchScoresCallback(0, "");
    }
  }
}
