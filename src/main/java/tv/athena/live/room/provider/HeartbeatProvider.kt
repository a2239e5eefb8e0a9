/*
 * Runs a polling loop once per second on a single background thread, and fires each subscriber's
 * onTick once its own interval has passed. Each subscription is kept in a copy-on-write list with
 * its interval and the time it last fired, so callers can subscribe or unsubscribe from other
 * threads while run iterates. onCreate must be called before any tick fires. It shuts down any
 * earlier executor and clears any listeners already registered, so subscribe after onCreate.
 */
package tv.athena.live.room.provider

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import tv.athena.live.base.arch.ISimpleLifecycle
import tv.athena.live.room.api.IHeartbeatProvider

/**
 * 心跳提供者
 */
internal class HeartbeatProvider : IHeartbeatProvider, ISimpleLifecycle, Runnable {

    private var mExecutor: ScheduledExecutorService? = null
    private var mTickerCallbacks: CopyOnWriteArrayList<TickerWrapper>? = null

    companion object {
        private const val TAG = "HeartbeatProvider"
        private const val HEART_BEAT_INTERVAL = 1
    }

    override fun onCreate() {
        mExecutor?.let {
            if (!it.isShutdown) {
                it.shutdown()
            }
        }

        mTickerCallbacks?.clear()

        mExecutor = Executors.newSingleThreadScheduledExecutor()

        val threadPool = mExecutor!!

        threadPool.scheduleAtFixedRate(Runnable {
            run()
        }, 0, HEART_BEAT_INTERVAL.toLong(), TimeUnit.SECONDS)
    }

    override fun onDestroy() {
        mTickerCallbacks?.clear()
        // Shutdown lets a poll that is already running finish, but schedules no more polls.
        mExecutor?.shutdown()
    }

    override fun run() {
        val currentTime = System.currentTimeMillis()
        mTickerCallbacks?.forEach {
            // The check compares milliseconds. With intervalSecond 5 and a last fire at 10000 ms,
            // the next fire comes on the first poll at or after 15000 ms. Because polls are one
            // second apart, the real gap can run slightly over the interval.
            if (currentTime - it.lastTickNotifyTime >= it.intervalSecond * 1000) {
                it.lastTickNotifyTime = currentTime
                it.callback?.onTick()
            }
        }
    }

    override fun subscribeHeartbeat(intervalSecond: Int, tickCallback: IHeartbeatProvider.OnHeartbeatCallback) {
        if (mTickerCallbacks == null) {
            mTickerCallbacks = CopyOnWriteArrayList()
        }
        var existWrapper: TickerWrapper? = null
        mTickerCallbacks?.forEach {
            if (it.callback == tickCallback) {
                existWrapper = it
            }
        }
        // Subscribing a callback that is already registered only changes its interval; its last
        // fire time stays as it was.
        existWrapper?.let { it.intervalSecond = intervalSecond } ?: kotlin.run {
            val tickerWrapper = TickerWrapper()
            tickerWrapper.callback = tickCallback
            tickerWrapper.intervalSecond = intervalSecond
            // A timestamp of -1 makes the elapsed time about the whole current epoch, so a new
            // subscriber fires on the very next poll.
            tickerWrapper.lastTickNotifyTime = -1
            mTickerCallbacks?.add(tickerWrapper)
        }
    }

    override fun unSubscribeHeartbeat(tickCallback: IHeartbeatProvider.OnHeartbeatCallback) {
        mTickerCallbacks?.forEach {
            if (it.callback == tickCallback) {
                mTickerCallbacks?.remove(it)
            }
        }
    }


    override fun resetHeartbeatTime(targetTicker: IHeartbeatProvider.OnHeartbeatCallback) {
        mTickerCallbacks?.forEach {
            if (it.callback == targetTicker) {
                // Setting the timestamp to now pushes the next fire back by one full interval from
                // this moment.
                it.lastTickNotifyTime = System.currentTimeMillis()
            }
        }
    }

    private class TickerWrapper {
        var callback: IHeartbeatProvider.OnHeartbeatCallback? = null
        var intervalSecond: Int = -1
        var lastTickNotifyTime = 0L
    }

}
