/*
 * Runs an anchor's video, audio and group publishing on the Thunder engine and reports what is
 * being pushed through ops launched with Service (start stream, heartbeat, stop stream). Video
 * start stores the chosen LiveConfig, moves to Pending and fetches live meta through
 * FlowGetLiveMeta with a PublishFlow callback, while audio and group start hand an op to
 * MethodHoldingCaller under keyThunderJoin. Each stop returns its state to Idle, stops the local
 * stream, asks for transfers to stop and rebuilds the own TransferInfo. A PeriodicTrigger job
 * sends heartbeats built from the shared states, configs, transfer targets, business info and
 * metadata, and updateHeartbeat bumps the stream-manage version whenever one of these changes.
 * Listener registration and resetData depend on whether all three states are Idle.
 */
package tv.athena.live.streamanagerchor

import com.google.gson.JsonObject

import java.nio.ByteBuffer
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import tv.athena.live.streamanagerchor.bean.AudioConfigExtra
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.LiveMeta
import tv.athena.live.streamanagerchor.bean.ThunderMeta
import tv.athena.live.streamanagerchor.bean.TransferInfo
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.streamanagerchor.bean.VideoState
import tv.athena.live.streamanagerchor.config.AnchorConfigManager
import tv.athena.live.streamanagerchor.config.AudioQualityConfig
import tv.athena.live.streamanagerchor.service.FlowGetLiveMeta
import tv.athena.live.streamanagerchor.service.OpStartStreamV2
import tv.athena.live.streamanagerchor.service.OpStopStreamV2
import tv.athena.live.streamanagerchor.service.OpStreamHeartBeatV2
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.config.system.entity.AudioConfigEntity
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil
import tv.athena.live.streambase.hiidoreport.ThunderFunction
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.MetaData
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderCompat.VideoPublisherConfigBean
import tv.athena.live.streambase.thunder.ThunderCompat.VideoPublisherConfigBean.ConfigListBean
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.streambase.trigger.JobLogInfo
import tv.athena.live.streambase.trigger.PeriodicJob
import tv.athena.live.streambase.trigger.PeriodicTrigger
import tv.athena.live.streambase.utils.Cleanup
import tv.athena.live.streambase.utils.JsonUtils
import tv.athena.live.streambase.utils.MethodHoldingCaller
import tv.athena.live.thunderapi.AthThunderEventHandler
import tv.athena.live.thunderapi.IAthThunderEngineApi
import tv.athena.live.thunderapi.callback.IAthThunderMediaExtraInfoCallback
import tv.athena.live.thunderapi.entity.AthThunderBoltImage
import tv.athena.live.thunderapi.entity.AthThunderVideoEncodeParam
import tv.athena.live.thunderapi.entity.AthThunderVideoEncoderConfiguration

/**
 * Start and stop methods return 0 when their state checks pass and a nonzero code when a check
 * rejects the call; switchQuality instead returns the engine's result.
 */
open class Publisher(internal val ylkLive: YLKLive) : IPublisher {
    companion object {
        private const val TAG = "Publisher "
    }

    //视频开播锁
    private val mVideoPublishLock = Object()
    //音频开播锁
    private val mAudioPublishLock = Object()

    //视频推流状态
    override var videoState = VideoState.Idle
        internal set
    //音频推流状态
    override var audioState = AudioState.Idle
        internal set
    //副播房推流状态
    override var groupState = GroupState.Idle
        internal set


    /**
     * Built once in init; read by the videoOrientation getter and reset to Portrait when video
     * stops.
     */
    override lateinit var camera: YLKCamera

    override lateinit var microphone: Microphone
    private lateinit var audioFilter: IAudioFilter

    /**
     * Runs heartbeatJob. performHeartbeats starts it, updateHeartbeat restarts it when not alive,
     * and resetData and stopHeartBeat stop it.
     */
    private val trigger = PeriodicTrigger()

    /**
     * Copied from ylkLive.uid when video publishing starts and passed as the own uid in every
     * start, heartbeat and stop op.
     */
    internal var uid: Long = 0
    /**
     * Written only by setMicNo and read only when setUpTransferInfo builds the own TransferInfo,
     * so a change reaches the transfer set on the next rebuild.
     */
    private var mMicNumber = 0

    //当前播放配置
    internal var mCurrentLiveConfig: LiveConfig? = null
    //上一次单播配置配置
    private var mLastSingeLiveConfig: LiveConfig? = null

    /**
     * Transfer targets reported in every start and heartbeat op. Iterating a CopyOnWriteArraySet
     * walks a snapshot, so building an op while another thread registers or unregisters does not
     * fail. Each add in this class first drops any entry with the same toCidStr and toSidStr.
     */
    internal var transferInfoSet: MutableSet<TransferInfo> = CopyOnWriteArraySet()

    internal var eventHandler: PublisherEventHandler? = null
    internal var mThunderMeta: ThunderMeta? = null
    internal var mLiveMeta: LiveMeta? = null

    /**
     * Collects the stopVideoPublish and stopHeartBeat runnables pushed while publishing.
     */
    internal val cleanup = Cleanup(TAG)

    private var heartbeatJob: PeriodicJob? = null

    /**
     * Business key-values sent with start and heartbeat ops; addBuzInfo merges into it,
     * clearBuzInfo removes from it and resetData empties it.
     */
    private val buzMap: ConcurrentHashMap<String, Any?> =
        ConcurrentHashMap<String, Any?>()
    /**
     * Replaced as a whole by setExtraMetaData rather than merged, and emptied by resetData.
     */
    private var streamMetaDatas: ConcurrentHashMap<Byte, Int> = ConcurrentHashMap()

    /**
     * Op names given to MethodHoldingCaller for group and audio start.
     */
    internal val opPublishGroup = "opPublishGroup"
    internal val opPublishAudio = "opPublishAudio"
    /**
     * When non-null its thunderCode drives setAudioConfigThdNew; when null, setAudioConfigThdOld
     * picks a profile from quality and play type instead.
     */
    internal var mCurrentAudioConfigNew: AudioQualityConfig? = null
    internal var mCurrentAudioConfigExtra: AudioConfigExtra? = null
    /**
     * Only its waterMarkByServer flag is read, when start and heartbeat ops are built; null counts
     * as false.
     */
    private var mAthThunderBoltImage: AthThunderBoltImage? = null
    /**
     * Captured at startVideoPublish; stopVideoPublish and stopAudioPublish pass this, not the live
     * mChannel, to stopTransferWithFilterType.
     */
    internal var mLastChannel: Channel? = null
    /**
     * Completion passed to FlowGetLiveMeta by startVideoPublish; the audio and group flows are
     * internal for use outside this class.
     */
    private val videoPublishFlow: PublishFlow = VideoPublishFlow(this)
    internal val audioPublishFlow: PublishFlow = AudioPublishFlow(this)
    internal val groupPublishFlow: PublishFlow = GroupPublishFlow(this)
    /**
     * Read from ylkLive on every access instead of being cached, and each read is logged.
     */
    internal val mChannel: Channel?
        get() {
            AnchorLogWrapper.i(TAG, "Publisher [ mChannel : ${ylkLive.channel} ] ")
            return ylkLive.channel
        }

