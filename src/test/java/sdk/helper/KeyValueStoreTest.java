/*
 * Checks KeyValueStore as separate starts of the game see it. fresh() drops the singleton, so each
 * getInstance plus init(activity) acts like a new process, while what was written stays on the
 * device. The first test shows that init moves the typed keys of "userinfo_local" and
 * "mjothers_tmp" into stores of those names, empties those files, leaves other files alone, and
 * does this only on the first start. The other tests show that values are kept per store, key and
 * type, that writes before init are lost, and that stores made later outlive restarts.
 */
package sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    /** The store as a new process of the game sees it: not yet initialized. */
    static KeyValueStore fresh() {
        // Clearing ins makes getInstance build a new object, so whatever a later get returns must
        // come from what init reads back, not from memory.
        KeyValueStore.ins = null;
        return KeyValueStore.getInstance();
    }

    @Test
    public void initMovesTheSameNamedPreferencesFilesIntoTheStoresOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences userinfo = activity.getSharedPreferences("userinfo_local", Context.MODE_PRIVATE);
        // One value of each type shows that the move keeps int, String, long, float and boolean
        // apart; commit writes at once, so the file holds them before init reads it.
        userinfo.edit().putInt("firstLogin", 1).putString("name", "Ann").putLong("firstNetTime", 1700000000L)
                .putFloat("volume", 0.5f).putBoolean("sound", true).commit();
        activity.getSharedPreferences("mjothers_tmp", Context.MODE_PRIVATE).edit().putString("mjipcsd", "[]").commit();
        SharedPreferences other = activity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
        other.edit().putInt("level", 9).commit();

        KeyValueStore store = fresh();
        store.init(activity);

        assertEquals(1, (int) store.getInt("userinfo_local", "firstLogin", 0));
        assertEquals("Ann", store.getString("userinfo_local", "name", ""));
        assertEquals(1700000000L, (long) store.getLong("userinfo_local", "firstNetTime", 0L));
        assertTrue(store.getBoolean("userinfo_local", "sound", false));
        // The float is read through getAll, where it comes back boxed as a Float; a delta of 0
        // asks for the exact value.
        assertEquals(0.5f, (Float) store.getAll("userinfo_local").get("volume"), 0f);
        assertEquals("[]", store.getString("mjothers_tmp", "mjipcsd", ""));
        // The moved file is emptied, while game_prefs, whose name is not one that is moved, keeps
        // level 9.
        assertTrue(userinfo.getAll().isEmpty());
        assertEquals(9, other.getInt("level", 0));

        // The next start keeps the stores and does not move preferences written since.
        userinfo.edit().putInt("firstLogin", 5).commit();
        // On a second start firstLogin stays 1 in the store and 5 stays in the file, so the move
        // ran only on the first init.
        store = fresh();
        store.init(activity);
        assertEquals(1, (int) store.getInt("userinfo_local", "firstLogin", 0));
        assertEquals(5, userinfo.getInt("firstLogin", 0));
    }

    @Test
    public void valuesAreTypedAndKeptPerStoreAndNothingIsKeptBeforeInit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyValueStore store = fresh();
        // Before init the put is dropped and getInt gives back the default 7; after init it is
        // still 7, so nothing was queued either.
        store.putInt("userinfo_local", "coins", 3);
        assertEquals(7, (int) store.getInt("userinfo_local", "coins", 7));

        store.init(activity);
        assertEquals(7, (int) store.getInt("userinfo_local", "coins", 7));
        store.putInt("userinfo_local", "coins", 3);
        // One key holding an int and a String in the same store keeps both; the long 4 goes to
        // another store, so getLong here gives the default -1.
        store.putString("userinfo_local", "coins", "three");
        store.putLong("firebase_storage", "coins", 4L);
        assertEquals(3, (int) store.getInt("userinfo_local", "coins", 0));
        assertEquals("three", store.getString("userinfo_local", "coins", ""));
        assertEquals(-1L, (long) store.getLong("userinfo_local", "coins", -1L));
        assertEquals(Map.of("coins", 4L), store.getAll("firebase_storage"));

        // removeKey drops the key for every type: the int and the String both read back as
        // defaults.
        store.removeKey("userinfo_local", "coins");
        assertEquals(0, (int) store.getInt("userinfo_local", "coins", 0));
        assertEquals("", store.getString("userinfo_local", "coins", ""));
        // clearStore empties only the store it names.
        store.clearStore("firebase_storage");
        assertTrue(store.getAll("firebase_storage").isEmpty());
        assertFalse(store.getAll("userinfo_local").containsKey("coins"));
    }

    @Test
    public void aStoreOpenedAfterInitIsReadRemovedAndClearedInALaterProcess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyValueStore store = fresh();
        store.init(activity);
        // "game_save" is not one of the moved files: the first put after init makes it.
        store.putString("game_save", "slot", "level 9");
        store.putInt("game_save", "coins", 30);

        // Each new start reads, removes from or clears that store, and the next read sees the
        // change.
        store = fresh();
        store.init(activity);
        assertEquals("level 9", store.getString("game_save", "slot", ""));
        store = fresh();
        store.init(activity);
        store.removeKey("game_save", "slot");
        assertEquals("", store.getString("game_save", "slot", ""));
        store = fresh();
        store.init(activity);
        store.clearStore("game_save");
        assertEquals(0, (int) store.getInt("game_save", "coins", 0));
    }
}
