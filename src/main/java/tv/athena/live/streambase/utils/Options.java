/*
 * Runs a callback only when a guard value is non-null. The Callable form returns the result, or
 * null when the value is null or the call throws. The Runnable form lets exceptions propagate.
 */
package tv.athena.live.streambase.utils;

import java.util.concurrent.Callable;

/**
 * 工具类
 *
 */
public class Options {

    /**
     * 可选调用
     */
    public static <T, V> T executeIfNotNull(V value, Callable<T> callable) {
        if (value != null) {
            try {
                return callable.call();
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 可选调用,无返回值
     */
    public static <T> void executeIfNotNull(T value, final Runnable runnable) {
        if (value != null) {
            runnable.run();
        }
    }
}
