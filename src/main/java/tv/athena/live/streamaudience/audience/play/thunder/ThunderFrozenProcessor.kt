/*
 * Keeps the latest downstream network quality reported for each uid and uses it to decide whether
 * a video stall reported with state 4 is on the anchor side or the viewer side. Quality reports
 * must arrive through onNetworkQuality before a stall can be classified, since the stall handler
 * only reads the shared map. When the stored quality is above 2, a loss notification is posted to
 * PlayerMessageCenter for the current channel. clear() empties the map.
 */
package tv.athena.live.streamaudience.audience.play.thunder

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageWhat
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.thunder.ThunderManager

/**
 * des : CDN卡顿查询
 */
class ThunderFrozenProcessor {
    private val TAG = "ThunderFrozenProcessor"
    /**
     * Last rx quality per uid. onNetworkQuality overwrites entries, the stall handler reads them,
     * and clear() removes them all.
     */
    private val uidNetworkMap: MutableMap<String, Int> = mutableMapOf()

    // CDN 卡顿检测 (使用Thunder组件的数据), 记录各 uid 的下行网络质量
    fun onNetworkQuality(uid: String?, txQuality: Int, rxQuality: Int) {
        uid ?: return
        // Only rx is stored; tx is logged and then dropped.
        uidNetworkMap[uid] = rxQuality
        YLKLog.d(TAG, "onNetworkQuality: uid:$uid, tx:$txQuality, rx:$rxQuality")
    }

    // 主播和观众都在此回调 [观众uid定制为"0"]
    fun onRemoteVideoStateChangedOfUid(uid: String?, state: Int, reason: Int, elapsed: Int) {
        // Any other state, or a null uid, is ignored without logging.
        if (uid != null && state == 4) {
            YLKLog.i(TAG, "onRemoteVideoStateChangedOfUid: uid:$uid, uidNetworkMap:$uidNetworkMap")
            var isAnchorFrozen = false
            var isAudienceFrozen = false
            // Lookup order is the exact uid first, then the entry for uid "0". A hit on "0" marks
            // a viewer-side stall. If neither exists, the method returns without posting.
            val quality = uidNetworkMap[uid] ?: run {
                val quality = uidNetworkMap["0"]
                if (quality != null) {
                    // 如果有本端uid, 肯定是本端观众卡顿
                    isAudienceFrozen = true
                } else {
                    YLKLog.i(TAG, "onRemoteVideoStateChangedOfUid: unKnownUid:$uid")
                    return
                }
                quality
            }
            // 找到了指定uid的网络状态, 则为主播卡顿
            if (!isAudienceFrozen) {
                isAnchorFrozen = true
            }
            if (isFrozenNetwork(quality)) {
                val what = 403
                val obj = PlayerMessageObj.VideoViewLossNotifyInfo()
                val frozenValue = if (isAudienceFrozen) {
                    PlayerMessageWhat.ViewerLossNotifyValue.LNV_VIEWER_LOSS
                } else if (isAnchorFrozen) {
                    PlayerMessageWhat.ViewerLossNotifyValue.LNV_PUBLISHER_LOSS
                } else {
                    PlayerMessageWhat.ViewerLossNotifyValue.LNV_UNKNOWN
                }
                obj.statMap.put(PlayerMessageWhat.ViewerLossNotifyKey.LNK_VIEWER_LOSS_NOTIFY, frozenValue)
                // The message carries the channel read from ThunderManager at posting time.
                PlayerMessageCenter.INSTANCE.post(PlayerMessage.obtain(what, obj, ThunderManager.getInstance().channel))
            }
        }
    }

    fun clear() {
        YLKLog.i(TAG, "clear: ")
        uidNetworkMap.clear()
    }

    // 暂定 是否 > 2
    private fun isFrozenNetwork(quality: Int?): Boolean {
        // Example: a quality of 3 counts as frozen, while 2 does not.
        quality ?: return false
        // 网络状态 大于 2  说明质量已经是 差/极差等
        return quality > 2
    }
}
