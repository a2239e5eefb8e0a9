/*
 * Runs tasks on the Android main thread: dispatch and dispatchAtFrontOfQueue run the task inline
 * when the caller is already on the main thread, and otherwise post it to a lazily created
 * main-looper Handler, which removeCallbacks can later clear of pending posts.
 */
package tv.athena.live.streambase.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * <p>
 * 线程切换能力，使用前看看有没有其他的线程切换方式可以满足你的需求。
 */
public final class RunInMain {

    public static void dispatch(Runnable r) {
        final Looper msgLooper = Looper.getMainLooper();
        boolean isNeedDispatch = Thread.currentThread() != msgLooper.getThread();
        if (!isNeedDispatch) {
            r.run();
        } else {
            HandlerHolder.mainHandler.post(r);
        }
    }

    public static void dispatchAtFrontOfQueue(Runnable r) {
        final Looper msgLooper = Looper.getMainLooper();
        boolean isNeedDispatch = Thread.currentThread() != msgLooper.getThread();
        if (!isNeedDispatch) {
            r.run();
        } else {
            // Front-of-queue posting lets the task run before messages already waiting on the main
            // looper.
            HandlerHolder.mainHandler.postAtFrontOfQueue(r);
        }
    }

    public static void removeCallbacks(Runnable r) {
        if (r == null) return;
        HandlerHolder.mainHandler.removeCallbacks(r);
    }
    /**
     * The holder class delays creating the Handler until first use, and JVM class initialization
     * makes that creation happen once.
     */
    private static class HandlerHolder{

        private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }
}
