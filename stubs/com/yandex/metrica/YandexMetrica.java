// Stand-in for AppMetrica (no published library here): records what is reported in memory, readable by a test.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import com.yandex.metrica.profile.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class YandexMetrica {
    public static YandexMetricaConfig config;
    public static Application autoTrackedApp;
    public static String userProfileId;
    /** Reported events in order: [name, JSON string]. */
    public static final List<List<String>> events = Collections.synchronizedList(new ArrayList<>());
    /** Reported profiles in order: [profile id at report time, UserProfile]. */
    public static final List<List<Object>> profiles = Collections.synchronizedList(new ArrayList<>());

    private YandexMetrica() {
    }

    /**
     * Only keeps the config and ignores the context, whereas AppMetrica's activation starts the
     * library.
     */
    public static void activate(Context context, YandexMetricaConfig cfg) {
        config = cfg;
    }

    public static void enableActivityAutoTracking(Application application) {
        autoTrackedApp = application;
    }

    public static void reportEvent(String eventName, String jsonValue) {
        events.add(Arrays.asList(eventName, jsonValue));
    }

    public static void setUserProfileID(String id) {
        userProfileId = id;
    }

    public static void reportUserProfile(UserProfile profile) {
        profiles.add(Arrays.asList(userProfileId, profile));
    }
}
