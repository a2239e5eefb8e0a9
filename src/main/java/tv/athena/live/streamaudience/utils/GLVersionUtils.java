/*
 * holdGLVersion asks the ActivityManager for the device configuration and stores its OpenGL ES
 * version string in a static field, and getGlVersion returns whatever was last stored. A null
 * context, a missing service or a failure leaves the previous value, so callers see the empty
 * string until one call succeeds.
 */
package tv.athena.live.streamaudience.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import tv.athena.live.streambase.log.YLKLog;

/**
 * Keeps the device's OpenGL ES version (read once at init) for the stream query.
 */
public final class GLVersionUtils {
    private static final String TAG = "GLVersionUtils";

    /**
     * Volatile so a version stored by holdGLVersion on one thread is seen by getGlVersion on
     * another.
     */
    private static volatile String sGlVersion = "";

    private GLVersionUtils() {
    }

    public static void holdGLVersion(Context context) {
        if (context == null) {
            return;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
            if (info != null) {
                sGlVersion = info.getGlEsVersion();
            }
        } catch (Throwable t) {
            YLKLog.e(TAG, "holdGLVersion failed", t);
        }
        YLKLog.i(TAG, "holdGLVersion: " + sGlVersion);
    }

    public static String getGlVersion() {
        return sGlVersion;
    }
}
