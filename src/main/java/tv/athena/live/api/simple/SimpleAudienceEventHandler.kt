/*
 * Gives the IAudienceEventHandler callbacks below empty bodies, so a subclass overrides only the
 * events it needs and inherits no-ops for the rest. The class holds no state, so instances carry
 * nothing between calls. Almost every parameter is nullable, so an override must handle null
 * input; the default bodies ignore it.
 */
package tv.athena.live.api.simple

import tv.athena.live.api.eventhandler.IAudienceEventHandler
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.AudioRenderVolumeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.CdnPlayNoFastPlay
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.ChannelAudioStateInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FlvHttpStatusInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.LiveAudioStreamStatusInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.NetLinkInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.RemoteAudioStatsArray
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.SwitchModeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoViewLossNotifyInfo
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo

/**
 * 对[IAudienceEventHandler]提供默认的实现
 */
open class SimpleAudienceEventHandler : IAudienceEventHandler {
    /**
     * metaData maps a Long key to a nested Map<Short, Long>; the default ignores it, whether it is
     * null, empty or filled.
     */
    override fun onUpdateMetaData(metaData: Map<Long, Map<Short, Long>>?) {
    }

    override fun onNetLinkInfoNotify(netLinkInfo: NetLinkInfo?) {
    }

    override fun onFlvHttpStatusNotify(flvHttpStatusInfo: FlvHttpStatusInfo?) {
    }

    override fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: VideoViewLossNotifyInfo?) {
    }

    /**
     * The only callback here that takes no argument; it carries no payload, and the default does
     * nothing.
     */
    override fun onNoLiveInfoNotify() {
    }

    override fun onAudioRenderVolume(audioRenderVolumeInfo: AudioRenderVolumeInfo?) {
    }

    override fun onAudioStreamStatusInfo(info: LiveAudioStreamStatusInfo?) {
    }

    override fun onChannelAudioStateNotify(info: ChannelAudioStateInfo?) {
    }

    /**
     * Returns Unit, so the default makes no switching decision and only receives the switch info.
     */
    override fun shouldSwitchSystem(switchModeInfo: SwitchModeInfo?) {
    }

    override fun onUpdateBuzInfoMap(buzInfoMap: Map<BuzInfoKey, BuzInfo>?) {
    }

    override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {
    }

    override fun onAudienceAudioParams(params: String?) {
    }

    override fun onRemoteAudioStats(audioStats: RemoteAudioStatsArray?) {
    }

    /**
     * The class is open rather than abstract, so every abstract member of IAudienceEventHandler
     * must have a body here or the class will not compile.
     */
    override fun onCdnPlayNoFastPlay(info: CdnPlayNoFastPlay?) {

    }
}
