// Stand-in for Tencent MMKV (Android-only native library): log levels.
package com.tencent.mmkv;

/**
 * Only LevelNone exists here, unlike MMKV.
 */
public enum MMKVLogLevel {
    LevelNone
}
