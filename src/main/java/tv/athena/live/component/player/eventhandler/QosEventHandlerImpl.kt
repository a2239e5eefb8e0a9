/*
 * Forwards each quality-of-service callback from the player to every handler in the qos handler
 * set of the play-status handler passed in. The callbacks cover video presence, code rate changes
 * and lists, frame rate, bitrate, decoder info, video size, first frame render, encode info and
 * play delay. Every method holds the set's monitor for the whole loop, so listeners run one after
 * another on the calling thread, and any code synchronizing on the same set is held off until they
 * finish. Most methods log their arguments first; the frame rate and bitrate updates forward
 * without logging.
 */
package tv.athena.live.component.player.eventhandler

import tv.athena.live.component.playstatus.VideoPlayStatusEventHandlerImpl
import tv.athena.live.streamaudience.ILivePlayer
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.LiveKitMsg
import tv.athena.live.utils.ALog

class QosEventHandlerImpl(private val mPlayerEventHandler: VideoPlayStatusEventHandlerImpl) : ILivePlayer.QosEventHandler {

    override fun onVideoStatusChange(player: ILivePlayer?, liveInfo: LiveInfo?, hasVideo: Boolean) {
        ALog.i(
            TAG,
            "onVideoStatusChange called with: hasVideo = $hasVideo, player = $player, liveInfo = $liveInfo"
        )
        // Handlers receive the same nullable arguments the player sent, and nothing is filtered
        // here. If one handler throws, the later ones are skipped.
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onVideoStatusChange(player, liveInfo, hasVideo)
                }
            }
        }
    }

    /**
     * This reports a single change object, while onVideoCodeRateList below passes a
     * VideoCodeRateInfo; handlers get each one through its own method.
     */
    override fun onVideoCodeRateChange(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        codeRateInfo: LiveKitMsg.VideoCodeRateChange?
    ) {
        ALog.i(
            TAG,
            "onVideoCodeRateChange called with: " +
                "codeRateInfo = $codeRateInfo, player = $player, liveInfo = $liveInfo, "
        )
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onVideoCodeRateChange(player, liveInfo, codeRateInfo)
                }
            }
        }
    }

    /**
     * This is forwarded without a log line, unlike most callbacks in this class, so these updates
     * leave no trace in the log.
     */
    override fun onUpdateVideoFps(player: ILivePlayer?, liveInfo: LiveInfo?, fps: PlayerMessageObj.FpsInfo?) {
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onUpdateVideoFps(player, liveInfo, fps)
                }
            }
        }
    }

    override fun onVideoDecoderNotify(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        decoderInfo: PlayerMessageObj.VideoDecoderInfo?
    ) {
        ALog.i(
            TAG, "onVideoDecoderNotify called with: " +
                "decoderInfo = $decoderInfo, player = $player, liveInfo = $liveInfo"
        )
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onVideoDecoderNotify(player, liveInfo, decoderInfo)
                }
            }
        }
    }

    override fun onVideoCodeRateList(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        codeRateInfo: LiveKitMsg.VideoCodeRateInfo?
    ) {
        ALog.i(
            TAG,
            "onVideoCodeRateList called with: codeRateInfo = $codeRateInfo, player = $player, liveInfo = $liveInfo"
        )
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onVideoCodeRateList(player, liveInfo, codeRateInfo)
                }
            }
        }
    }

    /**
     * This is also unlogged and forwards the bitrate info as received.
     */
    override fun onUpdateVideoBitrate(player: ILivePlayer?, liveInfo: LiveInfo?, bitRateInfo: PlayerMessageObj.BitRateInfo?) {
        // The outer it is the handler set used as the lock. Inside forEach, the inner it shadows
        // it and refers to each handler.
        mPlayerEventHandler.qosEventHandlerSet.let {
            synchronized(it) {
                it.forEach {
                    it.onUpdateVideoBitrate(player, liveInfo, bitRateInfo)
                }
            }
        }
    }

    override fun onVideoSizeChanged(player: ILivePlayer?, liveInfo: LiveInfo?, info: PlayerMessageObj.VideoSizeInfo?) {
        ALog.i(
            TAG,
            "dc==onVideoSizeChanged called with: info = $info, player = $player, liveInfo = $liveInfo"
        )
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onVideoSizeChanged(player, liveInfo, info)
                }
            }
        }
    }

    override fun onFirstFrameRenderNotify(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        firstFrame: PlayerMessageObj.FirstFrameSeeInfo?
    ) {
        // The first-frame info is logged and dispatched like the other events. This class keeps no
        // state of its own, so repeated notifications are all passed through.
        ALog.i(TAG, "onFirstFrameRenderNotify called with: firstFrame = $firstFrame, player = $player, liveInfo = $liveInfo")
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onFirstFrameRenderNotify(player, liveInfo, firstFrame)
                }
            }
        }
    }

    override fun onVideoEncodeInfoChange(
        player: ILivePlayer?,
        liveInfo: LiveInfo?,
        videoEncodeInfoChange: LiveKitMsg.VideoEncodeInfoChange?
    ) {
        ALog.i(
            TAG,
            "onVideoEncodeInfoChange called with: " +
                "videoEncodeInfoChange = $videoEncodeInfoChange, player = $player, liveInfo = $liveInfo, "
        )
        // This uses the same shadowed it pattern as the bitrate update: the lock is on the set,
        // and the call goes to each handler.
        mPlayerEventHandler.qosEventHandlerSet.let {
            synchronized(it) {
                it.forEach {
                    it.onVideoEncodeInfoChange(player, liveInfo, videoEncodeInfoChange)
                }
            }
        }
    }

    companion object {
        private const val TAG = "QosEventHandlerImpl"
    }

    /**
     * Unlike the other callbacks, this one carries no player or live info, only the uid and the
     * delay value, which are forwarded unchanged.
     */
    override fun onVideoPlayDelayInfoEvent(uid: Long, playDelay: Int) {
        ALog.i(TAG, "onVideoPlayDelayInfoEvent called with: uid = $uid, playDelay = $playDelay")
        mPlayerEventHandler.qosEventHandlerSet.let { handlerSet ->
            synchronized(handlerSet) {
                handlerSet.forEach {
                    it.onVideoPlayDelayInfoEvent(uid, playDelay)
                }
            }
        }
    }
}
