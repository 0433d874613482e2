/*
 * Tests MJSDK's Firebase calls against local Firebase doubles, in name order on one SDK started in
 * test a. The Facebook player with id 1001 fixes the save's remote path. Storage tests b to f
 * share the remote object at REMOTE, the files in the host's files dir and the version kept in
 * KeyValueStore. Each one expects the state the previous test left: missing, uploaded at 1,
 * replaced at 5, forced to 6, deleted. Answers arrive as callback texts of the form name[args].
 * Later tests cover database scores, the infobox, a daily text fetched over HTTP, the device id
 * and a channel file.
 */
package firebase;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import app.core.GameFileSync;

import com.calratec.sdk.base.MJSDK;
import com.facebook.AccessToken;
import com.facebook.analytics.hub.DeviceInfo;
import com.facebook.analytics.hub.FirebaseBridge;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import sdk.helper.Encryptor;
import sdk.helper.KeyValueStore;
import sdk.helper.TaskExecutor;
import testsupport.Background;
import testsupport.Sdk;

/**
 * Job 12, Firebase cloud: a player logged in with Facebook (id 1001) keeps the save slot.dat under
 * "save" and scores under "cfg". The tests run in name order on one started SDK.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirebaseCloudTest {

    /**
     * The folder "save", then "files", the Facebook user id and the file name; the tests read this
     * object directly through the storage double.
     */
    private static final String REMOTE = "save/files/1001/slot.dat";

    @Before
    public void clear() {
        Sdk.callbacks.clear();
    }

    private static File file(String name) {
        // Every test file lives in the host's files dir, the same place as the slot paths passed
        // to MJSDK.
        return new File(Sdk.host().getFilesDir(), name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static StorageReference remote(String path) {
        // The default app's storage double, read directly to see what the SDK stored.
        return FirebaseStorage.forApp(Sdk.host(), "[DEFAULT]").getReference().child(path);
    }

    /** The remote object's metadata, null when there is none. */
    private static StorageMetadata metadata(String path) {
        // The task's state is checked at once, without waiting. A failed or unfinished read counts
        // as no metadata, which the Background.until loops below rely on.
        Task<Object> read = remote(path).getMetadata();
        return read.isSuccessful() ? (StorageMetadata) read.getResult() : null;
    }

    /** The game's call and the first callback of that name that follows it. */
    private static String answer(Runnable call, String callback) {
        // Clearing first means the callback matched can only come from this call.
        Sdk.callbacks.clear();
        call.run();
        return Background.callback(callback);
    }

    private static String needDownload() {
        // Codes expected in this class: 3 with no remote save, 0 when local and remote versions
        // match, 1 when the remote one is newer, and 2 with no storage user id.
        return answer(() -> MJSDK.iNDlFiF("save", file("slot.dat").getPath()), "onFirebaseIsNeedDownloadFileListener");
    }

    @Test
    public void a_remoteConfigAndTestGroupsAreReadAfterTheStart() {
        // These properties name the remote-config keys and are set before the start. "g7,t3" gives
        // group g7 and test id t3. "k1,v1,k2,v2" is read in pairs, so index 2 gives k2 and v2, and
        // index 3, past the end, gives "".
        System.setProperty("mjsdk.firebase.test_group_key", "ab_ids");
        System.setProperty("mjsdk.firebase.test_config_key", "ab_pairs");
        FirebaseRemoteConfig.setRemoteValue("ab_ids", "g7,t3");
        FirebaseRemoteConfig.setRemoteValue("ab_pairs", "k1,v1,k2,v2");
        FirebaseRemoteConfig.setRemoteValue("max_level", "42");
        FirebaseRemoteConfig.setRemoteValue("greeting", "hello");
        AccessToken.current = new AccessToken("t1", "1001", "Ann");
        // storage off at the start: no Firebase sign-in before the game's first storage call
        MJSDK.setIsUseFiS(false);
        // Before the start the config has not been fetched, so string reads give "".
        assertEquals("", MJSDK.getFiCS("greeting"));
        // Waits for both the test id and the Facebook id, so the config has been read and the
        // player is known.
        Background.start(() -> "t3".equals(MJSDK.gFiTTId()) && "1001".equals(MJSDK.gFbUId()));
        // The remote text "42" is read back as a number.
        assertEquals(42, MJSDK.getFiCL("max_level"));
        assertEquals("hello", MJSDK.getFiCS("greeting"));
        assertEquals("", MJSDK.getFiCS("missing"));
        assertEquals("g7", MJSDK.gFiTGId());
        assertEquals("k2", MJSDK.gFiTV1(2));
        assertEquals("v2", MJSDK.gFiTV2(2));
        assertEquals("", MJSDK.gFiTV1(3));
    }

    @Test
    public void b_aRefusedFacebookSignInIsRetriedAnonymouslyAndAMissingSaveIsCode3() {
        // The double refuses the Facebook sign-in; the SDK should then sign in anonymously, and
        // with nothing uploaded yet the answer is 3.
        FirebaseAuth.setFacebookUser(null);
        MJSDK.setIsUseFiS(true);
        assertEquals("onFirebaseIsNeedDownloadFileListener[3]", needDownload());
    }

    @Test
    public void c_uploadKeepsTheSaveWithVersionAndGameMetadata() throws Exception {
        Files.write(file("slot.dat").toPath(), "v1".getBytes(StandardCharsets.UTF_8));
        // The JSON fields become custom metadata next to "version", which is 1 for this first
        // upload.
        MJSDK.ulFiF("save", file("slot.dat").getPath(), "{\"level\":\"3\"}");
        Background.until(() -> metadata(REMOTE) != null);
        assertEquals("1", metadata(REMOTE).getCustomMetadata("version"));
        assertEquals("3", metadata(REMOTE).getCustomMetadata("level"));
        // Downloaded to a separate file so slot.dat is left as it is.
        remote(REMOTE).getFile(file("check.dat"));
        assertEquals("v1", read(file("check.dat")));
        // The local copy of the version is kept in the "firebase_storage" store under the user id
        // followed by "version".
        Background.until(() -> KeyValueStore.getInstance().getLong("firebase_storage", "1001version", 0L) == 1L);

        assertEquals("onFirebaseIsNeedDownloadFileListener[0]", needDownload());
        // The third argument is a template. Each key gets the remote value as a string, and coins,
        // missing remotely, keeps 0 from the template. A template that is not JSON, like "level"
        // below, gives the failed callback.
        assertEquals("onFirebaseGetMetaDataSuccessListener[{\"version\":\"1\",\"level\":\"3\",\"coins\":\"0\"}]",
                answer(() -> MJSDK.gtFiMD("save", file("slot.dat").getPath(), "{\"version\":0,\"level\":0,\"coins\":0}"),
                        "onFirebaseGetMetaDataSuccessListener"));
        answer(() -> MJSDK.gtFiMD("save", file("slot.dat").getPath(), "level"), "onFirebaseGetMetaDataFailedListener");
    }

    @Test
    public void d_aNewerSaveIsDownloadedOnceItsVersionIsKept() throws Exception {
        Files.write(file("other.dat").toPath(), "v5".getBytes(StandardCharsets.UTF_8));
        // Written straight through the double at version 5, above the local version 1.
        remote(REMOTE).putFile(Uri.fromFile(file("other.dat")),
                new StorageMetadata.Builder().setCustomMetadata("version", "5").build());
        assertEquals("onFirebaseIsNeedDownloadFileListener[1]", needDownload());

        String slot = file("slot.dat").getPath();
        String dest = file("restored.dat").getPath();
        // The download succeeds, yet needDownload stays 1 until sFiRpDC records the remote version
        // locally. After that a plain dlFiF fails with 1, while the forced fDlFiF downloads
        // regardless.
        answer(() -> MJSDK.dlFiF("save", slot, dest), "onFirebaseDownloadFileSuccessListener");
        assertEquals("v5", read(file("restored.dat")));
        assertEquals(1, MJSDK.clDlFiF());
        assertEquals("onFirebaseIsNeedDownloadFileListener[1]", needDownload());
        MJSDK.sFiRpDC();
        assertEquals("onFirebaseIsNeedDownloadFileListener[0]", needDownload());
        assertEquals("onFirebaseDownloadFileFailedListener[1]",
                answer(() -> MJSDK.dlFiF("save", slot, dest), "onFirebaseDownloadFileFailedListener"));
        // Deleted so the read afterwards proves the forced download wrote the file again.
        Files.delete(file("restored.dat").toPath());
        answer(() -> MJSDK.fDlFiF("save", slot, dest), "onFirebaseDownloadFileSuccessListener");
        assertEquals("v5", read(file("restored.dat")));
    }

    @Test
    public void e_aPlainUploadLeavesANewerSaveAForcedOneGoesAboveBoth() throws Exception {
        MJSDK.sFiSLV(2);
        // This upload gives no callback, so the test waits for the pool to finish a task and go
        // idle. Sdk.pass then leaves time for the decision made on the main looper.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.instance.threadPool;
        long done = pool.getCompletedTaskCount();
        MJSDK.ulFiF("save", file("slot.dat").getPath(), "");
        // ulFiF runs on the pool, then decides on the main looper
        Background.until(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Sdk.pass(500);
        // After sFiSLV(2) the plain upload leaves the remote at 5. The forced upload then writes
        // 6, one above the higher version.
        assertEquals("5", metadata(REMOTE).getCustomMetadata("version"));
        MJSDK.fUlFiF("save", file("slot.dat").getPath(), "");
        Background.until(() -> "6".equals(metadata(REMOTE).getCustomMetadata("version")));
        remote(REMOTE).getFile(file("check.dat"));
        // The remote content is "v1", because slot.dat still holds what test c wrote.
        assertEquals("v1", read(file("check.dat")));
        Background.until(() -> KeyValueStore.getInstance().getLong("firebase_storage", "1001version", 0L) == 6L);
    }

    @Test
    public void f_deleteRemovesTheSaveAndAnExceptionFileGoesUnderTheAppVersion() throws Exception {
        MJSDK.deFiFe("save", file("slot.dat").getPath());
        Background.until(() -> metadata(REMOTE) == null);
        // With the object gone the answer is 3 again. A forced download fails with code 0, and
        // gtFiMD gives the template's defaults.
        assertEquals("onFirebaseIsNeedDownloadFileListener[3]", needDownload());
        String slot = file("slot.dat").getPath();
        assertEquals("onFirebaseDownloadFileFailedListener[0]",
                answer(() -> MJSDK.fDlFiF("save", slot, file("restored.dat").getPath()), "onFirebaseDownloadFileFailedListener"));
        assertEquals("onFirebaseGetMetaDataSuccessListener[{\"version\":\"0\"}]",
                answer(() -> MJSDK.gtFiMD("save", slot, "{\"version\":0}"), "onFirebaseGetMetaDataSuccessListener"));
        // without a storage user id (Play Games, the default source, has no player) no check is made
        MJSDK.setSnTe(2);
        assertEquals("onFirebaseIsNeedDownloadFileListener[2]", needDownload());
        MJSDK.setSnTe(1);

        Files.write(file("crash.txt").toPath(), "trace".getBytes(StandardCharsets.UTF_8));
        MJSDK.ulFiEF("logs", file("crash.txt").getPath());
        File exceptions = new File(Sdk.host().getFilesDir(), "firebase-storage/[DEFAULT]/o/logs/exception/android/0");
        Background.until(() -> find(exceptions, "crash.txt") != null);
        // relativize gives a path like a/b/c/crash.txt, whose name count of 4 minus the file
        // itself means three directory levels under exceptions.
        assertEquals(3, exceptions.toPath().relativize(find(exceptions, "crash.txt").toPath()).getNameCount() - 1);
    }

    /**
     * Depth-first search that returns the first match in listing order; listFiles gives null for a
     * missing directory, so that case returns null.
     */
    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                File found = f.isDirectory() ? find(f, name) : name.equals(f.getName()) ? f : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void g_scoresAreKeptUnderTheRankingKeyAndReadBackAsJson() {
        // Bo's entry is written directly into the database. smFiS stores Ann's 900 under the
        // ranking key: "fb" plus the encrypted Facebook id.
        MJSDK.setIsUseFiDB(true);
        Map<String, Object> other = new HashMap<>();
        other.put("name", "Bo");
        other.put("score", 300);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/cfg/scores/id-bo").setValue(other);
        MJSDK.smFiS("cfg", 900);
        String key = MJSDK.gtFiRkI();
        assertEquals("fb" + Encryptor.encrypt("1001"), key);
        // gtFiS gives an empty first argument and every score; gtFiSBFBUI repeats the given id and
        // returns only that player's entry.
        assertEquals("onFirebaseGetScoresSuccessListener[, {\"" + key + "\":{\"name\":\"Ann\",\"score\":900},"
                + "\"id-bo\":{\"name\":\"Bo\",\"score\":300}}]",
                answer(() -> MJSDK.gtFiS("cfg"), "onFirebaseGetScoresSuccessListener"));
        assertEquals("onFirebaseGetScoresSuccessListener[1001, {\"" + key + "\":{\"name\":\"Ann\",\"score\":900}}]",
                answer(() -> MJSDK.gtFiSBFBUI("cfg", "1001"), "onFirebaseGetScoresSuccessListener"));
    }

    @Test
    public void h_theInfoboxAsksForAnUpdateAboveTheAppVersionAndHandsItsFieldsOn() {
        MJSDK.setIsUseFiDBI(true);
        // Infobox version 3 makes the check answer 1, and gIbVe then reports that 3.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/cfg/infobox/android/version").setValue(3);
        Map<String, Object> news = new HashMap<>();
        news.put("title", "Hi");
        news.put("days", 2);
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("/cfg/infobox/android/news").setValue(news);
        assertEquals("onFirebaseInfoboxIsNeedUpdateListener[1]",
                answer(() -> MJSDK.gtFiIbV("cfg"), "onFirebaseInfoboxIsNeedUpdateListener"));
        assertEquals(3, MJSDK.gIbVe());
        // The named infobox field comes back as a JSON object.
        assertEquals("onFirebaseInfoboxGetUpdateSuccessListener[{\"days\":2,\"title\":\"Hi\"}]",
                answer(() -> MJSDK.gtFiIbU("cfg", "news"), "onFirebaseInfoboxGetUpdateSuccessListener"));
    }

    @Test
    public void i_theDailyDatabaseTextIsFetchedOnceAndTheDeviceIdKept() throws Exception {
        // The server counts requests, so the test can prove the text was fetched only once.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/daily", exchange -> {
            requests.incrementAndGet();
            byte[] body = "word-of-the-day".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/daily";
            // The first call answers "" and starts the fetch; later calls return the stored text.
            // A request count of 1 shows the polling did not fetch again.
            assertEquals("", MJSDK.gtFiDBD(url));
            Background.until(() -> MJSDK.gtFiDBD(url).equals("word-of-the-day"));
            assertEquals(1, requests.get());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }

        String id = MJSDK.gDID();
        // The device id must be a UUID in canonical form, stay the same on a second call and be
        // stored in device_id.xml.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, MJSDK.gDID());
        assertEquals(id, KeyValueStore.getInstance().getString("device_id.xml", "device_id", null));
    }

    @Test
    public void j_theChannelFileIsTakenOnlyAtANewerNumericVersion() throws Exception {
        System.setProperty("mjsdk.firebase.meta_options", "key,app,db,project,bucket,sender");
        byte[] data = "channel data".getBytes(StandardCharsets.UTF_8);
        Files.write(file("channel.dat").toPath(), data);
        // "%032x" pads with zeros, because BigInteger drops leading zero digits; the digest always
        // becomes 32 hex characters.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        // The path uses the package name with dots turned into underscores, then "__android" and
        // the channel name "abc".
        StorageReference channel = FirebaseStorage.forApp(Sdk.host(), "metajoyma").getReference()
                .child("eee/" + DeviceInfo.gPN().replace('.', '_') + "__android/abc/eee.dat");
        // Uploads at "beta" and then at "2", each followed by a download attempt. Only the numeric
        // version is taken, so the kept version ends at 2.
        for (String version : new String[] {"beta", "2"}) {
            channel.putFile(Uri.fromFile(file("channel.dat")),
                    new StorageMetadata.Builder().setCustomMetadata("ver", version).setCustomMetadata("md5", md5).build());
            GameFileSync.instance.downloadChannelFile("abc");
            Sdk.pass(1000);
        }
        // The kept version is stored under "eee_ct_v_" followed by the channel name.
        Background.until(() -> KeyValueStore.getInstance().getInt("firebase_storage", "eee_ct_v_abc", 0) == 2);
        assertEquals("channel data", read(new File(FirebaseBridge.fiStDdRtDy() + "eee.dat")));
    }
}
