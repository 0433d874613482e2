// Stand-in for Firebase Storage (no published library here): a download to a file, finished with
// a TaskSnapshot or a StorageException.
package com.google.firebase.storage;

public final class FileDownloadTask extends StorageTask {
    FileDownloadTask() {
    }

    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
