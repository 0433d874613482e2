/*
 * Copies one bundled asset, read through MJSDK.currentActivity's AssetManager, to a file path in
 * 1024-byte chunks, creating or overwriting that file. Any failure, including a null activity, is
 * only printed.
 */
package app.core;

import com.calratec.sdk.base.MJSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AssetCopyTask implements Runnable {
    public final String filePath;
    public final String assetName;

    public AssetCopyTask(String path, String name) {
        this.filePath = path;
        this.assetName = name;
    }

    @Override
    public final void run() {

        try {

            File f = new File(filePath);

            // Both streams close when the try block ends, even if a read or write throws.
            try (InputStream is = MJSDK.currentActivity.getAssets().open(assetName);
                    FileOutputStream fos = new FileOutputStream(f)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }

                fos.flush();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
