/*
 * Forwards each IAthLog call to the instance given to setAthLog, so other code logs through this
 * object without holding a logger; while none is set, or after setAthLog(null), every call does
 * nothing.
 */
package tv.athena.live.signalapi.utils

import tv.athena.live.signalapi.IAthLog

/**
 * log封装，通过直接调用AthLogUtil。
 */
object AthLogUtil : IAthLog {
    private var mIAthLog: IAthLog? = null

    fun setAthLog(iAthLog: IAthLog?) {
        mIAthLog = iAthLog
    }

    override fun warn(tag: String?, msg: String?) {
        mIAthLog?.warn(tag, msg)
    }

    override fun info(tag: String?, msg: String?) {
        mIAthLog?.info(tag, msg)
    }

    override fun error(tag: String?, msg: String?) {
        mIAthLog?.error(tag, msg)
    }

    override fun error(tag: String?, msg: String?, t: Throwable?) {
        mIAthLog?.error(tag, msg, t)
    }

    override fun verbose(tag: String?, msg: String?) {
        mIAthLog?.verbose(tag, msg)
    }

    override fun debug(tag: String?, msg: String?) {
        mIAthLog?.debug(tag, msg)
    }
}
