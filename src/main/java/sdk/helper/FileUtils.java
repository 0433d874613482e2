/*
 * Deletes and copies files whose paths are the string from fiStDdRtDy() followed by the given
 * name. copyFile first removes the destination through deleteFile, then streams the source into it
 * in 1 KB chunks.
 */
package sdk.helper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	public static boolean deleteFile(@NonNull final String name) {
		if (StringChecks.isEmpty(name)) {
			return false;
		}
		
		File file = new File(com.facebook.analytics.hub.FirebaseBridge.fiStDdRtDy()+ name);
		// A file that does not exist counts as deleted, so copyFile can go on to create it.
		if (file.exists()) {
			return file.delete();
		}
		
		return true;
	}

	public static boolean copyFile(@NonNull final String srcFile, @NonNull final String dstFile) {
		try {
			if (StringChecks.isEmpty(srcFile) || StringChecks.isEmpty(dstFile)) {
				return false;
			}

			File src = StringChecks.isEmpty(srcFile) ? null : new File(com.facebook.analytics.hub.FirebaseBridge.fiStDdRtDy()+srcFile);
			if (src == null || !src.exists()) {
				return false;
			}

			// The copy is abandoned if an existing destination cannot be removed.
			if (!deleteFile(dstFile)) {
				return false;
			}

			// try-with-resources closes both streams even if a read or write throws; that
			// exception then reaches the outer catch and the method returns false.
			try (InputStream in = new FileInputStream(com.facebook.analytics.hub.FirebaseBridge.fiStDdRtDy() + srcFile);
					OutputStream out = new FileOutputStream(com.facebook.analytics.hub.FirebaseBridge.fiStDdRtDy() + dstFile)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}

				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
}
