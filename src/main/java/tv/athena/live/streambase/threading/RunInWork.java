/*
 * Runs tasks on one shared background HandlerThread named ylk_work_thread, either at once or after
 * a delay, and can cancel those still pending. The thread and its Handler are created lazily
 * through nested holder classes on the first call. The thread starts itself in its constructor so
 * its Looper exists when the Handler is built. Its run method catches whatever a task throws, logs
 * it and loops again, so later tasks still run on the same thread.
 */
package tv.athena.live.streambase.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import tv.athena.live.streambase.log.YLKLog;

/**
 * <p>
 * 线程切换能力，本线程专用
 */
public class RunInWork {

    public static void dispatch(Runnable r) {
        Holder.workHandler.post(r);
    }

    public static void dispatch(Runnable r, long delayMillis) {
        // The delay counts from now on the uptime clock, so removeDelayJob can still cancel the
        // task before it fires.
        Holder.workHandler.postDelayed(r, delayMillis);
    }

    public static void removeDelayJob(Runnable r) {
        if (r != null) {
            Holder.workHandler.removeCallbacks(r);
        }
    }

    private static class Holder {

        /**
         * HandlerThread.getLooper blocks until the started thread has prepared its Looper.
         */
        private static final Handler workHandler = new Handler(WorkHandlerThread.instance().getLooper());
    }

    private static class WorkHandlerThread extends HandlerThread {

        WorkHandlerThread() {
            super("ylk_work_thread");
            start();
        }

        private static class Holder {

            private static final WorkHandlerThread instance = new WorkHandlerThread() {
                @Override
                public void run() {
                    // An exception from any task ends the looper loop. It is logged instead of
                    // crashing the process, and the loop is entered again on this thread.
                    boolean started = false;
                    while (true) {
                        try {
                            if (!started) {
                                started = true;
                                // The first pass uses HandlerThread.run, which prepares the Looper
                                // and then loops. Later passes only re-enter Looper.loop, because
                                // preparing a second Looper on one thread throws.
                                super.run();
                            } else {
                                Looper.loop();
                            }
                            // Reached when the loop ends without an exception, for example after
                            // the looper is quit, and this ends the thread.
                            return;
                        } catch (Throwable e) {
                            YLKLog.e("RunInWork", "run exception: " + Log.getStackTraceString(e));
                        }
                    }
                }
            };
        }

        public static WorkHandlerThread instance() {
            return Holder.instance;
        }
    }
}
