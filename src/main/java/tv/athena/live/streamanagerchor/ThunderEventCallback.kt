package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.bean.OnPublisherLag
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoState
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.thunderapi.AthThunderEventHandler.LocalVideoStats
import tv.athena.live.thunderapi.AthThunderEventHandler.RoomStats
import tv.athena.live.thunderapi.entity.AthThunderNotification
import tv.athena.live.thunderapi.entity.AthThunderVideoEncoderConfiguration
import org.json.JSONObject

/**
 * Turns engine callbacks into Publisher state changes and event handler calls. Stream codes used:
 * 1 audio, 2 video, 3 group, -1 SDK auth.
 */
internal class ThunderEventCallback(private val outer: Publisher) : AbscThunderEventListener() {

    /**
     * Description callback of room enter
     *
     * @param room   Room number, which is used to uniquely identify a room
     * @param uid    device ID, uniquely identifies a device in an room
     * @param elapsed Time cost in milliseconds from IThunderEngine.joinRoom to the callback of successful login
     */
    override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
        super.onJoinRoomSuccess(room, uid, elapsed)
        AnchorLogWrapper.i("Publisher ", "anpe== joinThunder $room uid $uid")
    }

    /**
     * Callback for an room exit
     *
     * @param status Login status
     */
    override fun onLeaveRoom(status: RoomStats) {
        AnchorLogWrapper.i("Publisher ", "anpe== onLeaveRoom $status")
        super.onLeaveRoom(status)

        // Leaving the room drops all per-session state so a later join starts fresh. Pending
        // cleanup is flushed, and audio configs, transfer info and meta are cleared.
        outer.cleanup.flush(null)
        outer.resetData()
        outer.mCurrentAudioConfigNew = null
        outer.mCurrentAudioConfigExtra = null
        outer.transferInfoSet.clear()

        outer.mLiveMeta = null
        outer.mThunderMeta = null

        // The delayed local audio stop is cancelled before the helper's data is reset, so it
        // cannot fire on reset data.
        StopLocalAudioStreamHelper.cancelDelayStopLocalAudioStream()
        StopLocalAudioStreamHelper.resetData()

        // 恢复默认的编码配置
        val defaultConfig = AthThunderVideoEncoderConfiguration()
        // A default-constructed configuration replaces this session's encoder settings.
        outer.mThunderEngine?.setVideoEncoderConfig(defaultConfig)

        // Done last, after all the reset above has run.
        outer.unRegisterThunderEventListener("onLeaveRoom")
    }

    /**
     * Video statistics callback
     *
     * @param stats Video statistics.
     */
    override fun onLocalVideoStats(stats: LocalVideoStats) {
        super.onLocalVideoStats(stats)
        val videoEncodeHeight = stats.encodedFrameHeight
        val videoEncodeWidth = stats.encodedFrameWidth
        var videoEncodeType: VideoEncoderType
        // encodedType: 1 hardware, 2 software; codecType: 2 H264, 3 H265
        videoEncodeType = when (stats.encodedType) {
            1 -> when (stats.codecType.toInt()) {
                2 -> VideoEncoderType.HARD_ENCODER_H264
                3 -> VideoEncoderType.HARD_ENCODER_H265
                else -> VideoEncoderType.ERROR
            }
            2 -> when (stats.codecType.toInt()) {
                2 -> VideoEncoderType.SOFT_ENCODER_X264
                3 -> VideoEncoderType.SOFT_ENCODER_H265
                else -> VideoEncoderType.ERROR
            }
            else -> VideoEncoderType.ERROR
        }
        outer.eventHandler?.onVideoEncodeResolution(videoEncodeWidth, videoEncodeHeight)
        outer.eventHandler?.onVideoEncodeType(videoEncodeType)
        val txVideoBitrate = stats.sentBitrate
        val sendFrameRate = stats.sentFrameRate
        outer.eventHandler?.onVideoUploadRateEvent(txVideoBitrate, sendFrameRate)
        val ylkLocalVideoStats = YLKLocalVideoStats().apply {
            setThunderVideoStats(stats)
        }
        outer.eventHandler?.onLocalVideoStats(ylkLocalVideoStats)
    }

    /**
     * Network status changed callback
     *
     * @param status
     */
    override fun onConnectionStatus(status: Int) {
        super.onConnectionStatus(status)
        outer.eventHandler?.onConnectionStatus(status)
    }

    /**
     * Callback made when the SDK has sent the first frame of video.
     * After receiving this notification, you can call IThunderEngine::setVideoEncoderConfig to
     * update the local video transmission parameters.
     *
     * @param elapsed Time elapsed (ms) from the local user calling IThunderEngine::joinRoom til
     * the SDK triggers this notification (that is, to send the first frame of local video)；
     * if IThunderEngine::startPreview is called before IThunderEngine::joinRoom,
     * then this parameter will be the time elapsed from start Preview to the
     * SDK triggers the notification (that is, to send the first frame of the
     * local video).
     */
    override fun onFirstLocalVideoFrameSent(elapsed: Int) {
        super.onFirstLocalVideoFrameSent(elapsed)
        AnchorLogWrapper.i("Publisher ", "anpe== onFirstLocalVideoFrameSent $elapsed")
        // Video only becomes Publishing once a frame is actually sent. Transfer info, stream start
        // and heartbeats are also called from the first audio frame, so they can run twice in one
        // session.
        outer.videoState = VideoState.Publishing
        outer.setUpTransferInfo()
        outer.performStartStream()
        outer.performHeartbeats()
        outer.eventHandler?.onFirstLocalVideoFrameSent(elapsed)
        // 2: video stream
        outer.eventHandler?.onPublishSuccess(2)
    }

    /**
     * Callback made when the SDK has sent the first frame of audio.
     *
     * @param elapsed Time elapsed (ms) from the local user calling IThunderEngine::joinRoom til
     * the SDK triggers this notification (that is, to send the first frame of local video)；
     * if IThunderEngine::startLocalAudioStream is called before IThunderEngine::joinRoom,
     * then this parameter will be the time elapsed from start Preview to the
     * SDK triggers the notification (that is, to send the first frame of the
     * local video).
     */
    override fun onFirstLocalAudioFrameSent(elapsed: Int) {
        super.onFirstLocalAudioFrameSent(elapsed)
        AnchorLogWrapper.i(
            "Publisher ", "anpe== onFirstLocalAudioFrameSent $elapsed," +
                    " groupState:${outer.groupState}, " +
                    "audioState:${outer.audioState}"
        )
        // 群组和音频都在等待时，首帧音频同时视为两者发布成功
        if (outer.groupState == GroupState.Pending) {
            outer.groupState = GroupState.Publishing
            // 3: group stream
            outer.eventHandler?.onPublishSuccess(3)
        }

        if (outer.audioState == AudioState.Pending) {
            outer.audioState = AudioState.Publishing
            // 1: audio stream
            outer.eventHandler?.onPublishSuccess(1)
        }

        // These run even when neither state changed above.
        outer.setUpTransferInfo()
        outer.performStartStream()
        outer.performHeartbeats()
        outer.eventHandler?.onFirstLocalAudioFrameSent(elapsed)
    }

    /**
     * Notification on statistics of a call at SDK runtime.
     *
     * @param stats
     */
    override fun onRoomStats(stats: AthThunderNotification.RoomStats?) {
        super.onRoomStats(stats)
        // A null stats object is ignored. Both loss rates are reported with the same lastmile
        // delay.
        stats?.let {
            outer.eventHandler?.onVideoUploadPackageLossRate(
                stats.txPacketLossRate.toInt(),
                stats.lastmileDelay
            )
            outer.eventHandler?.onVideoDownloadPackageLossRate(
                stats.rxPacketLossRate.toInt(),
                stats.lastmileDelay
            )
        }
    }

    /**
     * onPublishAuthFailed 原始回调
     * Callback of the host's publish authentication result
     *
     * @param bPublish true表示结果上行， false表示结果下行
     * @param bizAuthStreamType 表示结果上行的类型， 1: 视频， 2: 音频
     * @param bizAuthResult 鉴权结果，0: 直接成功， 10007: 服务器超时， other: 失败
     */
    override fun onBizAuthStreamResult(
        bPublish: Boolean,
        bizAuthStreamType: Int,
        bizAuthResult: Int
    ) {
        super.onBizAuthStreamResult(bPublish, bizAuthStreamType, bizAuthResult)
        AnchorLogWrapper.i(
            "Publisher ", "onBizAuthStreamResult: " +
                    "bPublish=${bPublish}, " +
                    "bizAuthStreamType=${bizAuthStreamType}, " +
                    "bizAuthResult=${bizAuthResult}, " +
                    "audioState=${outer.audioState}")

        // Stream types other than 1 and 2 are only logged. The result 10007 (server timeout) is
        // treated like 0, not as a failure.
        when (bizAuthStreamType) {
            1 -> {
                when (bizAuthResult) {
                    0, 10007 -> {
                        return
                    }
                    else -> {
                        AnchorLogWrapper.e(
                            "Publisher ", "anpe== video auth failed; " +
                                    "bizAuthResult = $bizAuthResult"
                        )
                        outer.eventHandler?.onPublishFailed(
                            2,
                            bizAuthResult,
                            "video auth failed"
                        )
                        outer.eventHandler?.onPublishAuthFailed(bPublish, bizAuthStreamType, bizAuthResult)
                    }
                }
            }
            2 -> {
                when (bizAuthResult) {
                    0 -> {
                        // Only audio can recover. After an audio auth failure, a later result of 0
                        // restores Publishing and reports success 1 again. Video keeps no failed
                        // state here.
                        if (outer.audioState == AudioState.PublishFailed) {
                            outer.audioState = AudioState.Publishing
                            outer.eventHandler?.onPublishSuccess(1)
                        }
                        return
                    }
                    10007 -> {
                        return
                    }
                    else -> {
                        AnchorLogWrapper.e(
                            "Publisher ", "anpe== audio auth failed; " +
                                    "bizAuthResult = $bizAuthResult"
                        )
                        // Marked failed so that a later result of 0 can restore it.
                        outer.audioState = AudioState.PublishFailed
                        outer.eventHandler?.onPublishFailed(
                            1,
                            bizAuthResult,
                            "audio auth failed"
                        )
                        outer.eventHandler?.onPublishAuthFailed(bPublish, bizAuthStreamType, bizAuthResult)
                    }
                }
            }
        }
    }

    /**
     * SDK authentication result callback
     *
     * @param result
     */
    override fun onSdkAuthResult(result: Int) {
        super.onSdkAuthResult(result)
        // The raw result is always forwarded first, even on success. 10007 is ignored like 0, and
        // any other value reports failure with stream code -1.
        outer.eventHandler?.onPublishSdkAuthResult(result)
        when (result) {
            0, 10007 -> {
                return
            }
            else -> {
                AnchorLogWrapper.e(
                    "Publisher ", "anpe== sdk auth failed; " +
                            "result = $result"
                )
                outer.eventHandler?.onPublishFailed(-1, result, "sdk auth failed")
            }
        }
    }

    /**
     * Callback on state changes of local audio, currently only the void error of stream capture and encoder is supported.
     *
     * @param status
     * @param errorReason
     */
    override fun onLocalAudioStatusChanged(status: Int, errorReason: Int) {
        super.onLocalAudioStatusChanged(status, errorReason)
        AnchorLogWrapper.i(
            "Publisher ", "onLocalAudioStatusChanged " +
                    "status:$status, errorReason:$errorReason"
        )
    }

    /**
     * 自定义透传消息回调
     *
     * @param key 自定义透出消息类别
     * @param value 自定义透出消息内容
     */
    override fun onParamsCallback(key: Int, value: String?) {
        super.onParamsCallback(key, value)
        when (key) {
            1 -> {
                // 上行流卡顿反馈
                try {
                    // A null or malformed value, or a missing publishLag object, makes this throw.
                    // The catch drops it, so no lag event is sent.
                    val jsonObject = JSONObject(value)
                    val publisherLag = jsonObject.optJSONObject("publishLag")
                    val bLag = publisherLag.optBoolean("bLag")
                    val uid = publisherLag.optString("uid")
                    val onPublisherLag = OnPublisherLag(bLag, uid)
                    outer.eventHandler?.onPublishLagNotify(onPublisherLag)
                } catch (e: java.lang.Exception) {
                }
            }
            // 上行音频参数回调
            5 -> {
                AnchorLogWrapper.i("Publisher ", "onPublishAudioParams:$value")
                // The audio params are reported together with the helper's current profile.
                outer.eventHandler?.onPublishAudioParams(StopLocalAudioStreamHelper.mProfile, value)
            }
            else -> {}
        }
    }
}
