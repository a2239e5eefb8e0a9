/*
 * Implements QosEventHandler with empty bodies, so a subclass overrides only the quality events it
 * needs. Every callback but the last receives the reporting ILivePlayer and its LiveInfo, both
 * nullable, followed by one metric value. The defaults read none of them. The class holds no
 * state, so no call order matters.
 */
package tv.athena.live.api.simple

import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.ILivePlayer.QosEventHandler
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.BitRateInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FirstFrameSeeInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.FpsInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoDecoderInfo
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj.VideoSizeInfo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.LiveKitMsg.VideoCodeRateChange
import tv.athena.live.streamaudience.model.LiveKitMsg.VideoCodeRateInfo
import tv.athena.live.streamaudience.model.LiveKitMsg.VideoEncodeInfoChange

/**
 * 对[QosEventHandler]提供默认的实现
 */
open class SimpleQosEventHandler : QosEventHandler {

    override fun onVideoCodeRateList(player: ILivePlayer?, liveInfo: LiveInfo?, codeRateInfo: VideoCodeRateInfo?) {
    }

    override fun onVideoDecoderNotify(player: ILivePlayer?, liveInfo: LiveInfo?, decoderInfo: VideoDecoderInfo?) {
    }

    override fun onVideoCodeRateChange(player: ILivePlayer?, liveInfo: LiveInfo?, codeRateInfo: VideoCodeRateChange?) {
    }

    override fun onUpdateVideoFps(player: ILivePlayer?, liveInfo: LiveInfo?, fps: FpsInfo?) {
    }

    override fun onUpdateVideoBitrate(player: ILivePlayer?, liveInfo: LiveInfo?, bitRateInfo: BitRateInfo?) {
    }

    override fun onVideoSizeChanged(player: ILivePlayer?, liveInfo: LiveInfo?, info: VideoSizeInfo?) {
    }

    /**
     * hasVideo is a non-null Boolean, unlike the nullable info objects the other callbacks take.
     */
    override fun onVideoStatusChange(player: ILivePlayer?, liveInfo: LiveInfo?, hasVideo: Boolean) {
    }

    override fun onFirstFrameRenderNotify(player: ILivePlayer?, liveInfo: LiveInfo?, firstFrame: FirstFrameSeeInfo?) {

    }

    override fun onVideoEncodeInfoChange(player: ILivePlayer?, liveInfo: LiveInfo?, videoEncodeInfoChange: VideoEncodeInfoChange?) {

    }

    /**
     * The only callback keyed by a uid and a plain Int delay instead of a player and LiveInfo; the
     * default discards both.
     */
    override fun onVideoPlayDelayInfoEvent(uid: Long, playDelay: Int) {

    }
}
