package tv.athena.live.api.wath

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2

/**
 * 麦位信息: 麦位的流信息与其状态
 */
data class MicInfoV2(val info: LpfLiveroomtemplateV2.LiveInterconnectStreamInfo, val status: MicStatusV2)

/**
 * 麦位状态 (positionStatus 0:空 1:正常 2:锁定 3:闭麦; clientStreamStatus 前台/后台; 用户信息变化)
 */
enum class MicStatusV2 {
    SEAT_NORMAL, SEAT_EMPTY, SEAT_LOACKED, SEAT_AUDIO_CLOSE, SEAT_FOREGROUND, SEAT_BACKGROUND, SEAT_USER_INFO_CHANGE
}
