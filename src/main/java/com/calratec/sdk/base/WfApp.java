/*
 * Application subclass that, on pre-Lollipop devices outside a ":mini" process, can hold
 * attachBaseContext until a message comes back from LoadResActivity, then installs secondary dex
 * files; onCreate starts Firebase and the Facebook SDK in the main process. attachBaseContext
 * reads the classes2.dex digest from the APK's jar manifest and compares it with the one
 * installFinish saved in the "isFirstLaunch" preferences. Only a mismatch starts
 * DexInstallDeamonThread, which launches LoadResActivity with a Messenger and runs its own looper.
 * When the handler gets a message, it sets dexoptDone and notifies lock, which releases the
 * blocked main thread.
 */
package com.calratec.sdk.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.multidex.MultiDex;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class WfApp extends Application {
    /**
     * Monitor shared by attachBaseContext, which waits on it, and DexInstallHandler, which sets
     * dexoptDone and notifies under it; the zero-length array serves only as the lock object.
     */
    public static final byte[] lock = new byte[0];
    /** Set under lock by DexInstallHandler before it notifies, so the wait ends only then. */
    private static boolean dexoptDone = false;

    /**
     * Has its own looper so the reply can be handled while the main thread is blocked in
     * attachBaseContext; looper and handler stay null until run assigns them.
     */
    public static class DexInstallDeamonThread extends Thread {
        public DexInstallHandler handler;
        public Looper looper;
        public Context context;

        /**
         * Stores base as the context used to start the activity.
         */
        public DexInstallDeamonThread(Context app, Context base) {
            context = base;
        }

        /**
         * Called once the wait ends, to stop Looper.loop in run so the thread can finish; does
         * nothing if run has not yet stored its looper.
         */
        public void exit() {

            if(looper != null) {
                looper.quit();
            }
        }
        @Override
        public void run() {
            Looper.prepare();
            looper = Looper.myLooper();

            // Created after Looper.prepare, so the no-argument Handler binds to this thread's
            // looper and handleMessage runs here rather than on the blocked main thread.
            handler = new DexInstallHandler();
            Messenger messenger = new Messenger(handler);
            Intent intent = new Intent(context, LoadResActivity.class);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // LoadResActivity gets the Messenger under "MESSENGER"; any message sent through it
            // reaches DexInstallHandler and ends the wait.
            intent.putExtra("MESSENGER",messenger);
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            context.startActivity(intent);
            // Dispatches messages on this thread until exit quits the looper.
            Looper.loop();
        }
        // Wakes the thread waiting on lock in attachBaseContext once a message arrives
        public static final class DexInstallHandler extends Handler {
            @Override
            public final void handleMessage(Message msg) {
                logTest("DexInstallDeamonThread received message");
                synchronized (lock) {
                    logTest("DexInstallDeamonThread will notify");
                    // Setting the flag before notify means a waiter that takes the lock later sees
                    // true and never waits, so an early notify is not lost.
                    dexoptDone = true;
                    lock.notify();
                    logTest("DexInstallDeamonThread end notify");
                }
            }
        }
    }

    /**
     * Firebase and Facebook are initialized only in the process whose name equals the package
     * name, or whose name cannot be looked up. Before Lollipop, a ":mini" process returns before any of that.
     */
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/calratec/sdk/base/WfApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                String theProcessesName = null;
                try {
                    int thePid = android.os.Process.myPid();
                    ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                    // Scans the running processes for the entry whose pid matches this one; any
                    // exception leaves the name null, which is not treated as ":mini".
                    Iterator<ActivityManager.RunningAppProcessInfo> it = mActivityManager.getRunningAppProcesses().iterator();
                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo rapi = it.next();
                        if (rapi.pid == thePid) {
                            theProcessesName = rapi.processName;
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
                // Nothing is initialized in the ":mini" process
                if(theProcessesName != null && theProcessesName.contains(":mini"))
                    return;
            }
            String packageName = null;
            try {
                int pid = android.os.Process.myPid();
                ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                // This second lookup runs on every API level and supplies the name that is
                // compared with the package name below.
                Iterator<ActivityManager.RunningAppProcessInfo> it = mActivityManager.getRunningAppProcesses().iterator();
                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo rapi = it.next();
                    if (rapi.pid == pid) {
                        packageName = rapi.processName;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // A process that cannot be looked up counts as the main one, as in attachBaseContext.
            if (packageName == null || packageName.equalsIgnoreCase(this.getPackageName())) {
                // An exception from any of these four calls is caught by the outer handler, and
                // the calls after it are skipped.
                FirebaseApp.initializeApp(this);
                FacebookSdk.sdkInitialize(this);
                FacebookSdk.fullyInitialize();
                FacebookSdk.setAutoInitEnabled(true);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    @Override
    public final void attachBaseContext(Context base) {
        // super must run first, because getSystemService below resolves through the base context
        // it attaches.
        super.attachBaseContext(base);
        LogUtil.logDebug("App attachBaseContext ");
        boolean mini = false;
        try {
            int thePid = android.os.Process.myPid();
            String theProcessesName = null;
            ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            Iterator<ActivityManager.RunningAppProcessInfo> it = mActivityManager.getRunningAppProcesses().iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo rapi = it.next();
                if (rapi.pid == thePid) {
                    theProcessesName = rapi.processName;
                    break;
                }
            }
            // If the lookup throws, mini stays false and the process is treated as one that may
            // need the wait.
            mini = (theProcessesName != null && theProcessesName.contains(":mini"));

        }catch (Exception ex)
        {

        }
        // Only non-":mini" processes before Lollipop go through the digest check and the androidx
        // MultiDex.install.
        if(!mini && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            boolean waitForDexopt = false;
            logTest("need wait");
            // sourceDir is the installed base APK, opened below as a jar to read its signed
            // manifest.
            String sourceApk = base.getApplicationInfo().sourceDir;
            String flagSHA1 = "";
            // try-with-resources closes the jar. With no classes2.dex entry, jn is null and
            // getValue throws, and the catch turns that into an empty digest, so there is no wait.
            try (JarFile jar = new JarFile(sourceApk)) {
                Manifest man = jar.getManifest();
                Map<String, Attributes> stringAttributesMap = man.getEntries();
                Attributes jn = stringAttributesMap.get("classes2.dex");
                // SHA1-Digest is read first; SHA-256-Digest is read only when that attribute is
                // absent, and if both are missing the digest is null.
                flagSHA1 = jn.getValue("SHA1-Digest");
                if(flagSHA1 == null)
                    flagSHA1 = jn.getValue("SHA-256-Digest");
                logTest("get2thDexSHA1 SHA Digest " + flagSHA1);
            } catch (Exception ignored) {
                ignored.printStackTrace();
                flagSHA1 = "";
            }
            // Wait only when the digest of classes2.dex differs from the one saved by installFinish
            if(flagSHA1 != null && !flagSHA1.isEmpty()) {
                // MODE_MULTI_PROCESS makes these preferences reload from disk, so a digest stored
                // by installFinish in another process is seen here.
                SharedPreferences sharedPreferences = base.getSharedPreferences("isFirstLaunch", MODE_MULTI_PROCESS);
                String saveValue = sharedPreferences.getString("dex2-SHA1-Digest", "");
                logTest("needWait flag is " + flagSHA1 + " saveValue is " + saveValue);
                // Example: a fresh install has saved value "" against digest D, which gives true,
                // so the thread waits; once installFinish saves D, the next launch gives false and
                // installs at once.
                waitForDexopt = !flagSHA1.contentEquals(saveValue);

            } else {
                logTest("needWait flag is empty");
            }
            if(waitForDexopt) {
                logTest("will enter waitForDexopt");

                DexInstallDeamonThread deamonThread = new DexInstallDeamonThread(this,base);
                deamonThread.start();
                //waitForDexopt
                logTest("waitForDexopt");
                // Blocks the main thread; the while loop rechecks dexoptDone so a spurious wakeup
                // cannot end the wait early.
                synchronized (lock) {
                    try {
                        logTest("waitForDexopt wait");
                        while (!dexoptDone) {
                            lock.wait();
                        }
                        logTest("waitForDexopt end wait");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                logTest("waitForDexopt all success");
                // Quits the helper's looper so its thread ends now that the wait is over.
                deamonThread.exit();
                logTest("attachBaseContext will MultiDex.install");
                MultiDex.install(this);
                logTest("attachBaseContext end MultiDex.install");
            } else
            {
                logTest("no need wait");
                MultiDex.install(this);
            }
        }
        // Runs in every process and on every API level, and on pre-Lollipop paths it follows the
        // androidx install.
        android.support.multidex.MultiDex.install(this);

    }
    /**
     * Saves the current classes2.dex digest, or "" if it cannot be read, under the key
     * attachBaseContext compares against, so later launches of the same APK skip the wait; apply
     * writes asynchronously.
     */
    public void installFinish(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirstLaunch", MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String sourceApk = context.getApplicationInfo().sourceDir;
        String flagSHA1 = "";
        try (JarFile jar = new JarFile(sourceApk)) {
            Manifest man = jar.getManifest();
            Map<String, Attributes> stringAttributesMap = man.getEntries();
            Attributes jn = stringAttributesMap.get("classes2.dex");
            flagSHA1 = jn.getValue("SHA1-Digest");
            if(flagSHA1 == null)
                flagSHA1 = jn.getValue("SHA-256-Digest");
            logTest("get2thDexSHA1 SHA Digest " + flagSHA1);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            flagSHA1 = "";
        }
        editor.putString("dex2-SHA1-Digest", flagSHA1).apply();
    }

    /**
     * The body is empty, so every logTest message in this class is discarded.
     */
    public static void logTest(String msg)
    {
    }
}
