/*
 * Maps a player's uuid to the hash code of the Activity that owns it, so the player can be asked
 * whether that Activity is stopped by checking YLKAppForeBackground's set of stopped activity hash
 * codes. getActivityId yields the same Activity hash code that those lifecycle callbacks track.
 */
package tv.athena.live.streambase.utils

import android.app.Activity
import android.content.Context
import tv.athena.live.streambase.log.YLKLog

internal object PlayerBelongActivityRecorder {
    private const val TAG = "PlayerBelongActivityRecorder"

    private val playerBelongActivityMap = HashMap<Int, Int>()

    fun recordActivity(playUuid: Int, activityId: Int?) {
        if (activityId != null) {
            YLKLog.i(TAG, "recordActivity: playUuid=${playUuid}, activityId=${activityId}")
            playerBelongActivityMap[playUuid] = activityId.hashCode()
        } else {
            YLKLog.w(TAG, "recordActivity: ignore, player not belong activity, playUuid=${playUuid}")
        }
    }

    fun unRecordActivity(playUuid: Int) {
        playerBelongActivityMap.remove(playUuid)?.let {
            YLKLog.i(TAG, "unRecordActivity: playUuid=${playUuid}")
        }
    }

    fun getActivityId(context: Context?): Int? {
        return (context as? Activity)?.hashCode()
    }

    fun clean() {
        playerBelongActivityMap.clear()
    }

    /**
     * Returns false both when the player has no recorded activity and when that activity is not in
     * the stopped set.
     */
    fun isActivityExistAndStopped(playerUUid: Int): Boolean {
        var ret = false
        playerBelongActivityMap[playerUUid]?.let {
            ret = YLKAppForeBackground.isOnlyOnStopActivity(it)
        }
        YLKLog.i(TAG, "isActivityExistAndStopped: playerUUid=${playerUUid}, onStop=${ret}")
        return ret
    }
}
