// Stand-in for the Facebook SDK callback manager (no published library here): routes activity results
// by request code to the callbacks registered on it. The stand-in login and dialogs finish by
// delivering their result to the manager created last, as the host activity forwards it.
package com.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

public class CallbackManager {
    public static final class Factory {
        public static CallbackManager create() {
            last = new CallbackManager();
            return last;
        }
    }

    private static volatile CallbackManager last;
    private final Map<Integer, IntConsumer> handlers = new HashMap<>();

    public synchronized void register(int requestCode, IntConsumer onResultCode) {
        handlers.put(requestCode, onResultCode);
    }

    /**
     * data is never handed on, so a handler gets only the result code; in the SDK the login or
     * share result is read from this Intent.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IntConsumer handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.accept(resultCode);
        return true;
    }

    /** Posts a finished request's result to the main looper, where the last created manager gets it. */
    public static void deliver(int requestCode, int resultCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (last != null) {
                last.onActivityResult(requestCode, resultCode, null);
            }
        });
    }
}
