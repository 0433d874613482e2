/*
 * A single-method callback; implementers receive only the local path string.
 */
package callback;

/**
 * Told once a file that FirebaseBridge.fiStDdFe downloaded is at localPath and matches its md5.
 */
public interface DownloadCallback {
    void onDownloadFinished(String localPath);
}
