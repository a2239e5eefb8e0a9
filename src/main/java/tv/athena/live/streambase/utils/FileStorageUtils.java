package tv.athena.live.streambase.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import tv.athena.live.streambase.log.YLKLog;

/**
 * Keeps a config string in a private app file, one file per name. A missing context or file reads
 * as null.
 */
public final class FileStorageUtils {
    private static final String TAG = "FileStorageUtils";

    private FileStorageUtils() {
    }

    public static String getCache(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Throwable t) {
            YLKLog.i(TAG, "getCache no cache: " + fileName);
            return null;
        }
    }

    /**
     * mode is the Context file mode (0: private, replace the file).
     */
    public static void setCache(String content, Context context, String fileName, int mode) {
        if (context == null || content == null) {
            return;
        }
        try (FileOutputStream out = context.openFileOutput(fileName, mode)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            YLKLog.e(TAG, "setCache failed: " + fileName, t);
        }
    }
}
