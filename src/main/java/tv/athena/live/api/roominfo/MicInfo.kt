/*
 * Pairs a seat's LiveInterconnectInfo with one MicStatus value; because it is a data class, equals
 * and hashCode compare both.
 */
package tv.athena.live.api.roominfo

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect

/**
 * 麦位信息及其变化
 */
data class MicInfo(val info: LpfLiveinterconnect.LiveInterconnectInfo, val status: MicStatus) {

    enum class MicStatus {
        VIDEO_OPEN, VIDEO_CLOSE, MEDIA_TYPE_CHANGE, MIC_EMPTY, AUDIO_OPEN, MIC_UNLOCK, MIC_LOCKED,
        AUDIO_CLOSE, MIC_FOREGROUND, MIC_BACKGROUND, MIC_USER_INFO_CHANGE
    }
}
