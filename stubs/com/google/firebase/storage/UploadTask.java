// Stand-in for Firebase Storage (no published library here): an upload, finished with a g0.b
// snapshot or a StorageException.
package com.google.firebase.storage;

public final class UploadTask extends g0 {
    UploadTask() {
    }
}