    /**
     * Fetched from the ThunderManager singleton on every access and may be null, so each call site
     * here uses a safe call or a null check.
     */
    internal val mThunderEngine: IAthThunderEngineApi?
        get() {
            AnchorLogWrapper.i(TAG, "publisher getThunderEngine")
            return ThunderManager.getInstance().engine
        }

    /**
     * Reads the camera's current orientation on each access; modifyConfigByOrientation uses it to
     * swap width and height.
     */
    private val videoOrientation: VideoOrientation?
        get() {
            AnchorLogWrapper.i(TAG, "[videoOrientation : ${camera.videoOrientation}]")
            return camera.videoOrientation//检查主播是否横竖屏旋转了摄像机
        }

    /**
     * Of the media extra callbacks only the failed SEI send status is acted on, forwarded to
     * eventHandler; received mix and extra data are ignored. It is registered and unregistered
     * together with the Thunder event listener.
     */
    private val mAthMediaExtraCallback: IAthThunderMediaExtraInfoCallback =
        object : IAthThunderMediaExtraInfoCallback {
            override fun onRecvMixVideoInfo(uid: String?, infos: ArrayList<AthThunderEventHandler.MixVideoInfo>?) {}
            override fun onRecvMixAudioInfo(uid: String?, infos: ArrayList<AthThunderEventHandler.MixAudioInfo>?) {}
            override fun onRecvMediaExtraInfo(uid: String?, data: ByteBuffer?, dataLen: Int) {}
            override fun onSendMediaExtraInfoFailedStatus(status: Int) {
                AnchorLogWrapper.i(TAG, "onSendMediaExtraInfoFailedStatus:$status")
                eventHandler?.onSeiSendFail(status)
            }
        }

    private val mAbsThunderEventCallback = ThunderEventCallback(this)

    /**
     * Re-applies the audio profile from the current state; switchQuality and all setAudioConfig
     * and clearAudioConfig variants end by calling this.
     */
    internal fun setAudioConfigThd() {
        val configNew = mCurrentAudioConfigNew
        AnchorLogWrapper.i(TAG, "setAudioConfigThd entrance")
        if (configNew != null) {
            setAudioConfigThdNew(configNew)
        } else {
            setAudioConfigThdOld()
        }
    }

    /**
     * Passes thunderCode plus the optional commutMode and scenarioMode from
     * mCurrentAudioConfigExtra; the heartbeat is refreshed only when the helper returns true.
     */
    private fun setAudioConfigThdNew(configNew: AudioQualityConfig) {
        val profile = configNew.thunderCode
        val commutMode = mCurrentAudioConfigExtra?.commutMode
        val scenarioMode = mCurrentAudioConfigExtra?.scenarioMode
        val hasSetConfig =
            StopLocalAudioStreamHelper.setAudioConfig(
                profile,
                commutMode,
                scenarioMode
            )
        AnchorLogWrapper.i(TAG, "setAudioConfigThdNew:$configNew, hasSetConfig:$hasSetConfig")
        if (hasSetConfig) {
            updateHeartbeat()
        }
    }

    /**
     * Profile starts at 4 when isSuperHighQuality is true and 6 otherwise; any thunderPlayType
     * other than 0 overrides it to 10, and a null config counts as 0. Example: super high quality
     * with play type 1 gives 10, without it and play type 0 gives 6.
     */
    private fun setAudioConfigThdOld() {
        //app开始音频推流然后选择不同质量音频
        val isNeedHightQuality: Boolean = isSuperHighQuality
        var profile = if (isNeedHightQuality) 4 else 6
        val currentPlayType = mCurrentLiveConfig?.thunderPlayType ?: 0
        when (currentPlayType) {
            0 -> Unit
            else -> profile = 10
        }
        val hasSetConfig =
            StopLocalAudioStreamHelper.setAudioConfig(profile)
        AnchorLogWrapper.i(
            TAG,
            "anps== setAudioConfigThdOld [isNeedHightQuality $isNeedHightQuality ] [currentPlayType : $currentPlayType ] [profile: $profile ] [hasSetConfig:${hasSetConfig}] "
        )
        if (hasSetConfig) {
            updateHeartbeat()
        }
    }

    /**
     * Does nothing while all three states are Idle, so a caller must set a non-Idle state before
     * calling; it registers the engine event callback, the media extra callback and the microphone
     * listener.
     */
    private fun registerThunderEventListener(fromMethod: String) {
        if (videoState != VideoState.Idle || audioState != AudioState.Idle || groupState != GroupState.Idle) {
            AnchorLogWrapper.i(TAG, "anps== registerThunderEventListener $fromMethod")
            ThunderManager.getInstance().registerThunderEventListener(mAbsThunderEventCallback)
            ThunderManager.getInstance().registerMediaExtraListener(mAthMediaExtraCallback)
            microphone.registerThunderEventListener()
        }
    }

    /**
     * Mirror of registration: returns early while any state is non-Idle, so listeners stay
     * attached until the last of video, audio and group stops.
     */
    internal fun unRegisterThunderEventListener(fromMethod: String) {
        if (videoState != VideoState.Idle || audioState != AudioState.Idle || groupState != GroupState.Idle) {
            return
        }
        AnchorLogWrapper.i(TAG, "anps== unRegisterThunderEventListener: $fromMethod ")
        ThunderManager.getInstance()
            .unRegisterThunderEventListener(mAbsThunderEventCallback)
        ThunderManager.getInstance().unRegisterMediaExtraListener(mAthMediaExtraCallback)
        microphone.unRegisterThunderEventListener()
    }

    internal fun resetData() = resetData(false)

    /**
     * Returns early while any state is non-Idle, so stopping one stream while another still
     * publishes keeps buzMap, metadata, watermark, configs and mLastChannel. Once everything is
     * Idle it stops the trigger and clears them all.
     */
    private fun resetData(isGroupReset: Boolean) {
        if (videoState != VideoState.Idle || audioState != AudioState.Idle || groupState != GroupState.Idle) {
            return
        }
        AnchorLogWrapper.i(TAG, "anps== resetData called")
        //音视频状态为Idle时重置麦克风推流状态
        microphone.changeMicState(2)
        trigger.stop()
        if (!FP.empty<String, Any?>(buzMap)) {
            buzMap.clear()
        }
        if (!FP.empty<Byte, Int>(streamMetaDatas)) {
            streamMetaDatas.clear()
        }
        mAthThunderBoltImage = null
        mCurrentLiveConfig = null
        mLastSingeLiveConfig = null
        mLastChannel = null
    }

    private fun setUpCamera() {
        camera = YLKCamera(mThunderEngine, ylkLive, this)
    }

    override val iAudioFilter: IAudioFilter
        get() = audioFilter


