package tv.athena.live.api.broadcast.bean

import tv.athena.live.api.IDataCallback

/**
 * 开播参数
 *
 * @param audioSourceType 主播开播 1：video, 2: audio
 * @param targetSid 指定开播的频道号, 为空时由服务端分配
 * @param interconnectPosition 开播时的连麦位置
 */
data class StartLiveParams(
    val title: String,
    val coverUrl: String,
    val extend: String?,
    val liveBzType: Int,
    val audioSourceType: Int = 2,
    val callback: IDataCallback<Int>? = null,
    val targetSid: String? = null,
    val interconnectPosition: Int = 0
)
