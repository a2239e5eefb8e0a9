/*
 * Gives IAudienceEventHandler a no-op implementation. The class is open and every override has an
 * empty body, so a subclass can override only the callbacks it needs and leave the rest as they
 * are. No state is kept, and every payload, null or not, is simply dropped.
 */
package tv.athena.live.api.eventhandler

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo

/**
 * Any method added to IAudienceEventHandler needs a matching override here, because this class is
 * not abstract and would otherwise fail to compile.
 */
open class SimpleAudienceEventHandler : IAudienceEventHandler {

    override fun onUpdateMetaData(metaData: Map<Long, Map<Short, Long>>?) {

    }

    override fun onNetLinkInfoNotify(netLinkInfo: PlayerMessageObj.NetLinkInfo?) {

    }

    override fun onFlvHttpStatusNotify(flvHttpStatusInfo: PlayerMessageObj.FlvHttpStatusInfo?) {

    }


    override fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: PlayerMessageObj.VideoViewLossNotifyInfo?) {

    }

    override fun onNoLiveInfoNotify() {

    }

    override fun onAudioRenderVolume(audioRenderVolumeInfo: PlayerMessageObj.AudioRenderVolumeInfo?) {

    }

    override fun onAudioStreamStatusInfo(info: PlayerMessageObj.LiveAudioStreamStatusInfo?) {

    }

    override fun onChannelAudioStateNotify(info: PlayerMessageObj.ChannelAudioStateInfo?) {

    }

    /**
     * This callback returns Unit, so the default cannot give any answer back to the caller; it
     * just ignores the switch mode info.
     */
    override fun shouldSwitchSystem(switchModeInfo: PlayerMessageObj.SwitchModeInfo?) {

    }

    override fun onUpdateBuzInfoMap(buzInfoMap: Map<BuzInfoKey, BuzInfo>?) {

    }

    override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {

    }

    override fun onAudienceAudioParams(params: String?) {

    }

    override fun onRemoteAudioStats(audioStats: PlayerMessageObj.RemoteAudioStatsArray?) {

    }

    override fun onCdnPlayNoFastPlay(info: PlayerMessageObj.CdnPlayNoFastPlay?) {

    }
}
