/*
 * Reads device and app facts: total RAM, the current frequency of the first CPU core, the app
 * version name, the package name and a per-install unique ID. The version, package name and ID are
 * cached in volatile static fields after the first successful lookup, so later calls skip the
 * package manager and preferences. The ID is loaded from a PrefStorage file named after this
 * class. A random UUID is generated and stored only when nothing is stored there. Failures are
 * caught and become 0, null or the previously cached value instead of exceptions.
 */
package tv.athena.live.streambase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.services.utils.FP;

/**
 *  总体运行环境, 可长期可用
 *
 */
public final class RuntimeKit {

    private static final String TAG = "RuntimeKit";
    /**
     * 应用版本
     */
    private static volatile String appVersion;

    /**
     * 包名
     */
    private static volatile String pkgName;

    /**
     * 记住一个唯一ID
     */
    private static volatile String uniqueID;

    /**
     * Only static members are used, so no instances are created.
     */
    private RuntimeKit() {
    }

    /**
     * 获取手机内存
     */
    public static long getTotalRam(Context context) {
        // 获得手机内存(RAM)
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes. Any failure returns 0, so callers can't tell a failure from a
            // zero reading.
            return memoryInfo.totalMem;
        } catch (Throwable e) {
            YLKLog.i(TAG, "getTotalRam failed!");
            return 0;
        }
    }

    public static int getCurCPU() {
        // The cpufreq file holds one line with the frequency in kHz. A missing file, an empty file
        // (null line) or non-numeric text leaves the result at 0.
        String curPath = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
        FileReader fr = null;
        BufferedReader br = null;
        int result = 0;
        try {
            fr = new FileReader(curPath);
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = Integer.parseInt(text.trim());
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing one reader still lets the other be
            // closed.
            if (fr != null) {
                try {
                    fr.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取当前应用版本号
     *
     * @return
     */
    public static String appVersion(Context context) {
        // Only a non-empty cached version short-circuits, so an empty cached value causes a fresh
        // lookup. On failure, the previous value is returned unchanged.
        if (!FP.empty(appVersion)) {
            return appVersion;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            appVersion = packInfo.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取当前应用包名
     *
     * @return
     */
    public static String appPackageName(Context context) {
        if (!FP.empty(pkgName)) {
            return pkgName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            pkgName = packInfo.packageName;
        } catch (Throwable e) {
            // Resetting to null on failure makes the next call retry the lookup.
            pkgName = null;
        }
        return pkgName;
    }

    /**
     * 获取一个永久唯一的ID
     * <p>
     * 首次生成后保存在本地存储中
     */
    public static String uniqueID(Context context) {
        // Once set, the cached ID is returned without touching storage.
        if (uniqueID != null) {
            return uniqueID;
        }

        @SuppressWarnings("StringBufferReplaceableByString") final StringBuffer defaultStorageName = new StringBuffer();
        defaultStorageName.append(RuntimeKit.class.getSimpleName());
        // The preference file is named after this class's simple name, "RuntimeKit", and opened
        // through the application context.
        PrefStorage prefStorage = new PrefStorage(context.getApplicationContext(), defaultStorageName.toString());

        prefStorage.load(new PrefStorage.Load() {
            @Override
            public String key() {
                return "Unique ID";
            }

            @Override
            public String guard() {
                // A null guard makes a missing key reach decode as null, leaving uniqueID null so
                // the generation step below runs.
                return null;
            }

            @Override
            public boolean decode(String encoded) {
                uniqueID = encoded;
                return true;
            }
        });

        if (uniqueID == null) {
            // The new ID is cached in memory immediately, while store persists it asynchronously,
            // so later calls in this process see it at once.
            uniqueID = UUID.randomUUID().toString();
            prefStorage.store(new PrefStorage.Store() {
                @Override
                public String key() {
                    return "Unique ID";
                }

                @Override
                public String encoded() {
                    return uniqueID;
                }
            });
        }

        return uniqueID;
    }
}
