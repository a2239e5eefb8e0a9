/*
 * Reports whether the ent app ID from Env, as a Long, equals the app ID of the current Thunder
 * engine. Any Throwable while reading or comparing is logged and gives false, so callers only ever
 * get a boolean.
 */
package tv.athena.live.streambase.utils

import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.ThunderManager

object CheckThunderAppIdUtil {
    fun checkThunderAppIdLegality() : Boolean{
        return try {
            if (Env.instance().appIDs().ent.toLong() == ThunderManager.getInstance().currentEngineAppId) {
                YLKLog.i(TAG, "checkThunderAppIdLegality return true")
                true
            } else {
                YLKLog.i(TAG, "checkThunderAppIdLegality return false")
                false
            }
        } catch (t : Throwable){
            YLKLog.e(TAG, "checkThunderAppIdLegality error:", t)
            false
        }
    }
}

/**
 * Top-level constant used as the log tag by the object above.
 */
const val TAG = "CheckThunderAppIdUtil"
