/*
 * Copies one bundled config file out of the app's ma2 asset folder and hands its name to
 * AdsManager.rMa2Da; runOnce lets this happen at most once per process. runOnce sets the started
 * flag and posts copyAssetAndInit to a handler thread, which finds and copies the asset, registers
 * it, and adds a ReadyListener on SwitchConfig.INSTANCE that later notifies the caller's
 * LoadListener. A failure to find or copy the file ends the process through System.exit(0) rather
 * than returning an error.
 */
package ad.banner;

import sdk.helper.FileUtils;
import sdk.helper.StringChecks;
import sdk.helper.TaskExecutor;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.analytics.hub.AdsManager;
import com.facebook.analytics.hub.FirebaseBridge;
import com.facebook.analytics.hub.LoadedNotifier;

import config.LoadListener;
import config.ReadyListener;
import config.SwitchConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源拷贝助手
 */
public final class AssetCopier {
    /** 拷贝助手单例对象 */
    public static final AssetCopier INSTANCE = new AssetCopier();

    public boolean started = false;
    public boolean initialized = false;

    /** Mediated-network test mode, set by MJSDK.setMaTestMode and read for every MA2 adapter. */
    public static final class TestSettings {
        public static boolean testMode = false;
    }

    /**
     * 拷贝默认配置文件，完成后注册就绪回调
     *
     * @param activity 上下文
     * @param listener 配置加载回调
     */
    public static void copyAssetAndInit(Activity activity, LoadListener listener) {
        String fileName = "";
        boolean found = false;
        try {
            // The name is matched case-insensitively and the asset's actual spelling is kept for
            // opening and for the copy target; an IOException from list() is swallowed and leaves
            // found false.
            String[] assets = activity.getAssets().list("ma2");
            for (String asset : assets) {
                if (asset.equalsIgnoreCase("test_1_android.dat")) {
                    fileName = asset;
                    found = true;
                    break;
                }
            }
        } catch (IOException ignore) {}
        // A missing asset ends the process with status 0, so nothing below runs.
        if (!found) {
            LogUtil.logError("ma2 *****no default file or file error*****");
            System.exit(0);
        }
        if (StringChecks.isEmpty(fileName)) {
            LogUtil.logError("ma2 *****no default file or file error*****");
            System.exit(0);
            return;
        }

        boolean hasFile = false;
        try {
            if (!StringChecks.isEmpty(fileName)) {
                // The copy happens only when deleteFile returns true; false leaves hasFile false
                // and the process exits below.
                if (FileUtils.deleteFile(fileName)) {
                    File file = new File(FirebaseBridge.fiStDdRtDy() + fileName);
                    InputStream is = activity.getAssets().open("ma2/" + fileName);
                    FileOutputStream os = new FileOutputStream(file);
                    // Bytes move in 1024-byte chunks until read() returns -1; any exception is
                    // printed and also leads to the exit below.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    os.flush();
                    is.close();
                    os.close();
                    hasFile = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasFile) {
            LogUtil.logError("ma2 *****copy file error*****");
            System.exit(0);
            return;
        }
        // Only the bare file name is passed on, not the full path it was written to.
        AdsManager.rMa2Da(fileName);
        // Registered only after a successful copy, so the LoadListener is never notified when the
        // file is missing; a null listener just ignores the ready event.
        SwitchConfig.INSTANCE.addListener(new ReadyListener() {
            @Override
            public final void onReady() {
                if (listener != null) {
                    // Delivery is on the main thread, 2000 ms after ready.
                    TaskExecutor.postToMainThread(new LoadedNotifier(listener), 2000);
                }
            }
        });
    }

    /**
     * 只执行一次，异步拷贝并初始化
     */
    public static void runOnce(@NonNull Activity activity, @Nullable LoadListener callback) {
        // started is set before the work is posted, so a second call returns here even while the
        // first copy is still running; nothing in this class clears it.
        if (INSTANCE.started) {
            return;
        }
        INSTANCE.started = true;
        TaskExecutor.instance.postToHandlerThreadInternal(() -> copyAssetAndInit(activity, callback), 0);
    }
}
