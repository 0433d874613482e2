/*
 * Holds one process-wide readiness flag and the listeners waiting for it. addListener either
 * queues a listener or calls it straight away. setReady sets the flag and calls every queued
 * listener. Both methods lock on the shared INSTANCE.
 */
package config;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Readiness of the MA2 config switches. Listeners added before setReady wait for it; listeners
 * added after it are told at once.
 */
public final class SwitchConfig {
    public static final SwitchConfig INSTANCE = new SwitchConfig();

    private boolean ready = false;
    private final ArrayList<ReadyListener> listeners = new ArrayList<>();

    public void addListener(@NonNull ReadyListener listener) {
        synchronized (this) {
            if (!ready) {
                listeners.add(listener);
                return;
            }
        }
        // Runs outside the synchronized block, so a slow listener never holds the lock.
        listener.onReady();
    }

    public void setReady() {
        ArrayList<ReadyListener> waiting;
        synchronized (this) {
            ready = true;
            // The list is copied and cleared under the lock, so each queued listener is called
            // once, even if setReady runs twice.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ReadyListener listener : waiting) {
            listener.onReady();
        }
    }
}
