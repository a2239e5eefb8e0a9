/*
 * Pools media players grouped by PlayerKey so that a stopped player can be handed out again
 * instead of building a new one. getPlayerFromCache reuses an idle entry for the key, or else
 * builds a VodPlayer wrapped in a VodPlayerProxy with its event handler and registers it.
 * recyclePlayerInCache stops a player and either releases it at once or schedules the release on
 * the main looper, keeping the pending Message per player so that a later reuse can cancel it. A
 * subprocess crash reported through Preference releases every pooled player and drops all pending
 * releases.
 */
package tv.athena.live.player.vodplayer.reuse

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.yy.transvod.player.PlayerOptions
import com.yy.transvod.player.VodPlayer
import com.yy.transvod.preference.OnSubprocessCrashListener
import com.yy.transvod.preference.Preference

import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.vodplayer.VodPlayerEventHandler
import tv.athena.live.player.vodplayer.VodPlayerProxy
import tv.athena.live.player.vodplayer.utils.ALog

/**
 * 点播播放器缓存池
 */
object VodPlayerPool {

    private const val TAG = "VodPlayerPool"

    private const val PREFIX = "rc=="

    /**
     * An entry stays in its key's set while idle, with inUse false, until removeFromCache takes it
     * out.
     */
    private val playerMapOfKey = HashMap<PlayerKey, HashSet<PlayerValue>>(4)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending delayed-release Message per player; the entry and the queued message must
     * be removed together to cancel a release.
     */
    private val releasePlayerMessageSet = HashMap<IAthLiveMediaPlayer, Message>(4)
    private const val RELEASE_MSG_WHAT = 1234
    /**
     * Keyed by player.toString(), this map mirrors the registered players only for logging.
     */
    private val playerStatistics: MutableMap<String, PlayerSnapshot> =
        Collections.synchronizedMap<String, PlayerSnapshot>(HashMap())

    private const val PLAYER_POOL_SIZE = 4
    private const val PLAYER_LIVE_MILLIS = 5 * 1000L

    init {
        // Registered once, when the object is first touched.
        Preference.addCrashListener(object : OnSubprocessCrashListener {
            override fun onSubprocessCrash(name: String?, flag: Boolean, info: HashMap<String, String>?) {
                ALog.e(TAG, "****************************")
                ALog.i(TAG, "Vod process has crash: $name, $flag, $info")
                ALog.e(TAG, "****************************")
                cleanCache()
            }

        })
    }

    /**
     * 从缓存池查询对应的播放器
     */
    fun getPlayerFromCache(key: PlayerKey, context: Context, options: PlayerOptions, tag: String? = null): IAthLiveMediaPlayer {
        val playerInfoSet = playerMapOfKey[key]
        // This is null when the key has no set or every entry is in use, and then a new player is
        // built below.
        val playerValue = playerInfoSet?.firstOrNull { !it.inUse }

        ALog.i(TAG, "$PREFIX getPlayerFromCache: key:$key, tag:$tag, found:$playerValue, " +
            "playerInfoSet:$playerInfoSet")
        playerValue?.let {
            // Cancelling the scheduled release keeps a player that was recycled within the last
            // 5000 ms from being released under its new owner.
            releasePlayerMessageSet.remove(it.player)?.let { msg ->
                mainHandler.removeMessages(msg.what, msg.obj)
            }
            ALog.i(TAG, "$PREFIX getPlayerFromCache: hit player")
            it.inUse = true
            it.player.setPlayerTag(tag)
            return it.player
        }

        val vodPlayer = VodPlayer(context, options)
        val vodPlayerProxy = VodPlayerProxy(vodPlayer, tag)
        val vodPlayerEventHandler = VodPlayerEventHandler()
            .apply {
                setupPlayListener(vodPlayer)
                setVodPlayerProxy(vodPlayerProxy)
            }
        vodPlayerProxy.setVodPlayerEventHandler(vodPlayerEventHandler)
        // New entries start in use, since they are returned to the caller straight away.
        val newValue = PlayerValue(true, tag, vodPlayerProxy)
        addPlayerToCache(key, newValue)
        ALog.i(TAG, "$PREFIX getPlayerFromCache: create player=$vodPlayerProxy")
        return vodPlayerProxy
    }

