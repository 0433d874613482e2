/*
 * A single-method callback; the metadata argument may be null, and implementers must handle that
 * case.
 */
package callback;

import androidx.annotation.Nullable;

import json.EventParams;

/**
 * Receives the custom metadata of a storage object that FirebaseBridge.fiStRSMd read.
 */
public interface ResultCallback {
    void onVersionInfo(@Nullable EventParams info);
}
