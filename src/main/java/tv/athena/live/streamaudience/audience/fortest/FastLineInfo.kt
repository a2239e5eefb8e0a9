/*
 * Holds the fast-line state for one playback: whether a fast line exists, whether it is in use,
 * and the reason it is not. reset returns all three to false, false and INIT.
 */
package tv.athena.live.streamaudience.audience.fortest

class FastLineInfo {
    var hasFastLine: Boolean = false
    var usingFastLine: Boolean = false
    var reason: UnUseReason = UnUseReason.INIT

    fun reset() {
        hasFastLine = false
        usingFastLine = false
        reason = UnUseReason.INIT
    }

    override fun toString(): String {
        return "FastLineInfo(hasFastLine=$hasFastLine, usingFastLine=$usingFastLine, reason=$reason)"
    }

    enum class UnUseReason(desc: String) {
        INIT("未赋值"),
        STAGE_CHANGE("stage改变"),
        GEAR_CHANGE("档位变化或流信息变化"),
        TOKEN_ERROR("token错误403or1005"),
        BACKUP_LINE("备用线路"),
        BIG_CHANNEL_LINE("大频道全量线路"),
        IP_SWITCH("IP栈切换")
    }
}
