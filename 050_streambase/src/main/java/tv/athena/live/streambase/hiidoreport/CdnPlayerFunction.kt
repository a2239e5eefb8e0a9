/*
 * Sealed set of reporting events for a CDN player: parameterless calls are singleton objects, and
 * the data classes carry a player uuid plus whatever flag or error code that call needs.
 */
package tv.athena.live.streambase.hiidoreport

/**
 * 数据上报需要的事件封装的类
 */
sealed class CdnPlayerFunction {

    object CallJoinYLKRoom : CdnPlayerFunction()

    object CallLeaveYLKRoom : CdnPlayerFunction()

    object CallCreateLivePlayer : CdnPlayerFunction()

    data class CallSetVideoEnable(val videoEnable: Boolean, val playerUuid: Int) : CdnPlayerFunction()

    /**
     * With playerUuid defaulting to -1, callers can pass just isResume by name.
     */
    data class CallPlayerResumePauseStatus(val playerUuid: Int = -1, val isResume: Boolean) :
        CdnPlayerFunction()

    data class CallStartPlay(val playerUuid: Int = -1, val hasVideo: Boolean) : CdnPlayerFunction()

    data class CdnPlayerOnFirstVideo(val playerUuid: Int = -1) : CdnPlayerFunction()

    data class CdnPlayerStopPlay(val playerUuid: Int = -1) : CdnPlayerFunction()

    data class CallDestroyCdnPlayer(val playerUuid: Int = -1) : CdnPlayerFunction()

    data class CallPlayerOnErrorEvent(val playerUuid: Int = -1, val errorCode: String) :
        CdnPlayerFunction()
}
