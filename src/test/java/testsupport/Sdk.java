/*
 * Plays a Unity game around MJSDK. host builds one activity and registers a proxy listener that
 * writes every call into callbacks as "name[args]"; start calls initSDK and then passes 3 s. pass
 * moves the simulated clock of the main looper and of the SDK's handler thread in 100 ms steps,
 * and waitFor, awaitCallback and find poll callbacks using it. callbacks and host are static, so
 * they hold across every use in one run.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calratec.sdk.base.CallBackInterfaceForUnity;
import com.calratec.sdk.base.Config;
import com.calratec.sdk.base.MJSDK;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdk.helper.TaskExecutor;

/**
 * Starts the SDK as a Unity game does and records the callbacks it sends back ("name[args]").
 */
public final class Sdk {

    /**
     * Copy-on-write, so find can iterate while callbacks are added from other threads.
     */
    public static final List<String> callbacks = new CopyOnWriteArrayList<>();
    public static ActivityController<Activity> host;

    private Sdk() {
    }

    /** The game's activity with the recording Unity listener registered, the SDK not started. */
    public static Activity host() {
        // Built once: later calls return the same activity without registering the listener again.
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup();
            MJSDK.setUnityListener((CallBackInterfaceForUnity) Proxy.newProxyInstance(
                    Sdk.class.getClassLoader(), new Class<?>[] {CallBackInterfaceForUnity.class},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            // Object methods are not recorded: equals is identity, and the others,
                            // such as hashCode and toString, run on the Sdk.class object.
                            return method.getName().equals("equals") ? proxy == args[0] : method.invoke(Sdk.class, args);
                        }
                        // For example, onShowAdListener called with "u2" is recorded as
                        // "onShowAdListener[u2]"; a call with no arguments gives "name[]".
                        callbacks.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                        return null;
                    }));
        }
        return host.get();
    }

    /** initSDK as a Unity game calls it, then lets the start run. */
    public static Activity start() {
        Activity activity = host();
        MJSDK.initSDK(activity, Config.CALLTYPE_CALLBYUNITY, "test-app-key", "googleplay");
        pass(3000);
        return activity;
    }

    /** Lets simulated time pass on the main looper and the SDK's handler thread. */
    public static void pass(long ms) {
        // Time passes in steps of 100 ms, so a value that is not a multiple rounds up: pass(150)
        // passes 200 ms, and pass(0) passes none.
        for (long done = 0; done < ms; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            android.os.HandlerThread thread = TaskExecutor.instance.handlerThread;
            // The handler thread may not exist yet, or its looper may not be ready; idle then runs
            // what is due by the clock the main looper's idleFor has moved.
            if (thread != null && thread.getLooper() != null) {
                shadowOf(thread.getLooper()).idle();
            }
            try {
                // A short real sleep, so pool threads, which run in real time, get to work between
                // steps.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Passes time until the condition holds or maxMs have passed; the condition's last value. */
    public static boolean waitFor(BooleanSupplier condition, long maxMs) {
        // The condition is checked before each step, so up to maxMs plus 100 ms can pass: with
        // maxMs 200 it checks at 0, 100 and 200 ms, and after a third step once more at 300 ms.
        for (long done = 0; done <= maxMs; done += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pass(100);
        }
        return condition.getAsBoolean();
    }

    /** The first recorded callback whose name is the given one, after waiting up to maxMs; null if none. */
    public static String awaitCallback(String name, long maxMs) {
        waitFor(() -> find(name) != null, maxMs);
        return find(name);
    }

    public static String find(String name) {
        for (String callback : callbacks) {
            // The "[" after the name makes the match exact: "onShow" does not match
            // "onShowAdListener[...]".
            if (callback.startsWith(name + "[")) {
                return callback;
            }
        }
        return null;
    }
}
