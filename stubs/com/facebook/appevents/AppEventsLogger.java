// Stand-in for the Facebook SDK app events logger (no published library here): records every event in
// memory, readable by a test.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Logged events in order: [name, Bundle or null], or [name, amount, currency] for a purchase. */
    public static final List<List<Object>> events = Collections.synchronizedList(new ArrayList<>());
    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(Arrays.asList(eventName, parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        events.add(Arrays.asList("fb_mobile_purchase", amount, currency));
    }
}
