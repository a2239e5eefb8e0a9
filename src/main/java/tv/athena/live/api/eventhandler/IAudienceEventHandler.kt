/*
 * Declares the callbacks through which audience-side player and network notifications reach a
 * listener, one method per event. Every callback that carries a payload takes it as a nullable
 * parameter, so an implementation must cope with null. SimpleAudienceEventHandler supplies empty
 * defaults for all of them.
 */
package tv.athena.live.api.eventhandler

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo

/**
 * 观众的网络事件
 */
public interface IAudienceEventHandler {

    /**
     * The metadata is a map from a Long key to an inner map of Short keys to Long values; the
     * argument itself may also be null.
     */
    fun onUpdateMetaData(metaData: Map<Long, Map<Short, Long>>?)

    fun onNetLinkInfoNotify(netLinkInfo: PlayerMessageObj.NetLinkInfo?)

    fun onFlvHttpStatusNotify(flvHttpStatusInfo: PlayerMessageObj.FlvHttpStatusInfo?)

    fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: PlayerMessageObj.VideoViewLossNotifyInfo?)

    fun onNoLiveInfoNotify()

    fun onAudioRenderVolume(audioRenderVolumeInfo: PlayerMessageObj.AudioRenderVolumeInfo?)

    fun onAudioStreamStatusInfo(info: PlayerMessageObj.LiveAudioStreamStatusInfo?)

    fun onChannelAudioStateNotify(info: PlayerMessageObj.ChannelAudioStateInfo?)

    fun shouldSwitchSystem(switchModeInfo: PlayerMessageObj.SwitchModeInfo?)

    fun onUpdateBuzInfoMap(buzInfoMap: Map<BuzInfoKey, BuzInfo>?)

    fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?)

    fun onAudienceAudioParams(params: String?)

    fun onRemoteAudioStats(audioStats: PlayerMessageObj.RemoteAudioStatsArray?)

    fun onCdnPlayNoFastPlay(info: PlayerMessageObj.CdnPlayNoFastPlay?)

}
