/*
 * Builds one shared ConfigManager whose session store and config store both sit on the same
 * DiskConfigStore, which wraps the persistence layer's key-value storage and is given a set of
 * reserved key names.
 */
package com.helpshift.config;

import androidx.annotation.NonNull;

import com.helpshift.persistence.DiskConfigStore;
import com.helpshift.persistence.KeyValueStorage;
import com.helpshift.persistence.PersistenceManager;
import com.helpshift.util.AppServices;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConfigManager {
    public final ConfigStore configStore;
    public final SessionStore sessionStore;

    // Lazily created singleton holder.
    private static final class InstanceHolder {
        static final ConfigManager instance = new ConfigManager();
    }

    /**
     * The holder class, and so the instance, is created on the first call. JVM class
     * initialisation makes that creation thread-safe.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Package-private, so code outside com.helpshift.config reaches the shared instance only
     * through getInstance. The disk store is built first because both stores below take it.
     */
    ConfigManager() {
        KeyValueStorage diskStore = PersistenceManager.getInstance().keyValueStorage;
        DiskConfigStore diskConfigStore =
            new DiskConfigStore(diskStore, reservedKeys());
        sessionStore = new SessionStore(diskConfigStore);

        // Gets the same disk store as sessionStore, plus the app-wide memory store.
        configStore = new ConfigStore(diskConfigStore, AppServices.getMemoryStore());
    }

    @NonNull
    private Set<String> reservedKeys() {
        return new HashSet<>(
                Arrays.asList("sdk-language", "sdk-theme",
                        "disableHelpshiftBranding", "screenOrientation"));
    }
}
