/*
 * Repeatedly runs one Runnable on an Android Handler thread. Each tick re-posts itself
 * intervalMillis after the stimulus returns, so the real period is the interval plus the
 * stimulus's run time. Threads are shared per name through a static map, or taken from the outer
 * HandlerThread that Env supplies. When a new thread's looper is not ready yet, start records the
 * stimulus. onLooperPrepared then builds the handler and repeats that start. start, stop, and the
 * re-post check all synchronize on the instance, so a restarted or stopped loop sees the current
 * runnable.
 */
package tv.athena.live.streambase.trigger;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.log.YLKLog;

/**
 * 定时器
 */
public final class TimerPulse implements Pulse {
    private static final String TAG = "TimerPulse";
    private final long intervalMillis;
    private final String name;
    /**
     * May be shared with other TimerPulse instances of the same name, or may be the outer thread,
     * so stop only removes callbacks and leaves the thread running.
     */
    private HandlerThread thread;
    private Handler handler;
    private Runnable runnable;
    private Runnable stimulus;
    private boolean hasStart = false;//是否已经调用过start方法
    /**
     * Lets instances with the same name reuse one live thread instead of creating another.
     */
    private static Map<String, HandlerThread> threadMap = new HashMap<>(8);

    public static final String DEFAULT_NAME = "TimerPulse-Default";
    public static final long DEFAULT_INTERVAL_MILLIS = 1000;

    public TimerPulse() {
        this(DEFAULT_NAME);
    }

    public TimerPulse(String name) {
        this(name, DEFAULT_INTERVAL_MILLIS);
    }

    public TimerPulse(String name, long intervalMillis) {
        YLKLog.i(TAG, "TimerPulse start " + name + "-Timer");
        this.intervalMillis = intervalMillis;
        this.name = name;
        thread = threadMap.get(this.name);
        if (thread == null) {
            YLKLog.i(TAG, "TimerPulse: handlerThread is null " + name + "-Timer");
            createHandlerThread();
        } else if (!thread.isAlive()) {
            YLKLog.i(TAG, "TimerPulse: handlerThread is not alive " + name + "-Timer");
            threadMap.remove(this.name);
            thread = null;
            handler = null;
            createHandlerThread();
        } else {
            YLKLog.i(TAG, "TimerPulse: handlerThread reuse:%s", thread);
            // A new Handler on the shared looper keeps this instance's callbacks separate, so
            // removeCallbacks here does not touch other instances' runnables.
            handler = new Handler(thread.getLooper());
        }
    }

    @Override
    public boolean isAlive() {
        return thread != null && thread.isAlive();
    }

    /**
     * 设置定时回调
     *
     * @param stimulus 该回调接口会被做为参数传入定时器内部开启handle重复调用
     */
    @Override
    public synchronized void start(final Runnable stimulus) {
        // Set before the early returns so that onLooperPrepared can repeat this call once the
        // handler exists.
        hasStart = true;
        this.stimulus = stimulus;
        if (stimulus == null) {
            YLKLog.e(TAG, "start: null stimulus");
            return;
        }
        // Null while a newly started thread's looper is not ready; onLooperPrepared calls start
        // again later.
        if (handler == null) {
            YLKLog.i(TAG, "start: handler is null");
            return;
        }

        // Removes a queued tick from an earlier start, so a restart does not leave two loops
        // running.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        YLKLog.i(TAG, "TimerPulse start runnable = [" + stimulus + "], " + name + "-Timer");
        runnable = new Runnable() {
            @Override
            public void run() {
                stimulus.run();
                // 按间隔重新投递自身,实现周期调用
                synchronized (TimerPulse.this) {
                    // A loop replaced by a later start, or ended by stop, fails this identity
                    // check and stops re-posting itself.
                    if (runnable == this) {
                        sendMsg(this, intervalMillis);
                    }
                }
            }
        };

        // The first tick is posted with no delay, so the stimulus runs right after start.
        sendMsg(runnable, 0);
    }

    private void createHandlerThread() {
        YLKLog.i(TAG, "TimerPulse createHandlerThread:%s", name);
        // Reuses the externally supplied HandlerThread if it is alive, so no new thread is
        // created.
        HandlerThread outerThread = Env.instance().getOuterHandlerThread();
        if (outerThread != null && outerThread.isAlive()) {
            YLKLog.i(TAG, "TimerPulse createHandlerThread use outer");
            thread = outerThread;
            handler = new Handler(outerThread.getLooper());
        } else {
            thread = new HandlerThread(name + "-Timer") {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    // Locks the same monitor as start and stop, so handler, hasStart and stimulus
                    // are read together.
                    synchronized (TimerPulse.this) {
                        handler = new Handler(thread.getLooper());
                        if (hasStart) {
                            TimerPulse.this.start(stimulus);
                        }
                    }
                    YLKLog.i(TAG, "TimerPulse createHandlerThread:%s, hasStart:%b", TimerPulse.this.name, hasStart);
                }
            };
            thread.start();
        }
        // Records the thread under this name, including the outer thread, so later instances reuse
        // it.
        threadMap.put(name, thread);
    }

    private void sendMsg(Runnable runnable, long delayMillis) {
        // Posts nothing once the thread has died or before the handler exists; the tick is only
        // logged and then lost.
        if (isAlive() && handler != null) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            YLKLog.i(TAG, "sendMsg called, but the thread was dead!!, " +
                    "threadName = " + name + "-Timer"
                    + ", handler = " + handler);
        }
    }

    @Override
    public synchronized void stop() {
        try {
            YLKLog.i(TAG, "TimerPulse remove runnable:" + runnable + ", " + name + "-Timer");
            // Cleared so that a looper that becomes ready later does not repeat the start.
            hasStart = false;
            if (handler != null) {
                handler.removeCallbacks(runnable);
                // Nulling the runnable makes any tick already running fail its identity check, so
                // it does not re-post.
                runnable = null;
            } else {
                YLKLog.i(TAG, "TimerPulse stop: null handler");
            }
        } catch (Exception e) {
            YLKLog.i(TAG, "stop timePulse exception:" + e);
        }
    }
}
