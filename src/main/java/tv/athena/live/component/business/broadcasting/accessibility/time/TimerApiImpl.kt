/*
 * Ticks by reposting one Runnable on a main-looper Handler. Each tick bumps the count, then sends
 * the count and its text to every listener.
 */
package tv.athena.live.component.business.broadcasting.accessibility.time

import android.os.Handler
import android.os.Looper
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 主线程上每秒一次的开播计时; stopTimer 后再 startTimer 从0重新计时
 */
class TimerApiImpl : ITimerApi {

    companion object {
        private const val INTERVAL_MS = 1000L
    }

    private val mHandler = Handler(Looper.getMainLooper())
    private val mListeners = CopyOnWriteArrayList<ObserTimeListener>()
    private var mSeconds = 0L
    private var mRunning = false

    private val mTick = object : Runnable {
        override fun run() {
            mSeconds++
            val timeStr = String.format(Locale.US, "%02d:%02d:%02d", mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60)
            for (listener in mListeners) {
                listener.changeLiveTime(mSeconds)
                listener.changeLiveTimeStr(timeStr)
            }
            mHandler.postDelayed(this, INTERVAL_MS)
        }
    }

    override fun startTimer() {
        // A second start would post a second Runnable and double the tick rate.
        if (mRunning) {
            return
        }
        mRunning = true
        mSeconds = 0
        mHandler.postDelayed(mTick, INTERVAL_MS)
    }

    override fun stopTimer() {
        mRunning = false
        mHandler.removeCallbacks(mTick)
    }

    override fun addObserTimeListener(listener: ObserTimeListener) {
        mListeners.addIfAbsent(listener)
    }
}
