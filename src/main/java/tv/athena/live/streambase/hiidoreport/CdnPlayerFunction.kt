/*
 * Describes each CDN player call or event as its own case. Room join, room leave and player
 * creation carry no data and are singletons. The others are data classes compared by value and
 * carry a player uuid, which defaults to -1 in all of them except CallSetVideoEnable.
 */
package tv.athena.live.streambase.hiidoreport

/**
 * Because the class is sealed, a when over it can list these cases exhaustively without an else
 * branch.
 */
sealed class CdnPlayerFunction {

    /**
     * 调用加入房间
     */
    object CallJoinYLKRoom : CdnPlayerFunction()

    /**
     * 调用离开房间
     */
    object CallLeaveYLKRoom : CdnPlayerFunction()

    /**
     * 调用创建直播player
     */
    object CallCreateLivePlayer : CdnPlayerFunction()

    /**
     * 调用setVideoEnable
     */
    data class CallSetVideoEnable(val videoEnable: Boolean, val playerUuid: Int) :
        CdnPlayerFunction()

    /**
     * 调用setResume
     */
    data class CallPlayerResumePauseStatus(val playerUuid: Int = -1, val isResume: Boolean) :
        CdnPlayerFunction()

    /**
     * 调用StartPlay
     */
    data class CallStartPlay(
        val playerUuid: Int = -1,
        val hasVideo: Boolean,
        val videoEnable: Boolean
    ) : CdnPlayerFunction()

    /**
     * OnFirstVideoFrame
     */
    data class CdnPlayerOnFirstVideo(val playerUuid: Int = -1) : CdnPlayerFunction()

    /**
     * 调用stopPlay
     */
    data class CdnPlayerStopPlay(val playerUuid: Int = -1) : CdnPlayerFunction()

    /**
     * 调用DestroyCdnPlayer
     */
    data class CallDestroyCdnPlayer(val playerUuid: Int = -1) : CdnPlayerFunction()

    /**
     * OnError
     */
    data class CallPlayerOnErrorEvent(val playerUuid: Int = -1, val errorCode: String) : CdnPlayerFunction()
}
