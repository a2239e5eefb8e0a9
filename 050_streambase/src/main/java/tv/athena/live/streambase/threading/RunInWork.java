/*
 * Runs tasks passed to dispatch in post order on one HandlerThread. The thread and its Handler are
 * created lazily, through holder classes, on the first dispatch.
 */
package tv.athena.live.streambase.threading;

import android.os.Handler;
import android.os.HandlerThread;

// 在单个后台工作线程上执行任务
public class RunInWork {

    public static void dispatch(Runnable task) {
        Holder.workHandler.post(task);
    }

    private static class WorkHandlerThread extends HandlerThread {
        /**
         * Starting the thread in the constructor means getLooper has a looper to return when the
         * Handler is built.
         */
        WorkHandlerThread() {
            super("ylk_work_thread");
            start();
        }

        private static class Holder {
            private static final WorkHandlerThread instance = new WorkHandlerThread();
        }

        public static WorkHandlerThread instance() {
            return Holder.instance;
        }
    }

    private static class Holder {
        private static final Handler workHandler = new Handler(WorkHandlerThread.instance().getLooper());
    }
}
