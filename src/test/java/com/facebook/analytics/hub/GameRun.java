/*
 * Shared helpers for the Robolectric tests in this package. launch builds a game activity, runs
 * initSDK as Unity would and waits for SdkBridge to report loaded. await advances simulated time
 * in 100 ms steps under a real-time limit. started isolates the activities that a single SDK call
 * starts.
 */
package com.facebook.analytics.hub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import sdk.helper.TaskExecutor;
import testsupport.Sdk;

/**
 * The game's side in these tests: each test is a launch of the game, whose activity starts the SDK.
 */
public final class GameRun {

    private GameRun() {
    }

    /** A fresh game activity with the recording Unity listener, on which initSDK has run and loaded. */
    public static Activity launch() {
        Sdk.host();
        // Starts the SDK's handler thread here, so that Sdk.pass never sees it half made by another thread.
        TaskExecutor.instance.postToHandlerThread(() -> { });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MJSDK.initSDK(game, Config.CALLTYPE_CALLBYUNITY, "test-app-key", "googleplay");
        await(() -> SdkBridge.getInstance().gsLdLbS(), 120);
        return game;
    }

    /** Lets simulated time pass until the condition holds or the real seconds run out (the first start loads slowly). */
    public static boolean await(BooleanSupplier condition, int seconds) {
        // A deadline in real milliseconds, for example 30 seconds gives now + 30000; the condition
        // is tested before each step, so one already true costs no time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Sdk.pass(100);
        }
        return true;
    }

    /** The last activity the call started; those started before it are dropped. */
    public static Intent started(Activity game, Runnable call) {
        while (shadowOf(game).getNextStartedActivity() != null) {
            // dropped
        }
        call.run();
        Intent last = null;
        // Keeps only the last of the activities the call started, and returns null when it started
        // none.
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }
}