    /**
     * Null is logged and dropped. Otherwise ByteBuffer.wrap shares the array without copying and
     * the whole length is handed to the engine; send failures come back through
     * mAthMediaExtraCallback.
     */
    override fun sendSeiInfo(sei: ByteArray?) {
        if (sei == null) {
            AnchorLogWrapper.e(TAG, "null sei")
            return
        }
        val byteBuffer = ByteBuffer.wrap(sei)
        mThunderEngine?.sendMediaExtraInfo(byteBuffer, sei.size)
    }

    /**
     * Checks run in order: no channel returns 2001, video not Idle returns 4, group not Idle
     * returns 1. On success it records uid, channel and config, starts the live-meta fetch with
     * videoPublishFlow, refreshes the heartbeat and registers stopVideoPublish with cleanup.
     */
    override fun startVideoPublish(liveConfig: LiveConfig): Int {
        if (mChannel == null) {
            AnchorLogWrapper.e(
                TAG,
                "anps== startVideoPublish not init mChannel"
            )
            return 2001
        }
        if (videoState != VideoState.Idle) {
            AnchorLogWrapper.e(
                TAG,
                "anps== startVideoPublish already in state: $videoState"
            )
            return 4
        }
        if (groupState != GroupState.Idle) {
            AnchorLogWrapper.e(
                TAG,
                "anps== you are in groupMode can not startVideo"
            )
            return 1
        }
        uid = ylkLive.uid
        mLastChannel = mChannel
        // Pending is set before the live-meta fetch starts, so a second call made while the fetch
        // is in flight is rejected with 4.
        videoState = VideoState.Pending
        mCurrentLiveConfig = liveConfig
        AnchorLogWrapper.i(
            TAG,
            "anps== startVideoPublish  [channel : ${mChannel}] [lastChannel : ${mLastChannel}][videoState : $videoState ] [mCurrentLiveConfig : $mCurrentLiveConfig] [role : ${ylkLive.clientRole}]"
        )
        FlowGetLiveMeta.run(uid, mChannel, videoPublishFlow)
        // updateHeartbeat returns early while heartbeatJob is null, so on a first start this only
        // matters once a heartbeat job exists.
        updateHeartbeat()
        cleanup.push("stopVideoPublish", Runnable {
            stopVideoPublish()
        })
        return 0
    }

    /**
     * Returns 4 when already Idle. videoState becomes Idle before the transfer rebuild and
     * resetData, so setUpTransferInfo computes the filter from the new state and resetData can
     * clear data when audio and group are also Idle.
     */
    override fun stopVideoPublish(): Int {
        if (videoState == VideoState.Idle) {
            AnchorLogWrapper.e(
                TAG,
                "anps== stopVideoPublish ignore "
            )
            return 4
        }
        AnchorLogWrapper.e(
            TAG,
            "anps== stopVideoPublish $videoState "
        )
        videoState = VideoState.Idle
        // Capture orientation goes back to Portrait so a later start does not inherit a landscape
        // rotation.
        camera.setVideoCaptureOrientation(VideoOrientation.Portrait)
        mCurrentLiveConfig = null
        mLastSingeLiveConfig = null
        stopInnerVideoPublish()
        // Every registered target is resent with filter type Audio, using mLastChannel and
        // mLiveMeta; nothing is launched if either is null.
        stopTransferWithFilterType(
            mLastChannel, transferInfoSet, mLiveMeta,
            TransferInfo.FilterType.Audio
        )
        // Example: with audio still Publishing the own entry is rebuilt with filter type Video;
        // with nothing publishing the filter type is left unset.
        setUpTransferInfo()
        updateHeartbeat()
        resetData()
        return 0
    }

    /**
     * Always returns 0 because the work runs later in AudioPublishOp through MethodHoldingCaller
     * under keyThunderJoin; failures cannot show up in this return value.
     */
    override fun startAudioPublish(): Int {
        MethodHoldingCaller.opStart(
            MethodHoldingCaller.keyThunderJoin,
            MethodHoldingCaller.OpInfo(opPublishAudio, AudioPublishOp(this))
        )
        return 0
    }

    /**
     * Same deferred pattern as startAudioPublish, with GroupPublishOp and the opPublishGroup name.
     */
    override fun startGroupPublish(): Int {
        MethodHoldingCaller.opStart(
            MethodHoldingCaller.keyThunderJoin,
            MethodHoldingCaller.OpInfo(opPublishGroup, GroupPublishOp(this))
        )
        return 0
    }

    /**
     * Returns 4 when group is already Idle. Otherwise it resets the state and microphone, stops
     * local audio on a delay, rebuilds the own transfer entry and refreshes the heartbeat; unlike
     * the other stops it launches no stop-transfer op.
     */
    override fun stopGroupPublish(): Int {
        AnchorLogWrapper.e(TAG, "anps== stopGroupPublish groupState:$groupState")
        if (groupState == GroupState.Idle) {
            return 4
        }
        groupState = GroupState.Idle
        microphone.changeMicState(2)
        val mediaMode = ylkLive.getMediaMode()
        // The group-audio compat parameter is switched off only in VIDEO_AUDIO media mode.
        if (mediaMode == YLKLive.MediaMode.VIDEO_AUDIO) {
            ThunderManager.getInstance()
                .setCompatParameter(ThunderCompat.makePublishAudioToGroupJson(false))
        }
        stopInnerAudioPublish()
        setUpTransferInfo()
        updateHeartbeat()
        resetData(true)
        return 0
    }

    /**
     * Returns 4 when already Idle. Audio stop keeps filter type Video on every registered target,
     * mirroring stopVideoPublish, which keeps Audio.
     */
    override fun stopAudioPublish(): Int {
        if (audioState == AudioState.Idle) {
            AnchorLogWrapper.e(
                TAG,
                "anps== stopAudioPublish ignore "
            )
            return 4
        }
        audioState = AudioState.Idle
        microphone.changeMicState(2)
        stopInnerAudioPublish()
        stopTransferWithFilterType(
            mLastChannel, transferInfoSet, mLiveMeta,
            TransferInfo.FilterType.Video
        )
        setUpTransferInfo()
        updateHeartbeat()
        resetData()
        return 0
    }


