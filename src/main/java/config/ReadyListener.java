/*
 * Callback that SwitchConfig calls once for each registration.
 */
package config;

/**
 * Told when SwitchConfig is ready.
 */
public interface ReadyListener {
    void onReady();
}
