/*
 * Wraps a set of named MMKV stores behind typed get and put methods; each store is opened with
 * cryptKey and cached in stores by name. Every key is saved with a two-character type suffix, so
 * one logical key can hold an int and a string side by side, and getAll strips the suffix again.
 * init must run once with an activity first: it opens the known store names, moves old
 * SharedPreferences data into them once, and sets ready. Until then reads return the default and
 * writes do nothing, and stores not opened by init open on first use.
 */
package sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calratec.sdk.base.MJSDK;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class KeyValueStore {
	/**
	 * Created lazily on the first getInstance call.
	 */
	public static KeyValueStore ins = null;
	public Context context = null;
	/**
	 * started blocks a second init; ready is set only when init finished without an exception, and
	 * it gates every other method.
	 */
	public boolean started = false;
	public boolean ready = false;
	public HashMap<String, MMKV> stores = new HashMap<String, MMKV>();
	
	public final String cryptKey = com.facebook.analytics.hub.SdkBridge.gMvCKy();

	public static KeyValueStore getInstance() {
			if (ins == null) {
				ins = new KeyValueStore();
			}
			return ins;
	}
	
	public final MMKV openStore(String name) {	
		if (name == null || name.isEmpty()) {
			return null;
		}
		
		MMKV store = null;
    	try {
			// Mode 1 is MMKV's single-process mode; on failure nothing is cached, so the next
			// access to that name tries again.
			store = MMKV.mmkvWithID(name, 1, cryptKey);
            stores.put(name, store);
		} catch (Exception ex) {
			return  null;
		}
    	
        return store;
	}
	
	public final Boolean getBoolean(String name, String key, Boolean defValue) {
		if (!this.ready) {
			return defValue;
		}

		MMKV store = null;
		// openStore caches what it opens, so the lookup below finds the store on both paths.
		if (!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return defValue;
			}
		}
		
		store = stores.get(name);
		// Example: getBoolean("prefs", "seen", false) reads key "seen|b" and returns false if that
		// key was never written.
		return store.decodeBool(key + "|b", defValue);
	}
	
	public final Integer getInt(String name, String key, Integer defValue) {
		if (!this.ready) {
			return defValue;
		}
		
		MMKV store = null;
		if (!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return defValue;
			}
		}
		
		store = stores.get(name);
		return store.decodeInt(key + "|i", defValue);
	}
	
	public final Long getLong(String name, String key, Long defValue) {
		if (!this.ready) {
			return defValue;
		}
		
		MMKV store = null;
		if (!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return defValue;
			}
		}
		
		store = stores.get(name);
		return store.decodeLong(key + "|l", defValue);		
	}
	
	public final String getString(String name, String key, String defValue) {
		if (!this.ready) {
			return defValue;
		}

		MMKV store = null;
		if (!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return defValue;
			}
		}
		
		store = stores.get(name);
		return store.decodeString(key + "|s", defValue);
	}
	
	/**
	 * Empties only the stores opened so far, then also clears the current activity's default
	 * SharedPreferences if there is one; commit writes them synchronously.
	 */
	public final void clearAll2(){
		if (!this.ready) {
			return ;
		}
		
		for(MMKV store : stores.values()){
			store.clearAll();
		}
		
		Activity activity = MJSDK.currentActivity;
		if (activity != null) {
			SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = defaultPrefs.edit();
			editor.clear();
			editor.commit();
		}

	}
	
	public final void init(Activity activity) {
    	if (this.started) {
			return;
		}
    	
    	this.started = true;
    	
    	// The comma-separated names from gFNsL() plus three fixed names are the stores opened and
    	// migrated below.
    	String storeNameList = com.facebook.analytics.hub.SdkBridge.gFNsL();
    	String[] storeNames = storeNameList.split(",");
    	ArrayList<String> names = new ArrayList<String>(Arrays.asList(storeNames));
    	names.add("device_id.xml");
		names.add("firebase_storage");
		names.add("mjothers_tmp");

		// With a null activity nothing is opened and ready stays false, while started is already
		// true, so later init calls return at once.
		this.context = activity;
		
		if(activity!=null){
			try {
                MMKV.initialize(activity, MMKVLogLevel.LevelNone);
				for (String name : names) {
					openStore(name);
				}

				MMKV userInfoStore = stores.get(com.facebook.analytics.hub.SdkBridge.getInstance()
						.gUILFN());
				
				// One-time migration of the SharedPreferences contents into MMKV
				if (userInfoStore != null && userInfoStore.getInt("hsmgt|i", 0) <= 0) {
					// The key hsmgt|i in the store named by gUILFN() marks that migration has run;
					// it is written only after every name has been processed.
					for (String name : names) {
						SharedPreferences prefs = this.context
								.getSharedPreferences(name, Context.MODE_PRIVATE);
						Map<String, ?> entries = prefs.getAll();
						if (entries.size() <= 0) {
                            continue;
                        }
						
						MMKV store = stores.get(name);
						for (Map.Entry<String, ?> entry : entries.entrySet()) {
							String key = entry.getKey();
							Object val = entry.getValue();
							// Each value keeps its type through the matching suffix; values of
							// other types, such as string sets, are not copied.
							if (val instanceof Integer) {
								store.encode(key + "|i", (Integer) val);
							} else if (val instanceof String) {
								store.encode(key + "|s", (String) val);
							} else if (val instanceof Long) {
								store.encode(key + "|l", (Long) val);
							} else if (val instanceof Float) {
								store.encode(key + "|f", (Float) val);
							} else if (val instanceof Boolean) {
								store.encode(key + "|b", (Boolean) val);
							} else if (val instanceof Double) {
								store.encode(key + "|d", (Double) val);
							}
						}
						
						// Each SharedPreferences file is emptied after its copy so the data is
						// kept only in MMKV; apply writes asynchronously.
						SharedPreferences.Editor prefsEditor = prefs.edit();
						prefsEditor.clear();
						prefsEditor.apply();
					}
					
					// putInt goes through MMKV's SharedPreferences interface and writes the same
					// key the check above reads, so later launches skip the migration.
					userInfoStore.putInt("hsmgt|i", 1);
				}
				
				// Reached only when opening and migration both succeeded; any exception is
				// swallowed and leaves ready false.
				this.ready = true;
					
			} catch (Exception ex) {
            }
		}
	}
	
	public final void clearStore(String name){
		if (!this.ready) {
			return ;
		}
			
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return;
			}
		}
		
		store = stores.get(name);	
		
		store.clearAll();
	}
	
	public final void removeKey(String name, String key) {
		if (!this.ready) {
			return;
		}
		
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return;
			}
		}
		
		store = stores.get(name);	
		
		// The type of the stored value is not known here, so the key is removed under every
		// suffix.
		store.removeValueForKey(key +"|s");
		store.removeValueForKey(key +"|i");
		store.removeValueForKey(key +"|l");
		store.removeValueForKey(key +"|f");
		store.removeValueForKey(key +"|b");
		store.removeValueForKey(key +"|d");
	}
	
	public final void putBoolean(String name, String key, Boolean val) {
		if (!this.ready) {
			return;
		}
			
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
		} else {
			store = stores.get(name);
		}
		
		// A write to a store that cannot be opened is dropped without notice.
		if (store == null) {
            return;
        }
		
		store.encode(key + "|b",val);
	}
	
	public final void putInt(String name, String key, Integer val) {
		if (!this.ready) {
			return;
		}
				
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
		} else {
			store = stores.get(name);
		}

		if (store == null) {
            return;
        }
		
		store.encode(key + "|i",val);
	}
	
	public final void putLong(String name, String key, Long val) {
		if (!this.ready) {
			return;
		}
				
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
		} else {
			store = stores.get(name);
		}
		
		if (store == null) {
            return;
        }
		
		store.encode(key + "|l",val);
	}
	
	public final void putFloat(String name, String key, Float val) {
		if (!this.ready) {
			return;
		}
		
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
		} else {
			store = stores.get(name);
		}
		
		if (store == null) {
            return;
        }
		
		store.encode(key + "|f",val);
	}
	
	public final void putString(String name, String key, String val) {
		if (!this.ready) {
			return;
		}
		
		MMKV store = null;
		if(!stores.containsKey(name)) {
			store = openStore(name);
		} else {
			store = stores.get(name);
		}
		
		if (store == null) {
            return;
        }
		
		store.encode(key+"|s",val);
	}
	
	public final HashMap getAll(String name){	
		if (!this.ready) {
			return new HashMap<String, Object>();
		}
			
		MMKV store = null;

		if(!stores.containsKey(name)) {
			store = openStore(name);
			if (store == null) {
				return new HashMap<String, Object>();
			}
		}
			
		store = stores.get(name);
		
		String[] keys = null;
		if ((keys = store.allKeys()) == null || keys.length <=0) {
            return new HashMap<String, Object>();
        }

		// Keys carry a two-character type suffix such as "|i" or "|s"
		HashMap<String, Object> valuesMap = new HashMap<String, Object>();
		for (String key : keys) {
			// Example: "score|i" yields plain key "score" with its int value; keys with any other
			// suffix are skipped.
			String plainKey = key.substring(0, key.length() - 2);
			if (key.endsWith("|i")) {
				valuesMap.put(plainKey, store.decodeInt(key));
			} else if (key.endsWith("|s")) {
				valuesMap.put(plainKey, store.decodeString(key));
			} else if (key.endsWith("|l")) {
				valuesMap.put(plainKey, store.decodeLong(key));
			} else if (key.endsWith("|f")) {
				valuesMap.put(plainKey, store.decodeFloat(key));
			} else if (key.endsWith("|b")) {
				valuesMap.put(plainKey, store.decodeBool(key));
			} else if (key.endsWith("|d")) {
				valuesMap.put(plainKey, store.decodeDouble(key));
			}
		}
		
		return valuesMap;
	}
}
