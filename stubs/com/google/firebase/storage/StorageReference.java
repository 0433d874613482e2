// Stand-in for Firebase Storage (no published library here): an object path in the bucket folder,
// with its upload, metadata read, delete and download to a file. The object is the file
// <bucket>/o/<path>, its custom metadata the properties file <bucket>/m/<path>.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class StorageReference {
    /** Guards the bucket folders, which several threads use. */
    static final Object LOCK = new Object();

    final File bucket;
    final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String child) {
        return new StorageReference(bucket, childPath(child));
    }

    private String childPath(String child) {
        return (path + "/" + child).replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, new StorageMetadata.Builder().build());
    }

    /** Stores the file and replaces the object's custom metadata. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        // The copy runs on the calling thread and the task is already finished when it is
        // returned, unlike Firebase, which uploads in the background.
        UploadTask task = new UploadTask();
        synchronized (LOCK) {
            try {
                // The uri's path is read as a local file; a content: uri is not opened through the
                // ContentResolver as Firebase does.
                copy(new File(uri.getPath()), object());
                Properties properties = new Properties();
                properties.putAll(metadata.custom);
                File file = new File(bucket, "m/" + path);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    properties.store(out, null);
                }
            } catch (IOException e) {
                task.fail(new StorageException(StorageException.ERROR_UNKNOWN, e));
                return task;
            }
        }
        task.succeed(new UploadTask.TaskSnapshot());
        return task;
    }

    private File object() {
        return new File(bucket, "o/" + path);
    }

    /** The custom metadata of an object that exists; the caller holds LOCK. */
    private Map<String, String> readMetadata() throws IOException {
        Map<String, String> custom = new HashMap<>();
        File file = new File(bucket, "m/" + path);
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
            for (String key : properties.stringPropertyNames()) {
                custom.put(key, properties.getProperty(key));
            }
        }
        return custom;
    }

    static void copy(File from, File to) throws IOException {
        to.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Fails with ERROR_OBJECT_NOT_FOUND when there is no such object. */
    public Task<Object> getMetadata() {
        synchronized (LOCK) {
            if (!object().isFile()) {
                return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
            }
            try {
                return Tasks.forResult((Object) new StorageMetadata(readMetadata()));
            } catch (IOException e) {
                return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e));
            }
        }
    }

    /** Fails with ERROR_OBJECT_NOT_FOUND when there is no such object. */
    public Task<Void> delete() {
        synchronized (LOCK) {
            if (!object().delete()) {
                return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, null));
            }
            new File(bucket, "m/" + path).delete();
        }
        return Tasks.forResult(null);
    }

    /** Copies the object into the file. */
    public FileDownloadTask getFile(File destination) {
        // As with putFile, the copy runs on the calling thread and the task is finished before it
        // is returned.
        FileDownloadTask task = new FileDownloadTask();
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
        task.succeed(new FileDownloadTask.TaskSnapshot());
        return task;
    }
}
