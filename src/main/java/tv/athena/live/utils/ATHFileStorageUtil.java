/*
 * Resolves the SDK's root folder "athlive" under the app's internal files directory, creating it
 * if missing, and returns its absolute path; a null context yields null.
 */
package tv.athena.live.utils;

import android.content.Context;

import java.io.File;

/**
 * SDK 的本地文件目录
 */
public class ATHFileStorageUtil {

    public static final String BEAUTY_CACHE = "beauty_cache";

    private static final String ROOT_DIR = "athlive";

    /**
     * 应用内部存储下的 SDK 根目录, 不存在时创建
     */
    public static String getInternalFileRootDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), ROOT_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
