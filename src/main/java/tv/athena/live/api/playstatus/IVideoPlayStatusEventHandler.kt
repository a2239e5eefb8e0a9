/*
 * Declares add and remove pairs for play-status listeners and for extra-player, QoS, stream,
 * viewer and misc handlers, so a caller keeps each handler reference to unregister it later. The
 * play-status pairs are overloaded on VideoPlayStatusListener and its subclass
 * AbsPlayStatusListener; Kotlin resolves an AbsPlayStatusListener argument to the more specific,
 * non-deprecated overload.
 */
package tv.athena.live.api.playstatus

import tv.athena.live.streamaudience.ILivePlayer.AbsViewerEventHandler
import tv.athena.live.streamaudience.ILivePlayer.PlayerExtraEventHandler
import tv.athena.live.streamaudience.ILivePlayer.QosEventHandler
import tv.athena.live.streamaudience.ILivePlayer.StreamEventHandler
import tv.athena.live.streamaudience.ILivePlayer.ViewerEventHandler

interface IVideoPlayStatusEventHandler {

    /**
     * 播放状态变更
     *
     * @param [listener] 播放状态变化
     */
    @Deprecated(message = "请使用addPlayStatusListener(listener: AbsPlayStatusListener?)")
    fun addPlayStatusListener(listener: VideoPlayStatusListener?)

    /**
     * 播放状态变更
     *
     * @param [listener] 播放状态变化
     */
    fun removePlayStatusListener(listener: VideoPlayStatusListener?)

    /**
     * 播放状态变更
     *
     * @param [listener] 继承的子类
     */
    fun addPlayStatusListener(listener: AbsPlayStatusListener?)

    /**
     * 播放状态变更
     *
     * @param [listener] 继承的子类
     */
    fun removePlayStatusListener(listener: AbsPlayStatusListener?)

    /**
     * 增加一个播放器回调
     */
    fun addPlayerExtraEventHandler(handler: PlayerExtraEventHandler)

    /**
     * 注销一个播放器回调
     */
    fun removePlayerExtraEventHandler(handler: PlayerExtraEventHandler)

    /**
     * 增加一个Qos信息回调
     */
    fun addQosEventHandler(qosEventHandler: QosEventHandler)

    /**
     * 注销一个Qos信息回调
     */
    fun removeQosEventHandler(qosEventHandler: QosEventHandler)

    /**
     * 媒体流状态
     */
    fun addStreamEventHandler(streamEventHandler: StreamEventHandler)

    /**
     * 媒体流状态
     */
    fun removeStreamEventHandler(streamEventHandler: StreamEventHandler)

    /**
     * Shares its name with the AbsViewerEventHandler overload below, so the argument's static type
     * picks which method is called; the same holds for the remove pair.
     */
    @Deprecated(message = "请使用AbsViewerEventHandler")
    fun addViewerEventHandler(viewerEventHandler: ViewerEventHandler)

    fun addViewerEventHandler(viewerEventHandler: AbsViewerEventHandler)

    @Deprecated(message = "请使用AbsViewerEventHandler")
    fun removeViewerEventHandler(viewerEventHandler: ViewerEventHandler)

    fun removeViewerEventHandler(viewerEventHandler: AbsViewerEventHandler)

    /**
     * Unlike the play-status methods, the misc, QoS, stream, viewer and extra-player methods take
     * non-null parameters, so null cannot be passed to them.
     */
    fun addMiscEventHandler(miscEventHandler: IMiscEventHandler)

    fun removeMiscEventHandler(miscEventHandler: IMiscEventHandler)
}
