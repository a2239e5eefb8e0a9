package tv.athena.live.api.wath.bean

import tv.athena.live.api.wath.MediaProtocol
import tv.athena.live.api.wath.MediaType

/**
 * 一条观看线路: 服务商, 流房间号, 参与的uid, 媒体类型与协议, 流地址与清晰度, 视频参数.
 * 作为数据类比较, 线路的到达/离开按相等判断.
 */
data class LineStreamInfo(
    val serviceProvider: Int,
    val streamRoomId: String?,
    val joinStreamUids: List<Long>,
    val mediaType: MediaType,
    val mediaProtocol: MediaProtocol,
    val streamUrls: List<String>,
    val streamDefinition: String,
    val videoWidth: Int,
    val videoHeight: Int,
    val videoBitrate: Int,
    val videoFrameRate: Int,
    val extend: String? = null,
    val isSupportQuic: Boolean = false,
    val configResolution: Int = 0
)
