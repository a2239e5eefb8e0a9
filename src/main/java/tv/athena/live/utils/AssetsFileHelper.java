/*
 * Reads a whole asset file into a UTF-8 string, copying it in 4096-byte chunks, and
 * try-with-resources closes both streams. A null context or path returns null, and a missing asset
 * throws IOException from open.
 */
package tv.athena.live.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件
 */
public class AssetsFileHelper {

    public static String readFileFromAssets(Context context, String path) throws IOException {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