    /**
     * Returns -100 when there is no engine. Otherwise it registers listeners and calls
     * stopLocalVideoStream(false) to let local video flow, returning the engine's result or -100
     * if the engine disappears between reads.
     */
    internal fun startInnerVideoPublish(): Int {
        synchronized(mVideoPublishLock) {
            var value = -100
            if (mThunderEngine != null) {
                registerThunderEventListener("startInnerVideoPublish")
                value = mThunderEngine?.stopLocalVideoStream(false) ?: -100
                AnchorLogWrapper.i(TAG, "anps== startInnerVideoPublish [value : $value]")
                SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalVideoStreamByFalse)
            }
            return value
        }
    }

    /**
     * Returns null for null input and the input itself when orientation is null; otherwise it
     * returns a copy. Landscape swaps width and height only when width is smaller. Example:
     * 720x1280 in landscape becomes 1280x720, 1280x720 stays as is, and Portrait keeps the
     * original values.
     */
    private fun modifyConfigByOrientation(configToModify: LiveConfig?): LiveConfig? {

        if (configToModify == null) {
            AnchorLogWrapper.i(TAG, "modifyConfigByOrientation: null configToModify")
            return null
        }
        val orientation = videoOrientation ?: run {
            AnchorLogWrapper.i(TAG, "modifyConfigByOrientation: null orientation")
            return configToModify
        }
        val copyLiveConfig = configToModify.copyLiveConfig(configToModify)
        val originHeight = configToModify.height
        val originWidth = configToModify.width
        when (orientation) {
            VideoOrientation.Portrait -> {
                copyLiveConfig.height = originHeight
                copyLiveConfig.width = originWidth
            }

            VideoOrientation.Landscape -> {
                if (originWidth < originHeight) {
                    copyLiveConfig.width = originHeight
                    copyLiveConfig.height = originWidth
                }
            }
            else -> {
            }
        }
        AnchorLogWrapper.i(
            TAG,
            "modifyConfigByOrientation: [ copyLiveConfig $copyLiveConfig ] [configToModify : $configToModify]"
        )
        return copyLiveConfig
    }

    /**
     * stopLocalVideoStream(true) under the same lock as the start call, so a start and stop racing
     * on two threads run one after the other.
     */
    private fun stopInnerVideoPublish() {
        synchronized(mVideoPublishLock) {
            if (mThunderEngine != null) {
                val value = mThunderEngine?.stopLocalVideoStream(true) ?: -100
                AnchorLogWrapper.i(TAG, "anps== stopInnerVideoPublish [value : $value] ")
                SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalVideoStreamByTrue)
            }
        }
    }

    private val isSuperHighQuality: Boolean
        get() = AnchorConfigManager.getAudioConfigThd()

    /**
     * Cancels any delayed stop pending in StopLocalAudioStreamHelper, stops the local audio
     * stream, registers listeners, then starts audio through the helper and returns its value;
     * -100 if there is no engine.
     */
    fun startInnerAudioPublish(): Int {
        synchronized(mAudioPublishLock) {
            var value = -100
            if (mThunderEngine != null) {
                StopLocalAudioStreamHelper.cancelDelayStopLocalAudioStream()
                mThunderEngine?.stopLocalAudioStream(true)
                registerThunderEventListener("startInnerAudioPublish")
                value = StopLocalAudioStreamHelper.startLocalAudioStream()
                AnchorLogWrapper.i(
                    TAG,
                    "anps== startInnerAudioPublish [value : $value]"
                )
                SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalAudioStreamByFalse)
            }
            return value
        }
    }

    /**
     * The stop goes through the helper's delayed path instead of a direct engine call, and
     * startInnerAudioPublish cancels it.
     */
    private fun stopInnerAudioPublish() {
        if (mThunderEngine != null) {
            StopLocalAudioStreamHelper.delayStopLocalAudioStream()
            AnchorLogWrapper.i(TAG, "anps== stopInnerAudioPublish")
            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalAudioStreamByTrue)
        }
    }

    /**
     * Needs both channel and liveMeta and silently returns if either is null. Each info is rebuilt
     * with its uid, a Channel built from toCidStr and toSidStr, its micNo and keepType as filter
     * type; an empty set still launches the op.
     */
    private fun stopTransferWithFilterType(
        channel: Channel?,
        infoSet: Set<TransferInfo>,
        liveMeta: LiveMeta?,
        keepType: TransferInfo.FilterType?
    ) {
        if (channel == null) {
            AnchorLogWrapper.i(
                TAG,
                "anps== stopTransferWithFilterType failed channel = $channel"
            )
            return
        }
        if (liveMeta == null) {
            AnchorLogWrapper.i(
                TAG,
                "anps== stopTransferWithFilterType failed liveMeta = $liveMeta"
            )
            return
        }
        val target: MutableSet<TransferInfo> = HashSet()
        for (transferInfo in infoSet) {
            target.add(
                TransferInfo(
                    transferInfo.uid,
                    Channel(transferInfo.toCidStr, transferInfo.toSidStr),
                    transferInfo.micNo,
                    keepType
                )
            )
        }
        AnchorLogWrapper.i(
            TAG,
            "anps== stopTransferWithFilterType infoSet = [$target], keepType = [$keepType]"
        )
        Service.instance().launch(
            OpStopStreamV2(
                uid,
                channel,
                liveMeta,
                target,
                Env.instance().streamManageVer,
                StopTransferWithFilterTypeCompletion
            ),
            StopTransferWithFilterTypeLaunchCompletion()
        )
    }

    /**
     * Only the heartbeat is refreshed; the camera is not touched. The next op re-reads
     * camera.videoOrientation through modifyConfigByOrientation to send the rotated size.
     */
    fun changeVideoCaptureOrientation(orientation: VideoOrientation) {
        AnchorLogWrapper.i(
            TAG,
            "anps== changeVideoCaptureOrientation [orientation: $orientation] [mCurrentLiveConfig: $mCurrentLiveConfig]"
        )
        updateHeartbeat()
    }

    /**
     * Null removes the stored image, which makes waterMarkByServer count as false in later ops.
     */
    fun updateWaterMark(athThunderBoltImage: AthThunderBoltImage?) {
        AnchorLogWrapper.i(TAG, "anps== updateWaterMark $athThunderBoltImage")
        mAthThunderBoltImage = athThunderBoltImage
        updateHeartbeat()
    }

    private fun setUpAudioFilter() {
        audioFilter = AudioFilter(mThunderEngine)
    }

    /**
     * Returns 101 for null. wrapperLiveConfigParams writes the engine's values into liveConfig
     * itself, so the config bean below reads engine-adjusted size, bitrate and fps. Result is the
     * engine's setVideoEncoderConfig value, or 1 with no engine.
     */
    override fun switchQuality(liveConfig: LiveConfig?): Int {
        if (liveConfig == null) {
            AnchorLogWrapper.e(TAG, "anps== switchQuality liveConfig == null")
            return 101
        }
        val thunderVideoConfig = createThunderVideoEncoderConfiguration(liveConfig);

        mCurrentLiveConfig = wrapperLiveConfigParams(thunderVideoConfig, liveConfig)
        //当前是单推
        if (mCurrentLiveConfig?.thunderPlayType == 0) {
            mLastSingeLiveConfig = mCurrentLiveConfig ?: wrapperLiveConfigParams(
                thunderVideoConfig,
                liveConfig
            )
        }
        //实时设置音频质量
        setAudioConfigThd()
        val configListBean = ConfigListBean()
        configListBean.bitrate = liveConfig.codeRate
        configListBean.mode = thunderVideoConfig.publishMode
        configListBean.fps = liveConfig.frameRate
        configListBean.width = liveConfig.width
        configListBean.height = liveConfig.height
        val listBeans = arrayListOf(configListBean)
        val videoPublisherConfigBean = VideoPublisherConfigBean()
        videoPublisherConfigBean.playType = thunderVideoConfig.playType
        videoPublisherConfigBean.configList = listBeans
        val compat = ThunderCompat.makeVideoPublishConfigJson(videoPublisherConfigBean)
        mThunderEngine?.setParameters(compat)
        val resCode: Int = mThunderEngine?.setVideoEncoderConfig(thunderVideoConfig) ?: 1
        AnchorLogWrapper.i(
            TAG,
            "anps== switchQuality [resCode : $resCode ] [liveConfig : $liveConfig ]"
        )
        updateHeartbeat()
        return resCode
    }

    /**
     * Only play types 0, 1 and 3 copy playType and thunderPubmode; any other value leaves the
     * configuration at its defaults.
     */
    fun createThunderVideoEncoderConfiguration(liveConfig: LiveConfig): AthThunderVideoEncoderConfiguration {
        val thunderVideoConfig = AthThunderVideoEncoderConfiguration()
        when (liveConfig.thunderPlayType) {
            0 -> {
                thunderVideoConfig.playType = 0
                thunderVideoConfig.publishMode = liveConfig.thunderPubmode
            }
            1 -> {
                thunderVideoConfig.playType = 1
                thunderVideoConfig.publishMode = liveConfig.thunderPubmode
            }
            3 -> {
                thunderVideoConfig.playType = 3
                thunderVideoConfig.publishMode = liveConfig.thunderPubmode
            }
        }
        return thunderVideoConfig;
    }

    /**
     * Mutates and returns the same LiveConfig. encodedType 1 maps to hard and 2 to soft encoders,
     * codecType 2 to H264/x264 and 3 to H265, anything else to ERROR. Example: encodedType 2,
     * codecType 3 gives SOFT_ENCODER_H265. With no engine the fields keep their values and
     * encodeType becomes ERROR.
     */
    fun wrapperLiveConfigParams(configuration: AthThunderVideoEncoderConfiguration, liveConfig: LiveConfig): LiveConfig {
        val athThunderVideoEncodeParams: AthThunderVideoEncodeParam? =
            mThunderEngine?.getVideoEncoderParam(configuration)
        val videoEncoderType = when (athThunderVideoEncodeParams?.encodedType) {
            1 -> {
                when (athThunderVideoEncodeParams.codecType) {
                    2 -> VideoEncoderType.HARD_ENCODER_H264
                    3 -> VideoEncoderType.HARD_ENCODER_H265
                    else -> VideoEncoderType.ERROR
                }
            }
            2 -> {
                when (athThunderVideoEncodeParams.codecType) {
                    2 -> VideoEncoderType.SOFT_ENCODER_X264
                    3 -> VideoEncoderType.SOFT_ENCODER_H265
                    else -> VideoEncoderType.ERROR
                }
            }
            else -> VideoEncoderType.ERROR
        }
        liveConfig.encodeType = videoEncoderType
        liveConfig.height = athThunderVideoEncodeParams?.height ?: liveConfig.height
        liveConfig.width = athThunderVideoEncodeParams?.width ?: liveConfig.width
        liveConfig.codeRate = athThunderVideoEncodeParams?.codeRate ?: liveConfig.codeRate
        liveConfig.frameRate = athThunderVideoEncodeParams?.frameRate ?: liveConfig.frameRate
        // currate takes the engine's codeRate, so after wrapping it equals codeRate whenever the
        // engine returned params.
        liveConfig.currate = athThunderVideoEncodeParams?.codeRate ?: liveConfig.currate
        AnchorLogWrapper.i(
            TAG,
            "anps== wrapperLiveConfigParams : [liveConfig: $liveConfig ]  [athThunderVideoEncodeParams : $athThunderVideoEncodeParams]"
        )
        return liveConfig
    }

    /**
     * The handler is also passed to the microphone, so the microphone's events reach the same
     * receiver.
     */
    override fun setEventHandler(handler: PublisherEventHandler): Int {
        AnchorLogWrapper.i(TAG, "anps== setEventHandler $handler")
        eventHandler = handler
        microphone.setPublisherEventHandler(handler)
        return 0
    }


    private fun setUpMicroPhone() {
        microphone = Microphone(this, mThunderEngine, ylkLive)
    }

    /**
     * Null or empty config and unparsable JSON both fall back to setDefaultAudioConfig; a parsed
     * config clears any stored extra. The resulting config is then applied at once.
     */
    override fun setAudioConfig(config: String?) {
        YLKLog.i(TAG, "setAudioConfig:$config")
        if (config.isNullOrEmpty()) {
            setDefaultAudioConfig()
        } else {
            mCurrentAudioConfigNew =
                JsonUtils.parseJsonObject(config, AudioQualityConfig::class.java)
            YLKLog.i(TAG, "setAudioConfig parse result : $mCurrentAudioConfigNew")
            if (mCurrentAudioConfigNew == null) {
                setDefaultAudioConfig()
            }
            mCurrentAudioConfigExtra = null
        }
        setAudioConfigThd()
    }

    /**
     * Null extra delegates to the one-argument overload, which clears the stored extra. With an
     * empty config only the default is loaded and the stored extra is left as it was.
     */
    override fun setAudioConfig(config: String?, extra: AudioConfigExtra?) {
        YLKLog.i(TAG, "setAudioConfig:$config, extra:$extra")
        if (extra == null) {
            setAudioConfig(config)
            return
        }
        if (config.isNullOrEmpty()) {
            setDefaultAudioConfig()
        } else {
            mCurrentAudioConfigNew =
                JsonUtils.parseJsonObject(config, AudioQualityConfig::class.java)
            YLKLog.i(TAG, "setAudioConfig parse result : $mCurrentAudioConfigNew")
            if (mCurrentAudioConfigNew == null) {
                setDefaultAudioConfig()
            }
            mCurrentAudioConfigExtra = extra
        }
        setAudioConfigThd()
    }

    /**
     * Nulling both fields sends setAudioConfigThd down the old, quality-and-play-type path.
     */
    override fun clearAudioConfig() {
        YLKLog.i(TAG, "clearAudioConfig")
        mCurrentAudioConfigNew = null
        mCurrentAudioConfigExtra = null
        setAudioConfigThd()
    }

    /**
     * Each entry whose value is a JsonObject is stringified; other values throw on the cast and
     * are logged and skipped. The "default" key is always written last, overwriting any entry of
     * that name, and holds the string "null" when the entity or its default is missing.
     */
    override val audioConfigMap: Map<String, String>?
        get() {
        val map = SystemConfigManager.INSTANCE.getAudioConfigEntity()?.configMap
        val retMap = HashMap<String, String>()
        map?.entries?.forEach {
            try {
                retMap[it.key] = (it.value as JsonObject).toString()
            } catch (t: Throwable) {
                YLKLog.e(TAG, "getAudioConfigMap parse value error:${it.value}")
            }
        }
        retMap["default"] = SystemConfigManager.INSTANCE.getAudioConfigEntity()?.defaultConfig.toString()
        YLKLog.i(TAG, "getAudioConfigMap:$retMap")
        return retMap
        }

    /**
     * An empty map is ignored; otherwise keys overwrite existing ones and the heartbeat is
     * refreshed.
     */
    override fun addBuzInfo(buzInfoMap: Map<String, Any?>) {
        AnchorLogWrapper.i(TAG, "anps== setBuzInfo: $buzInfoMap")
        if (!FP.empty<String, Any?>(buzInfoMap)) {
            buzMap.putAll(buzInfoMap)
            updateHeartbeat()
        }
    }

    /**
     * Null clears every key; otherwise only keys in the given map are removed and its values are
     * ignored.
     */
    override fun clearBuzInfo(buzInfoMap: Map<String, Any?>?) {
        if (buzInfoMap == null) {
            buzMap.clear()
            AnchorLogWrapper.i(TAG, "anps== clearBuzMap for all")
            return
        }
        for ((key, _) in buzInfoMap) {
            if (buzMap.containsKey(key)) {
                AnchorLogWrapper.i(TAG, "anps== container key: $key")
                buzMap.remove(key)
            }
        }
    }

    /**
     * Empty metadata returns 4. Each key is converted to Int, then to its decimal string, then
     * parsed as a Byte, so key 5 becomes byte 5, and a value outside -128..127 throws
     * NumberFormatException. The heartbeat is refreshed only while video or audio is Publishing.
     */
    override fun setExtraMetaData(metaData: MetaData): Int {
        if (FP.empty(metaData)) {
            AnchorLogWrapper.i(TAG, "anps== setExtraMetaData metaData = [$metaData]")
            return 4
        }
        val smd = ConcurrentHashMap<Byte, Int>()
        for (md in metaData.entries) {
            smd[md.key.toInt().toString().toByte()] = md.value
        }
        streamMetaDatas = smd
        AnchorLogWrapper.i(
            TAG,
            "anps== videoState:" + videoState + ", " + "audioState: " + audioState + " " + "setExtraMetaData: " + streamMetaDatas
        )
        if (VideoState.Publishing == videoState || audioState === AudioState.Publishing) {
            updateHeartbeat()
        }
        return 0
    }

    override val singleLiveConfig: List<LiveConfig>?
        get() {
        AnchorLogWrapper.i(
            TAG,
            "anps== getSingleLiveConfig [liveConfigs : ${AnchorConfigManager.getLiveConfigs()}]"
        )
        return AnchorConfigManager.getLiveConfigs()
        }


    /**
     * Takes the first config with isDefault == 1 and returns null if none matches or the list is
     * null. The found element is passed to wrapperLiveConfigParams, which writes engine values
     * into the object it receives.
     */
    override val liveConfigDefaultQuality: LiveConfig?
        get() {
        var defaultLiveConfig: LiveConfig? = null
        //get过程先选出config的默认值
        val targetConfigList: List<LiveConfig>? = AnchorConfigManager.getLiveConfigs()
        targetConfigList?.run {
            val defaultConfig = find { it.isDefault == 1 }
            if (defaultConfig != null) {
                AnchorLogWrapper.i(
                    TAG,
                    "anps== getLiveConfigDefaultQuality before wrapperLiveConfigParams $defaultConfig"
                )
                val thunderVideoEncoderConfiguration =
                    createThunderVideoEncoderConfiguration(defaultConfig)
                AnchorLogWrapper.i(
                    TAG,
                    "anps== getLiveConfigDefaultQuality start wrapperLiveConfigParams"
                )
                defaultLiveConfig =
                    wrapperLiveConfigParams(thunderVideoEncoderConfiguration, defaultConfig)
            }
        }
        AnchorLogWrapper.i(
            TAG,
            "anps== getLiveConfigDefaultQuality [defaultLiveConfig : $defaultLiveConfig]"
        )
        return defaultLiveConfig
        }

    override val businessConfig: BusinessLiveConfigs?
        get() {
        val businessConfigBean =
            AnchorConfigManager.businessConfig
        AnchorLogWrapper.i(TAG, "anps== getBusinessConfig : $businessConfigBean")
        return businessConfigBean
        }


    /**
     * Orientation-adjusted copy of the current config, or null when no video config is stored.
     */
    override val currentLiveConfig: LiveConfig?
        get() {
        val copyLiveConfig = modifyConfigByOrientation(mCurrentLiveConfig)
        AnchorLogWrapper.i(
            TAG,
            "anps== getCurrentLiveConfig [copy : $copyLiveConfig ]; [mCurrentLiveConfig: $mCurrentLiveConfig ]"
        )
        return copyLiveConfig
        }

    /**
     * Same playType and encoder mapping as createThunderVideoEncoderConfiguration and
     * wrapperLiveConfigParams, but the given LiveConfig is left unchanged; null input returns null
     * and no engine gives ERROR.
     */
    override fun getVideoEncoderType(liveConfig: LiveConfig?): VideoEncoderType? {
        if (liveConfig == null) {
            return null
        }
        val thunderVideoConfig = AthThunderVideoEncoderConfiguration()
        when (liveConfig.thunderPlayType) {
            0 -> {
                thunderVideoConfig.playType = 0
                thunderVideoConfig.publishMode = liveConfig.thunderPubmode
            }
            1 -> {
                thunderVideoConfig.playType = 1
                thunderVideoConfig.publishMode = liveConfig.thunderPubmode
            }
            3 -> {
                thunderVideoConfig.playType = 3
                thunderVideoConfig.publishMode = liveConfig.thunderPubmode
            }
        }
        val athThunderVideoEncodeParams: AthThunderVideoEncodeParam? =
            mThunderEngine?.getVideoEncoderParam(thunderVideoConfig)
        //编码模式
        val videoEncoderType = when (athThunderVideoEncodeParams?.encodedType) {
            1 -> {
                when (athThunderVideoEncodeParams.codecType) {
                    2 -> VideoEncoderType.HARD_ENCODER_H264
                    3 -> VideoEncoderType.HARD_ENCODER_H265
                    else -> VideoEncoderType.ERROR
                }
            }
            2 -> {
                when (athThunderVideoEncodeParams.codecType) {
                    2 -> VideoEncoderType.SOFT_ENCODER_X264
                    3 -> VideoEncoderType.SOFT_ENCODER_H265
                    else -> VideoEncoderType.ERROR
                }
            }
            else -> VideoEncoderType.ERROR
        }
        AnchorLogWrapper.i(
            TAG,
            "anps== getVideoEncoderType [liveConfig: $liveConfig]  [videoEncoderType: $videoEncoderType]"
        )
        return videoEncoderType
    }

    /**
     * Only stores the number and always returns 0; it reaches transferInfoSet when
     * setUpTransferInfo next runs.
     */
    override fun setMicNo(micNum: Int): Int {
        AnchorLogWrapper.i(TAG, "anps== setMicNo ($micNum)")
        mMicNumber = micNum
        return 0
    }

    /**
     * Only Publishing counts as enabled, so Pending video or audio is reported as off.
     */
    fun performStartStream() {
        val isVideoPublishing = videoState == VideoState.Publishing
        val isAudioPublishing = audioState === AudioState.Publishing
        val isGroupPublishing = groupState === GroupState.Publishing
        sendStartStream(
            isVideoPublishing, isAudioPublishing, isGroupPublishing,
            Env.instance().streamManageVer, isSuperHighQuality
        )
    }

    /**
     * Skips when there is no channel, when all states are Idle, or when video is enabled without a
     * stored config. Both configs are sent orientation-adjusted, and the transfer set is copied
     * into a list at send time.
     */
    private fun sendStartStream(
        isVideoEnable: Boolean,
        isAudioEnable: Boolean,
        isGroupEnable: Boolean,
        liveVer: Long,
        isSuperHighQuality: Boolean
    ) {
        if (mChannel == null) {
            AnchorLogWrapper.i(
                TAG,
                "anps== sendStartStream but mChannel == null"
            )
            return
        }

        if (videoState == VideoState.Idle && audioState === AudioState.Idle && groupState === GroupState.Idle) {
            AnchorLogWrapper.i(TAG, "anps== sendStartStream ignore, State is Idle")
            return
        }

        if (isVideoEnable && mCurrentLiveConfig == null) {
            AnchorLogWrapper.e(
                TAG,
                "anps== sendStartStream ignore, mCurrentLiveConfig == null"
            )
            return
        }
        val waterMarkByServer = mAthThunderBoltImage?.waterMarkByServer ?: false
        Service.instance().launch(
            OpStartStreamV2(
                uid,
                liveVer,
                isVideoEnable,
                isAudioEnable,
                isGroupEnable,
                mChannel,
                mLiveMeta,
                isSuperHighQuality,
                mCurrentAudioConfigNew,
                modifyConfigByOrientation(mCurrentLiveConfig),
                modifyConfigByOrientation(mLastSingeLiveConfig),
                ArrayList(transferInfoSet),
                buzMap,
                streamMetaDatas,
                waterMarkByServer
            ),
            StartStreamLaunchCompletion()
        )
    }

    /**
     * Any existing job is removed before a new one is built, so at most one heartbeat job stays on
     * the trigger. Each tick sends a heartbeat and then reports completion as true.
     */
    fun performHeartbeats() {
        if (heartbeatJob != null) {
            trigger.removeJob(heartbeatJob!!)
            heartbeatJob = null
        }
        if (heartbeatJob == null) {
            heartbeatJob = PeriodicJob(
                getHeartbeatIntervalMillis(),
                true,
                HeartbeatCondition(),
                PeriodicJob.Action { job, completion ->
                    sendHeartbeat()
                    completion.onComplete(job, true)
                },
                JobLogInfo(true, "Publisher")
            )
            AnchorLogWrapper.i(
                TAG,
                "anps== performHeartbeats addJob trigger:$heartbeatJob"
            )
            trigger.addJob(heartbeatJob!!)
            trigger.start()
            // A stopHeartBeat runnable is pushed to cleanup on every call.
            cleanup.push("clean stopHeartbeats", Runnable {
                stopHeartBeat()
            })
        }
    }

    /**
     * Stops the whole trigger before removing the job; updateHeartbeat restarts it only if
     * heartbeatJob is set again.
     */
    private fun stopHeartBeat() {
        AnchorLogWrapper.i(
            TAG,
            "anps== stopHeartBeat remove:$heartbeatJob"
        )
        if (heartbeatJob != null) {
            trigger.stop()
            trigger.removeJob(heartbeatJob!!)
            heartbeatJob = null
        }
    }

    /**
     * Same guards as sendStartStream, except the video check reads videoState directly; a missing
     * watermark image counts as false.
     */
    private fun sendHeartbeat() {
        AnchorLogWrapper.i(
            TAG, "sendHeartbeat: " +
                    "videoState =" + videoState + ", " +
                    "audioState = " + audioState + " ," +
                    "groupState = " + groupState + " ," +
                    "heartbeatJob = " + heartbeatJob + " "
        )
        if (mChannel == null) {
            AnchorLogWrapper.i(
                TAG,
                "sendHeartbeat but mChannel == null"
            )
            return
        }
        if (videoState == VideoState.Idle && audioState === AudioState.Idle && groupState === GroupState.Idle) {
            return
        }
        if (videoState == VideoState.Publishing && mCurrentLiveConfig == null) {
            AnchorLogWrapper.e(
                TAG,
                "sendHeartbeat ignore, mCurrentLiveConfig == null"
            )
            return
        }

        val waterMarkByServer = mAthThunderBoltImage?.waterMarkByServer == true
        Service.instance().launch(
            OpStreamHeartBeatV2(
                uid,
                Env.instance().streamManageVer,
                videoState == VideoState.Publishing,
                audioState === AudioState.Publishing,
                groupState === GroupState.Publishing,
                mChannel,
                mLiveMeta,
                isSuperHighQuality,
                mCurrentAudioConfigNew,
                modifyConfigByOrientation(mCurrentLiveConfig),
                modifyConfigByOrientation(mLastSingeLiveConfig),
                ArrayList(transferInfoSet),
                buzMap,
                streamMetaDatas,
                waterMarkByServer
            ),
            HeartbeatLaunchCompletion()
        )
    }

    /**
     * No-op while all states are Idle or before performHeartbeats has created a job. Each call
     * bumps the shared stream-manage version, so three quick changes raise it by 3. The job then
     * gets the interval matching the current states.
     */
    fun updateHeartbeat() {
        AnchorLogWrapper.i(
            TAG, "anps== " + "updateHeartbeat: " +
                    "videoState =" + videoState + ", " +
                    "audioState = " + audioState + " ," +
                    "groupState = " + groupState + " ," +
                    "heartbeatJob = " + heartbeatJob + " "
        )
        if (videoState == VideoState.Idle && audioState === AudioState.Idle && groupState === GroupState.Idle) {
            return
        }
        //heartbeatJob注意线程问题
        if (heartbeatJob == null) return
        if (!trigger.isAlive()) {
            AnchorLogWrapper.i(TAG, "PeriodicTrigger to ReStart")
            trigger.start()
        }
        val heartbeatIntervalMillis = getHeartbeatIntervalMillis()
        AnchorLogWrapper.i(
            TAG,
            "updateHeartbeat: heartbeatIntervalMillis=$heartbeatIntervalMillis"
        )
        Env.instance().incStreamManageVer()
        heartbeatJob?.apply {
            intervalMillis = heartbeatIntervalMillis
            invalidate()
        }
    }

    /**
     * Priority is video Publishing first, then any non-Idle group, then audio-only; seconds are
     * scaled by 1000. Example: video Pending with group Publishing takes the baseAudioOnly
     * interval.
     */
    private fun getHeartbeatIntervalMillis() = when {
        videoState == VideoState.Publishing -> {
            SystemConfigManager.INSTANCE.heartbeatIntervalSec().video * 1000L
        }
        groupState != GroupState.Idle -> {
            SystemConfigManager.INSTANCE.heartbeatIntervalSec().baseAudioOnly * 1000L
        }
        else -> {
            SystemConfigManager.INSTANCE.heartbeatIntervalSec().audioOnly * 1000L
        }
    }


    /**
     * Replaces any entry aimed at the same target cid and sid, so registering the same target
     * twice leaves one entry; always returns 0.
     */
    override fun registerTransferInfo(transferInfo: TransferInfo): Int {
        AnchorLogWrapper.i(TAG, "anps== registerTransferInfo info:$transferInfo")
        removeSameTransferInfo(transferInfo.uid, transferInfo.toCidStr, transferInfo.toSidStr)
        transferInfoSet.add(transferInfo)
        AnchorLogWrapper.i(TAG, "anps== transferInfoSet $transferInfoSet")
        updateHeartbeat()
        return 0
    }

    /**
     * An entry matches when both its toCidStr and toSidStr equal the given ones; matches are
     * collected first and then removed in one removeAll.
     */
    private fun removeSameTransferInfo(uid: Long, cid: String?, sid: String?) {
        val wannerRemove: MutableSet<TransferInfo> = CopyOnWriteArraySet()
        for (tri in transferInfoSet) {
            val isSame = tri.toCidStr == cid && tri.toSidStr == sid
            if (isSame) {
                wannerRemove.add(tri)
                AnchorLogWrapper.i(
                    TAG,
                    "anps== removeSameTransferInfo remove: " +
                            "tri = [" + tri + "]"
                )
            }
        }
        if (!FP.empty(wannerRemove)) {
            transferInfoSet.removeAll(wannerRemove)
        }
        AnchorLogWrapper.i(
            TAG,
            "anps== removeSameTransferInfo infos: $transferInfoSet"
        )
    }

    /**
     * Removes the target from the local set, then asks for a stop to that single target, so the
     * next heartbeat no longer lists it; always returns 0.
     */
    override fun unRegisterTransferInfo(transferInfo: TransferInfo): Int {
        AnchorLogWrapper.i(TAG, "anps== unRegisterTransferInfo info:$transferInfo")
        removeSameTransferInfo(transferInfo.uid, transferInfo.toCidStr, transferInfo.toSidStr)
        stopTransferToOther(transferInfo)
        updateHeartbeat()
        return 0
    }

    /**
     * Uses the live mChannel, not mLastChannel, and passes mLiveMeta even when null; nothing is
     * launched without a channel.
     */
    private fun stopTransferToOther(info: TransferInfo) {
        if (mChannel == null) {
            AnchorLogWrapper.i(
                TAG,
                "anps== stopTransferToOther but mChannel == null"
            )
            return
        }
        AnchorLogWrapper.i(
            TAG,
            "anps== stopTransferToOther info:$info"
        )
        val infoSet: MutableSet<TransferInfo> = HashSet()
        infoSet.add(info)
        Service.instance().launch(
            OpStopStreamV2(
                uid,
                mChannel,
                mLiveMeta,
                infoSet,
                Env.instance().streamManageVer,
                StopTransferToOtherCompletion
            ),
            StopTransferToOtherLaunchCompletion()
        )
    }


    /**
     * Parses the system default when present. If there is no default or parsing gives null,
     * hard-coded values replace it. Checking defaultConfig == null as well means an earlier config
     * is not left in place when the system has no default.
     */
    private fun setDefaultAudioConfig() {
        val audioConfigEntity: AudioConfigEntity? = SystemConfigManager.INSTANCE.getAudioConfigEntity()
        val defaultConfig = audioConfigEntity?.defaultConfig
        if (defaultConfig != null) {
            mCurrentAudioConfigNew =
                JsonUtils.parseJsonObject(defaultConfig, AudioQualityConfig::class.java)
            YLKLog.i(TAG, "setDefaultAudioConfig parse result : $mCurrentAudioConfigNew")
        } else {
            YLKLog.i(TAG, "setDefaultAudioConfig null defaultConfig")
        }
        if (defaultConfig == null || mCurrentAudioConfigNew == null) {
            YLKLog.i(TAG, "setDefaultAudioConfig parse fail or null default so make default config")
            mCurrentAudioConfigNew =
                AudioQualityConfig().also {
                    it.thunderCode = 11
                    it.serverCode = 80
                    it.bitrate = 64
                }
        }

        YLKLog.i(TAG, "setDefaultAudioConfig:$mCurrentAudioConfigNew")
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so every field above is
     * already set here. The camera, microphone and filter take whatever engine ThunderManager
     * holds at this moment.
     */
    init {
        AnchorLogWrapper.d(TAG, "anps== Publisher init begin")
        ylkLive.addEventHandler(PublisherLiveEventHandler())
        setUpCamera()
        setUpMicroPhone()
        setUpAudioFilter()
        AnchorLogWrapper.d(TAG, "anps== Publisher init finish")
    }

    /**
     * Filter type follows the states: both Publishing gives Nil, video only gives Audio, audio
     * only gives Video. With neither, Nil is set only if group is Publishing. The entry for the
     * own channel then replaces any earlier one with the same target.
     */
    internal fun setUpTransferInfo() {
        val channel = mChannel
        if (channel == null) {
            AnchorLogWrapper.i(
                TAG,
                "anps== setUpTransferInfo but mChannel == null"
            )
            return
        }
        val transferInfo =
            TransferInfo(uid, channel, mMicNumber)
        AnchorLogWrapper.i(
            TAG,
            "anps== setUpTransferInfo [videoState: $videoState ] [audioState : $audioState ] [transferInfo : $transferInfo]"
        )
        when {
            videoState == VideoState.Publishing && audioState == AudioState.Publishing -> transferInfo.filterType =
                TransferInfo.FilterType.Nil
            videoState == VideoState.Publishing && audioState != AudioState.Publishing -> transferInfo.filterType =
                TransferInfo.FilterType.Audio
            videoState != VideoState.Publishing && audioState == AudioState.Publishing -> transferInfo.filterType =
                TransferInfo.FilterType.Video
            else -> {
                //音视频都未推流时，仅副播房推流不过滤
                if (groupState == GroupState.Publishing) {
                    transferInfo.filterType = TransferInfo.FilterType.Nil
                }
            }
        }
        removeSameTransferInfo(uid, transferInfo.toCidStr, transferInfo.toSidStr)
        transferInfoSet.add(transferInfo)
    }

    /**
     * Completion type for the FlowGetLiveMeta step; the video, audio and group flow objects above
     * are created as this type.
     */
    interface PublishFlow : FlowGetLiveMeta.Completion

}
