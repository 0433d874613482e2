/*
 * Reads settings: String values and enabled flags by key, the list of all keys, the locale as a
 * String, and the offline, debug and dark-theme flags. The debug flag is the only one with a
 * setter.
 */
package com.helpshift.settings;

import java.util.List;

public class SettingsStore {

    public String getValue(final String key) {
        throw null;
    }

    public boolean isEnabled(final String key) {
        throw null;
    }

    public boolean isOffline() {
        throw null;
    }

    public boolean isDebug() {
        throw null;
    }

    public void setDebug(boolean isDebug) {
        throw null;
    }

    public String getLocale() {
        throw null;
    }

    public boolean isDarkTheme() {
        throw null;
    }

    public List<String> getKeys() {
        throw null;
    }
}
