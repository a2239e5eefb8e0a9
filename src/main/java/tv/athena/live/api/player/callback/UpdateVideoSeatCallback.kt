/*
 * Implementers signal a uid with no seat by returning -1 rather than throwing.
 */
package tv.athena.live.api.player.callback

/**
 * 多人连麦拉流: 按uid查询其视频所在的麦位(小窗口序号), 没有时返回 -1
 */
interface UpdateVideoSeatCallback {
    fun getSeatByUid(uid: Long): Int
}
