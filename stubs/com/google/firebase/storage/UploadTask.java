// Stand-in for Firebase Storage (no published library here): an upload, finished with a
// TaskSnapshot or a StorageException.
package com.google.firebase.storage;

public final class UploadTask extends StorageTask {
    UploadTask() {
    }

    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
