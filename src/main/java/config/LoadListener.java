/*
 * Single-method callback whose onLoaded takes no arguments and returns nothing.
 */
package config;

/**
 * Told once the MA2 config has been loaded.
 */
public interface LoadListener {
    void onLoaded();
}