    /**
     * 回收缓存播放器的方法
     * 并不是直接回收,而是做一个销毁延时操作,便于频繁切换同一个播放器。5秒后,回收这个播放器
     */
    fun recyclePlayerInCache(key: PlayerKey, player: IAthLiveMediaPlayer, immediately: Boolean) {
        val set = playerMapOfKey[key]
        val targetPlayer = set?.firstOrNull {
            it.player == player
        }
        ALog.i(TAG, "$PREFIX recyclePlayerInCache: player:$targetPlayer")
        // A player that is not in the key's set is ignored and is not stopped.
        if (set == null || targetPlayer == null) return
        // 播放器停止播放的状态
        targetPlayer.player.stopForLaterUse()
        if (immediately) {
            removeFromCache(set, targetPlayer, key)
        } else {
            ALog.i(TAG, "$PREFIX recyclePlayerInCache: delay $PLAYER_LIVE_MILLIS ms to remove")
            // The callback runs on the main looper after PLAYER_LIVE_MILLIS, which is 5000 ms, and
            // captures this set and entry.
            val msg = Message.obtain(mainHandler) { removeFromCache(set, targetPlayer, key) }
            msg.what = RELEASE_MSG_WHAT
            // Setting obj to this entry lets removeMessages(what, obj) cancel only this player's
            // message.
            msg.obj = targetPlayer
            msg.target.sendMessageDelayed(msg, PLAYER_LIVE_MILLIS)
            releasePlayerMessageSet[targetPlayer.player] = msg
        }
        // This is cleared last, so the player becomes reusable during the delay window.
        targetPlayer.inUse = false
    }

    private fun removeFromCache(set: HashSet<PlayerValue>, targetPlayer: PlayerValue, key: PlayerKey) {
        // Marking the entry in use keeps getPlayerFromCache from picking an entry that is being
        // released.
        targetPlayer.inUse = true
        targetPlayer.player.releasePlayer()
        set.remove(targetPlayer)
        // An empty set is dropped, so a later lookup for the key finds null and builds a new
        // player.
        if (set.isEmpty()) {
            playerMapOfKey.remove(key)
        }
        // On the delayed path the message has already been dispatched, so this only clears the map
        // entry; on the immediate path it cancels any release still pending.
        releasePlayerMessageSet.remove(targetPlayer.player)?.let { msg ->
            mainHandler.removeMessages(msg.what, msg.obj)
        }
        ALog.i(TAG, "$PREFIX: removeFromCache: player=${targetPlayer}, key=$key, set=${set}," +
            "releasePlayerMessageSet=${releasePlayerMessageSet}")
        playerStatistics.remove(targetPlayer.player.toString())
        printPlayerStatistics()
    }

    /**
     * 添加播放器实例到缓存
     */
    private fun addPlayerToCache(key: PlayerKey, value: PlayerValue) {
        ALog.i(TAG, "$PREFIX addPlayerToCache: key:$key, value:$value")
        var set = playerMapOfKey[key]
        if (set == null) {
            set = HashSet()
            playerMapOfKey[key] = set
        }
        set.add(value)
        playerStatistics[value.player.toString()] = PlayerSnapshot(value.player.toString(), value.playerTag)
        printPlayerStatistics()
    }

    /**
     * 清理缓存
     */
    fun cleanCache() {
        printPlayerStatistics()
        ALog.i(TAG, "$PREFIX cleanCache cache size:${playerMapOfKey.size}")
        for (entry in playerMapOfKey) {
            ALog.i(TAG, "cleanCache item key:${entry.key} size:${entry.value.size}")
            entry.value.forEach {
                it.inUse = false
                ALog.i(TAG, "cleanCache release player:${it.player}")
                it.player.releasePlayer()
            }
        }
        playerMapOfKey.clear()
        // This drops every release message with this what, whatever its obj.
        mainHandler.removeMessages(RELEASE_MSG_WHAT)
        releasePlayerMessageSet.clear()
        playerStatistics.clear()
    }

    private fun printPlayerStatistics() {
        ALog.i(TAG, "printPlayerStatistics: VodPlayerProxy.size=${playerStatistics.size}")
        for (entry in playerStatistics) {
            ALog.i(TAG, "printPlayerStatistics -> ${entry.value}")
        }
    }
}
