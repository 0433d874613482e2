// Stand-in for Firebase Storage (no published library here): the storage reference under the name
// part of the code uses, with its metadata read, delete and download to a file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

public final class b0_2 extends StorageReference {
    b0_2(File bucket, String path) {
        super(bucket, path);
    }

    /** child(path) */
    public b0_2 a(String child) {
        return new b0_2(bucket, childPath(child));
    }

    /** getMetadata(): fails with ERROR_OBJECT_NOT_FOUND when there is no such object. */
    public Task<Object> j() {
        synchronized (LOCK) {
            if (!object().isFile()) {
                return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
            }
            try {
                return Tasks.forResult((Object) new a0_2(readMetadata()));
            } catch (IOException e) {
                return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e));
            }
        }
    }

    /** delete(): fails with ERROR_OBJECT_NOT_FOUND when there is no such object. */
    public Task<Void> f() {
        synchronized (LOCK) {
            if (!object().delete()) {
                return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
            }
            new File(bucket, "m/" + path).delete();
        }
        return Tasks.forResult(null);
    }

    /** getFile(destination): copies the object into the file. */
    public u_2 i(File destination) {
        u_2 task = new u_2();
        synchronized (LOCK) {
            try {
                if (!object().isFile()) {
                    task.fail(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
                    return task;
                }
                copy(object(), destination);
            } catch (IOException e) {
                task.fail(new StorageException(StorageException.ERROR_UNKNOWN, e));
                return task;
            }
        }
        task.succeed(new u_2.a());
        return task;
    }
}
