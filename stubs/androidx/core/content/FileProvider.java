// Stand-in for androidx.core (no published jar here): a content:// Uri for a file under the authority,
// shaped as the real FileProvider gives it for a root path named "root".
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Any file maps under "root", while androidx throws for files outside its configured
        // paths.
        return new Uri.Builder().scheme("content").authority(authority).appendPath("root")
                .appendEncodedPath(Uri.encode(path.substring(1), "/")).build();
    }
}
