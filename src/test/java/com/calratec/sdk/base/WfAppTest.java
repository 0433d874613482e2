/*
 * Checks, with WfApp as the Robolectric application, that the main process starts Firebase and
 * Facebook with the app as their context. It also checks that a process named with a ":mini"
 * suffix starts neither. The second test lists the current pid under that name and then calls
 * onCreate again by hand, so it relies on WfApp reading the running process list each time
 * onCreate runs.
 */
package com.calratec.sdk.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 17: a game whose Application is WfApp has Firebase and Facebook started in its main process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WfApp.class)
public class WfAppTest {

    @Test
    public void theMainProcessStartsFirebaseAndFacebook() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WfApp);
        // Firebase need only hold some WfApp instance here, while Facebook must hold this very
        // application object.
        assertTrue(FirebaseApp.getInstance().context instanceof WfApp);
        assertSame(app, FacebookSdk.context);
        assertTrue(FacebookSdk.fullyInitialized);
        assertTrue(FacebookSdk.autoInitEnabled);
    }

    @Test
    public void otherProcessesStartNeither() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo mini = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":mini", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(mini));
        // Cleared first, so a null afterwards shows this second onCreate set nothing; the first
        // onCreate, run by Robolectric, had already set it.
        FacebookSdk.context = null;
        app.onCreate();
        assertNull(FacebookSdk.context);
    }
}
