package com.helpshift.locale;

import java.util.Locale;

/**
 * Both methods throw NullPointerException, so getLocale never returns a Locale.
 */
public class LocaleManager {

    /** Refresh the locale. */
    public void refreshLocale() {
        throw null;
    }

    /** Get the locale. */
    public Locale getLocale() {
        throw null;
    }

}
