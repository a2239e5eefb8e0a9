/*
 * Gives each audience event callback listed here an empty body. A listener can extend this class
 * and override only the events it needs, instead of implementing every method itself. The events
 * cover added, removed and updated live and group info sets, player messages such as FLV HTTP
 * status, network link and audio stream state, and business, metadata and transcoding config
 * updates. None of these defaults keeps state or calls anything else.
 */
package tv.athena.live.streamaudience.audience

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo
import tv.athena.live.streamaudience.model.GroupInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.TransConfig

/**
 * 简单点的直播观众事件
 */
open class SimpleAudienceEventHandler : AudienceEventHandler {
    /**
     * Every parameter in these callbacks is nullable, so an override must handle null input
     * itself.
     */
    override fun didAddLiveInfoSet(freshSet: Set<LiveInfo>?) {
    }

    override fun onFlvHttpStatusNotify(flvHttpStatusInfo: PlayerMessageObj.FlvHttpStatusInfo?) {
    }

    override fun onTransConfigNotify(transConfigs: Set<TransConfig>?) {
    }

    override fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: PlayerMessageObj.VideoViewLossNotifyInfo?) {
    }

    override fun onUpdateMetaData(metaData: Map<Long, Map<Short, Long>>?) {
    }

    override fun didAddGroupInfoSet(freshSet: Set<GroupInfo>?) {
    }

    override fun onAnchorSysIpInfo(info: PlayerMessageObj.AnchorSysIpInfo?) {
    }

    override fun didRemoveGroupInfoSet(staleSet: Set<GroupInfo>?) {
    }

    /**
     * The update callback receives both the previous and the new set. An override can diff them,
     * while this default ignores both.
     */
    override fun didUpdateLiveInfoSet(fromSet: Set<LiveInfo>?, toSet: Set<LiveInfo>?) {
    }

    override fun onAudioStreamStatusInfo(info: PlayerMessageObj.LiveAudioStreamStatusInfo?) {
    }

    override fun onNetLinkInfoNotify(netLinkInfo: PlayerMessageObj.NetLinkInfo?) {
    }

    override fun onChannelAudioStateNotify(info: PlayerMessageObj.ChannelAudioStateInfo?) {
    }

    override fun onUpdateBuzInfoMap(buzInfoMap: Map<BuzInfoKey, BuzInfo>?) {
    }

    override fun onGlobalChannelAudioBroadcast(globalAudioBCData: GlobalAudioControlInfo?) {
    }

    override fun shouldSwitchSystem(switchModeInfo: PlayerMessageObj.SwitchModeInfo?) {
    }

    override fun onAudioRenderVolume(audioRenderVolumeInfo: PlayerMessageObj.AudioRenderVolumeInfo?) {
    }

    override fun onNoLiveInfoNotify() {
    }

    override fun didRemoveLiveInfoSet(staleSet: Set<LiveInfo>?) {
    }
}
