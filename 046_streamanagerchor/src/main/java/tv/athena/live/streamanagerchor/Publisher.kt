/*
 * Drives an anchor's outgoing video, audio-only and group streams through three Idle → Pending →
 * Publishing states on top of the Thunder engine and the stream-management service. A start call
 * moves a state to Pending and fetches LiveMeta. The matching PublishFlow then sets stream names
 * and app id, applies quality and audio settings and starts the local stream. The engine's
 * first-frame callbacks move the state to Publishing, record this user's own TransferInfo, send
 * OpStartStreamV2 and start a periodic OpStreamHeartBeatV2 job. Every request reads the same
 * shared fields (configs, transfer destinations, business key-values, metadata, LiveMeta and the
 * stream-manage version), while stops send OpStopStreamV2 and leaving the room resets everything.
 */
package tv.athena.live.streamanagerchor

import com.yyproto.utils.FP
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.LiveMeta
import tv.athena.live.streamanagerchor.bean.OnPublisherLag
import tv.athena.live.streamanagerchor.bean.ThunderMeta
import tv.athena.live.streamanagerchor.bean.TransferInfo
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.streamanagerchor.bean.YLKLocalVideoStats
import tv.athena.live.streamanagerchor.config.AnchorConfigManager
import tv.athena.live.streamanagerchor.record.YLKRecordManager
import tv.athena.live.streamanagerchor.service.FlowGetLiveMeta
import tv.athena.live.streamanagerchor.service.OpStartStreamV2
import tv.athena.live.streamanagerchor.service.OpStopStreamV2
import tv.athena.live.streamanagerchor.service.OpStreamHeartBeatV2
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.hiidoreport.SMThunderReportUtil
import tv.athena.live.streambase.hiidoreport.ThunderFunction
import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.model.MetaData
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.live.streambase.trigger.JobLogInfo
import tv.athena.live.streambase.trigger.PeriodicJob
import tv.athena.live.streambase.trigger.PeriodicTrigger
import tv.athena.live.streambase.trigger.TimerPulse
import tv.athena.live.streambase.utils.Cleanup
import tv.athena.live.streambase.utils.MethodHoldingCaller
import tv.athena.live.thunderapi.AthThunderEventHandler
import tv.athena.live.thunderapi.IAthThunderEngineApi
import tv.athena.live.thunderapi.entity.AthThunderNotification
import tv.athena.live.thunderapi.entity.AthThunderVideoEncodeParam
import tv.athena.live.thunderapi.entity.AthThunderVideoEncoderConfiguration

/*
 * 推流器
 */

class Publisher(private val ylkLive: YLKLive) : IPublisher {
    companion object {
        private const val TAG = "Publisher "
    }

    /**
     * Video, audio-only and group each have a three-step state: Pending is set when a start is
     * accepted, Publishing only when the engine reports the first local frame sent, and Idle again
     * after a stop.
     */
    enum class VideoState {
        Idle,
        Pending,
        Publishing
    }

    /**
     * Audio-only state, moved from Pending to Publishing in onFirstLocalAudioFrameSent.
     */
    enum class AudioState {
        Idle,
        Pending,
        Publishing
    }

    /**
     * Group state; while it is not Idle, startVideoPublish refuses with 1, and the
     * first-audio-frame callback promotes it from Pending to Publishing.
     */
    enum class GroupState {
        Idle,
        Pending,
        Publishing
    }

    /**
     * Completion type shared by the three flow objects below, so each can be handed to
     * FlowGetLiveMeta.
     */
    interface PublishFlow : FlowGetLiveMeta.Completion

    /**
     * Serialises starting and stopping the local video stream in startInnerVideoPublish and
     * stopInnerVideoPublish.
     */
    private val mVideoPublishLock = Any()
    /**
     * Held by startInnerAudioPublish while it cancels a delayed stop and restarts the local audio
     * stream.
     */
    private val mAudioPublishLock = Any()

    private var videoState: VideoState = VideoState.Idle     // 视频
    internal var audioState: AudioState = AudioState.Idle     // 纯音频
    internal var groupState: GroupState = GroupState.Idle     // 组播
    /**
     * Set from ylkLive in startVideoPublish and sent as the publisher uid in every start,
     * heartbeat and stop request; it stays 0 until set.
     */
    internal var uid: Long = 0
    /**
     * Captured at startVideoPublish and used by the stop requests in stopVideoPublish,
     * stopAudioPublish and resetData; once resetData sets it to null, those stop requests log and
     * return.
     */
    internal var mLastChannel: Channel? = null // 保存停播最后的频道信息
    /**
     * Built from the channel subStr and the uid whenever a flow receives LiveMeta, and attached to
     * that LiveMeta; cleared on leaving the room.
     */
    private var mThunderMeta: ThunderMeta? = null

    /**
     * Last LiveMeta delivered to a publish flow; passed to every start, heartbeat and stop
     * request, and stopTransferWithFilterType sends nothing while it is null.
     */
    internal var mLiveMeta: LiveMeta? = null

    /**
     * Stack of undo actions pushed by startVideoPublish, startVideoServerRecord and
     * performHeartbeats, and flushed in onLeaveRoom.
     */
    internal val cleanup: Cleanup = Cleanup(TAG) // 用于阶段性的清理资源

    private lateinit var camera: YLKCamera
    internal lateinit var microphone: Microphone
    private lateinit var audioFilter: IAudioFilter
    private lateinit var mYLKRecordManager: YLKRecordManager // 服务端录制功能

    /**
     * Put into this user's own TransferInfo by setUpTransferInfo; setMicNo only stores it, so it
     * takes effect at the next setUpTransferInfo.
     */
    private var mMicNumber = 0 // 麦位号

    /**
     * Destinations this stream is shared to, effectively unique by destination cid and sid because
     * removeSameTransferInfo drops any entry with the same pair before each add. It also holds
     * this user's own entry from setUpTransferInfo, and requests receive an ArrayList snapshot of
     * it.
     */
    private var transferInfoSet = CopyOnWriteArraySet<TransferInfo>() // 分享流的信息
    /**
     * Single handler for all publish events; every call goes through ?., so events are dropped
     * while no handler is set.
     */
    private var eventHandler: PublisherEventHandler? = null

    /**
     * Fetched once at construction and may be null; every use is null-guarded, so without an
     * engine the inner start methods return -100 and switchQuality returns 1.
     */
    private val mThunderEngine: IAthThunderEngineApi? = ThunderManager.getInstance().getEngine()

    // 视频流 画质配置
    private var mCurrentLiveConfig: LiveConfig? = null
    /**
     * Last config whose thunderPlayType is 0, kept next to mCurrentLiveConfig so that requests
     * still carry the single-stream settings while a playType 1 or 3 config is current.
     */
    private var mLastSingeLiveConfig: LiveConfig? = null    // 上一次非超清\合唱流LiveConfig（$mCurrentLiveConfig不一定是单流）

    /**
     * Business key-values merged by addBuzInfo and sent with every start and heartbeat request;
     * emptied by clearBuzInfo or resetData.
     */
    private val buzMap = ConcurrentHashMap<String, Any>() // 业务侧透传信息 Key-Value
    /**
     * The one periodic heartbeat job; null means no heartbeat has started, which makes
     * updateHeartbeat return without doing anything.
     */
    private var heartbeatJob: PeriodicJob? = null // 心跳
    /**
     * Timer-driven trigger that runs heartbeatJob; resetData and stopHeartBeat stop it, and
     * updateHeartbeat restarts it when it is not alive.
     */
    private val trigger = PeriodicTrigger(TimerPulse(TAG))

    /**
     * Extra metadata keyed by byte; setExtraMetaData swaps in a whole new map instead of editing
     * this one.
     */
    private var streamMetaDatas = ConcurrentHashMap<Byte, Int>()

    /**
     * Op names used when queuing start work with MethodHoldingCaller.
     */
    internal val opPublishGroup = "opPublishGroup" // 开播组
    internal val opPublishAudio = "opPublishAudio" // 开播音频

    /**
     * Runs after the property initialisers above it, so mThunderEngine is already set when the
     * camera, microphone and audio filter are built. The flow objects and mAbsThunderEventCallback
     * are declared further down and are not yet initialised here, so nothing in this block may use
     * them.
     */
    init {
        AnchorLogWrapper.d(TAG, "anps== Publisher init begin")

        // 监听Live回调
        ylkLive.addEventHandler(PublisherLiveEventHandler())

        setupCamera()
        setUpMicroPhone()
        setUpAudioFilter()
        setUpYLKRecordManager()
        setupStopLocalAudioStreamHelper()

        AnchorLogWrapper.d(TAG, "anps== Publisher init finish")
    }

    /**
     * Reads the channel from ylkLive on every call instead of caching it, so a guard and the
     * request built after it each read the channel afresh.
     */
    internal fun getMChannel(): Channel? {
        AnchorLogWrapper.i(TAG, "${TAG}[ mChannel : ${ylkLive.getChannel()} ] ")
        return ylkLive.getChannel()
    }

    private fun getVideoOrientation(): VideoOrientation? {
        AnchorLogWrapper.i(TAG, "[videoOrientation : ${camera.getVideoOrientation()}]")
        return camera.getVideoOrientation()
    }

    private fun setupStopLocalAudioStreamHelper() {
        StopLocalAudioStreamHelper.createHandlerThread()
    }

    private fun setUpYLKRecordManager() {
        mYLKRecordManager =
            YLKRecordManager(ylkLive)
    }

    /**
     * Picks the audio profile for StopLocalAudioStreamHelper from the current playType and
     * AnchorConfigManager.audioConfigThd, with a null mCurrentLiveConfig counting as playType 0.
     * For example, playType 0 gives 1 with the flag off and 4 with it on, while playType 1 or 3
     * gives 10 whatever the flag.
     */
    private fun setAudioConfigThd() {
        val isNeedHightQuality = AnchorConfigManager.audioConfigThd
        var profile = 1
        val currentPlayType = mCurrentLiveConfig?.thunderPlayType ?: 0
        when (currentPlayType) {
            0 -> {
                if (isNeedHightQuality) {
                    profile = 4
                }
            }
            else -> {
                profile = 10
            }
        }
        StopLocalAudioStreamHelper.setAudioConfig(profile)
        AnchorLogWrapper.i(TAG, "anps== setAudioConfigThd " +
            "[isNeedHightQuality $isNeedHightQuality ] " +
            "[currentPlayType : $currentPlayType ] " +
            "[profile: $profile] ")
    }

    /**
     * Thunder 消息回调
     */
    private fun registerThunderEventListener(fromMethod: String) {
        // Registers only once at least one state has left Idle; both callers run after their flow
        // has confirmed a Pending state, so the check passes during a start.
        if (videoState != VideoState.Idle
            || audioState != AudioState.Idle
            || groupState != GroupState.Idle
        ) {
            AnchorLogWrapper.i(TAG, "anps== registerThunderEventListener $fromMethod")
            ThunderManager.getInstance().registerThunderEventListener(mAbsThunderEventCallback)
            microphone.registerThunderEventListener()
        }
    }

    /**
     * Thunder 消息回调
     */
    private fun unRegisterThunderEventListener(fromMethod: String) {
        // Mirror of the register check: the listener stays attached until all three states are
        // Idle, so stopping one medium does not cut callbacks for another that is still running.
        if (videoState == VideoState.Idle
            && audioState == AudioState.Idle
            && groupState == GroupState.Idle
        ) {
            AnchorLogWrapper.i(
                TAG, "anps== unRegisterThunderEventListener: " +
                    "$fromMethod "
            )
            ThunderManager.getInstance().unRegisterThunderEventListener(mAbsThunderEventCallback)
            microphone.unRegisterThunderEventListener()
        }
    }

    /**
     * Tears down shared publish data only once video, audio and group are all Idle; otherwise it
     * does nothing, so each stop method can call it without checking. isGroupReset skips the
     * per-destination stop requests.
     */
    private fun resetData(isGroupReset: Boolean = false) {
        if (videoState == VideoState.Idle
            && audioState == AudioState.Idle
            && groupState == GroupState.Idle
        ) {
            AnchorLogWrapper.i(TAG, "anps== resetData called")
            // Stop MicAnalyzer
            microphone.changeMicState(2)
            trigger.stop()
            if (!FP.empty(buzMap)) {
                buzMap.clear()
            }
            if (!FP.empty(streamMetaDatas)) {
                streamMetaDatas.clear()
            }
            // Sends two stop requests covering every registered destination, one marked Video and
            // one marked Audio, using mLastChannel; this has to run before mLastChannel is cleared
            // below, or both requests return early.
            if (!isGroupReset) {
                stopTransferWithFilterType(
                    mLastChannel,
                    transferInfoSet,
                    mLiveMeta,
                    TransferInfo.FilterType.Video
                )
                stopTransferWithFilterType(
                    mLastChannel,
                    transferInfoSet,
                    mLiveMeta,
                    TransferInfo.FilterType.Audio
                )
            }
            mCurrentLiveConfig = null
            mLastSingeLiveConfig = null
            mLastChannel = null
        }
    }

    /**
     * Returns 2001 without a channel, 4 if video is already past Idle and 1 while group is not
     * Idle; otherwise it moves video to Pending and returns 0. The real start happens later when
     * FlowGetLiveMeta calls videoPublishFlow, and Publishing is reached only on the first video
     * frame callback.
     */
    override fun startVideoPublish(liveConfig: LiveConfig): Int {
        // 检查必要参数，如果缺失，报错
        if (getMChannel() == null) {
            AnchorLogWrapper.e(TAG, "anps== startVideoPublish not init mChannel")
            return 2001
        }
        // A second start while Pending or Publishing is refused rather than restarting the stream.
        if (videoState != VideoState.Idle) {
            AnchorLogWrapper.e(TAG, "anps== startVideoPublish already in state: $videoState")
            return 4
        }
        if (groupState != GroupState.Idle) {
            AnchorLogWrapper.e(TAG, "anps== you are in groupMode can not startVideo")
            return 1
        }
        // 开始推流
        uid = ylkLive.getUid()
        mLastChannel = getMChannel() // 保存最后的频道信息
        videoState = VideoState.Pending
        // Stored before the flow runs because videoPublishFlow passes mCurrentLiveConfig to
        // switchQuality.
        mCurrentLiveConfig = liveConfig
        AnchorLogWrapper.i(
            TAG, "anps== startVideoPublish  " +
                "[channel : ${getMChannel()}] " +
                "[lastChannel : ${mLastChannel}]" +
                "[videoState : $videoState ] " +
                "[mCurrentLiveConfig : ${mCurrentLiveConfig}] " +
                "[role : ${ylkLive.getClientRole()}]"
        )

        // uid and mLastChannel must already be set here, because videoPublishFlow and later
        // requests read them.
        FlowGetLiveMeta.run(uid, getMChannel(), videoPublishFlow)
        // Has an effect only if a heartbeat job already exists (for example from audio
        // publishing); with no job, updateHeartbeat returns early.
        updateHeartbeat()

        // Registers stopVideoPublish on the cleanup stack so that leaving the room stops video
        // even if the caller never does.
        cleanup.push("stopVideoPublish") {
            stopVideoPublish()
        }
        return 0
    }

    /**
     * Returns 4 when video is already Idle. The state is set to Idle first so that
     * setUpTransferInfo and getHeartbeatIntervalMillis see only the remaining media: with video
     * and audio both publishing, this user's entry becomes filter Video afterwards.
     */
    override fun stopVideoPublish(): Int {
        if (videoState == VideoState.Idle) {
            AnchorLogWrapper.e(TAG, "anps== stopVideoPublish ignore ")
            return 4
        }
        AnchorLogWrapper.e(TAG, "anps== stopVideoPublish $videoState ")
        videoState = VideoState.Idle
        // 重置采集方向
        camera.setVideoCaptureOrientation(VideoOrientation.Portrait)
        mCurrentLiveConfig = null
        mLastSingeLiveConfig = null

        stopInnerVideoPublish()
        // Sends a stop marked Audio for every destination, using the channel captured at start.
        stopTransferWithFilterType(
            mLastChannel,
            transferInfoSet,
            mLiveMeta,
            TransferInfo.FilterType.Audio
        )
        setUpTransferInfo() // 设置好自己要向谁推流
        updateHeartbeat()
        resetData()
        return 0
    }

    /**
     * Queues the audio start with MethodHoldingCaller under the Thunder join key and returns 0 at
     * once, so the return value says nothing about whether publishing succeeds; audioPublishFlow
     * reports its failures with type 1.
     */
    override fun startAudioPublish(): Int {
        MethodHoldingCaller.opStart(
            MethodHoldingCaller.getKeyThunderJoin(),
            MethodHoldingCaller.OpInfo(opPublishAudio, StartAudioPublishOp(this))
        )
        return 0
    }

    /**
     * Queues the group start the same way and returns 0 at once; groupPublishFlow reports its
     * failures with type 3.
     */
    override fun startGroupPublish(): Int {
        MethodHoldingCaller.opStart(
            MethodHoldingCaller.getKeyThunderJoin(),
            MethodHoldingCaller.OpInfo(opPublishGroup, StartGroupPublishOp(this))
        )
        return 0
    }

    /**
     * Returns 4 when group is Idle. Unlike the audio and video stops, it sends no stop marked with
     * a filter type and calls resetData(true), which skips the per-destination stop requests as
     * well.
     */
    override fun stopGroupPublish(): Int {
        AnchorLogWrapper.e(TAG, "anps== stopGroupPublish groupState:$groupState")

        if (groupState == GroupState.Idle) {
            return 4
        }

        // Set before stopInnerAudioPublish and setUpTransferInfo so that the rebuilt own entry no
        // longer counts group.
        groupState = GroupState.Idle
        microphone.changeMicState(2)
        // 取消自定义调音台和自定义串行音频流
        val mediaMode = ylkLive.getMediaMode()
        // Undoes the group audio routing that groupPublishFlow turns on in the same media mode.
        if (mediaMode == YLKLive.MediaMode.VIDEO_AUDIO) {
            ThunderManager.getInstance().setCompatParameter(ThunderCompat.makePublishAudioToGroupJson(false))
        }
        stopInnerAudioPublish()
        setUpTransferInfo() // 设置好自己要向谁推流
        updateHeartbeat()
        resetData(true)
        return 0
    }

    /**
     * Returns 4 when audio is Idle. Otherwise it marks audio Idle, queues a delayed audio stop,
     * sends a stop marked Video, rebuilds the own entry and refreshes the heartbeat before
     * resetData.
     */
    override fun stopAudioPublish(): Int {
        if (audioState == AudioState.Idle) {
            AnchorLogWrapper.e(TAG, "anps== stopAudioPublish ignore ")
            return 4
        }
        audioState = AudioState.Idle
        microphone.changeMicState(2)
        // stop audio
        stopInnerAudioPublish()
        stopTransferWithFilterType(
            mLastChannel,
            transferInfoSet,
            mLiveMeta,
            TransferInfo.FilterType.Video
        )
        setUpTransferInfo() // 设置好自己要向谁推流
        updateHeartbeat()
        resetData()
        return 0
    }

    // start video service and do next inner method
    private fun startInnerVideoPublish(): Int = synchronized(mVideoPublishLock) {
        var value: Int = -100
        if (mThunderEngine != null) {
            registerThunderEventListener("startInnerVideoPublish")
            value = mThunderEngine.stopLocalVideoStream(false)
            AnchorLogWrapper.i(TAG, "anps== startInnerVideoPublish [value : $value]")
            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalVideoStreamByFalse)
        }
        value
    }

    /**
     * 修改码率、分辨率，结合横竖屏情况
     */
    private fun modifyConfigByOrientation(configToModify: LiveConfig?): LiveConfig? {
        if (configToModify == null) {
            AnchorLogWrapper.i(TAG, "modifyConfigByOrientation: null configToModify")
            return null
        }
        val orientation = getVideoOrientation()
        if (orientation == null) {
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
                when {
                    originWidth < originHeight -> {
                        copyLiveConfig.width = originHeight
                        copyLiveConfig.height = originWidth
                    }
                }
            }
            else -> {
                // Do Nothing
            }
        }
        AnchorLogWrapper.i(
            TAG,
            "modifyConfigByOrientation: [ copyLiveConfig $copyLiveConfig ]" +
                " [configToModify : $configToModify]"
        )
        return copyLiveConfig
    }

    // stop video service and do next inner method
    private fun stopInnerVideoPublish() {
        synchronized(mVideoPublishLock) {
            if (mThunderEngine != null) {
                val value = mThunderEngine.stopLocalVideoStream(true)
                AnchorLogWrapper.i(TAG, "anps== stopInnerVideoPublish [value : $value] ")
                SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalVideoStreamByTrue)
            }
        }
    }

    // start audio service and do next inner method
    private fun startInnerAudioPublish(): Int = synchronized(mAudioPublishLock) {
        var value: Int = -100
        if (mThunderEngine != null) {
            StopLocalAudioStreamHelper.cancelDelayStopLocalAudioStream()
            mThunderEngine.stopLocalAudioStream(true)
            registerThunderEventListener("startInnerAudioPublish")
            value = StopLocalAudioStreamHelper.startLocalAudioStream()
            AnchorLogWrapper.i(TAG, "anps== startInnerAudioPublish [value : $value]")
            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalAudioStreamByFalse)
        }
        value
    }

    // stop audio service and do next inner method
    private fun stopInnerAudioPublish() {
        if (mThunderEngine != null) {
            StopLocalAudioStreamHelper.delayStopLocalAudioStream()
            AnchorLogWrapper.i(TAG, "anps== stopInnerAudioPublish")
            SMThunderReportUtil.callThunderFunction(ThunderFunction.CallStopLocalAudioStreamByTrue)
        }
    }

    /**
     * 根据itemList, filterType 停止旧的推流请求
     *
     * @param channel 停推流的Channel
     * @param infoSet 需要停止推流的去向[TransferInfo]集合
     * @param liveMeta 当前的LiveMeta
     * @param keepType 需要停止的推流类型: Nil, Video, Audio
     */
    private fun stopTransferWithFilterType(
        channel: Channel?,
        infoSet: Set<TransferInfo>,
        liveMeta: LiveMeta?,
        keepType: TransferInfo.FilterType
    ) {
        // Both guards return without sending anything, so calls made after resetData has cleared
        // mLastChannel, or before any LiveMeta has arrived, are silent.
        if (channel == null) {
            AnchorLogWrapper.i(TAG, "anps== stopTransferWithFilterType failed channel = $channel")
            return
        }
        if (liveMeta == null) {
            AnchorLogWrapper.i(TAG, "anps== stopTransferWithFilterType failed liveMeta = $channel")
            return
        }
        // Every destination is rebuilt with keepType as its filter, keeping uid, cid, sid and mic
        // number. For example, two destinations with keepType Audio give two entries marked Audio
        // in one request.
        val target = HashSet<TransferInfo>()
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
        // 向服务器发送
        Service.instance().launch(
            OpStopStreamV2(
                uid, channel, liveMeta, target,
                Env.instance().getStreamManageVer(),
                StopTransferWithFilterTypeCompletion
            ),
            StopTransferWithFilterTypeLaunchCompletion()
        )
    }

    /* Camera */
    override fun getCamera(): IYLKCamera {
        return camera
    }

    private fun setupCamera() {
        camera =
            YLKCamera(mThunderEngine, ylkLive, this)
    }

    /* AudioFilter*/
    override fun getIAudioFilter(): IAudioFilter {
        return audioFilter
    }

    /**
     * Starts server-side recording and pushes the matching stop onto the cleanup stack, so leaving
     * the room stops the recording too.
     */
    override fun startVideoServerRecord(uid: Long, programId: String) {
        mYLKRecordManager.startVideoServerRecord(uid, programId)
        cleanup.push("anps== startVideoServerRecord") {
            stopVideoServerRecord()
        }
    }

    override fun stopVideoServerRecord() {
        mYLKRecordManager.stopVideoServerRecord()
    }

    /**
     * 当且仅当流在推的时候触发
     */
    fun changeVideoCaptureOrientation(orientation: VideoOrientation) {
        // Only logs and refreshes the heartbeat. Requests pick up the new orientation because
        // sendHeartbeat passes the configs through modifyConfigByOrientation.
        AnchorLogWrapper.i(
            TAG,
            "anps== changeVideoCaptureOrientation " +
                "[orientation: $orientation] " +
                "[mCurrentLiveConfig: $mCurrentLiveConfig]"
        )
        updateHeartbeat()
    }

    private fun setUpAudioFilter() {
        audioFilter =
            AudioFilter(mThunderEngine)
    }

    /**
     * Returns 101 for null. Builds an encoder configuration from the playType, then
     * wrapperLiveConfigParams overwrites the given liveConfig with the encoder's real parameters,
     * and that same object becomes the current config. A config with playType 0 also becomes the
     * last single-stream config.
     */
    override fun switchQuality(liveConfig: LiveConfig?): Int {
        if (liveConfig == null) {
            AnchorLogWrapper.e(TAG, "anps== switchQuality liveConfig == null")
            return 101
        }

        val thunderVideoConfig = AthThunderVideoEncoderConfiguration()

        // 根据普通流、超清流、合唱流等区分
        when (liveConfig.thunderPlayType) {
            // playType 0, 1 and 3 copy the type and publish mode; any other value leaves the
            // configuration at its defaults.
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
        mCurrentLiveConfig = wrapperLiveConfigParams(thunderVideoConfig, liveConfig)
        // 1.非超清/合唱流是单流，需要保存
        if (mCurrentLiveConfig?.thunderPlayType == 0) {
            mLastSingeLiveConfig = mCurrentLiveConfig ?: wrapperLiveConfigParams(
                thunderVideoConfig,
                liveConfig
            )
        }

        // Runs after mCurrentLiveConfig is set because the audio profile depends on its playType.
        setAudioConfigThd() // 音频配置

        // liveConfig was filled in place by wrapperLiveConfigParams, so the bitrate, fps and size
        // in this JSON are the encoder's values wherever it reported them.
        val configListBean =
            ThunderCompat.VideoPublisherConfigBean.ConfigListBean()
        configListBean.setBitrate(liveConfig.codeRate)
        configListBean.setMode(thunderVideoConfig.publishMode)
        configListBean.setFps(liveConfig.frameRate)
        configListBean.setWidth(liveConfig.width)
        configListBean.setHeight(liveConfig.height)
        val listBeans = arrayListOf(configListBean)
        val videoPublisherConfigBean =
            ThunderCompat.VideoPublisherConfigBean()
        videoPublisherConfigBean.setPlayType(thunderVideoConfig.playType)
        videoPublisherConfigBean.setConfigList(listBeans)
        val compat =
            ThunderCompat.makeVideoPublishConfigJson(videoPublisherConfigBean)

        mThunderEngine?.setParameters(compat) // 透传Json
        // Returns the engine's result, or 1 when there is no engine; the heartbeat is refreshed
        // either way.
        val resCode: Int = mThunderEngine?.setVideoEncoderConfig(thunderVideoConfig)
            ?: 1

        AnchorLogWrapper.i(
            TAG,
            "anps== switchQuality [resCode : $resCode ] [liveConfig : $liveConfig ]"
        )
        updateHeartbeat()
        return resCode
    }

    /**
     * 用编码器实际参数回填LiveConfig
     */
    private fun wrapperLiveConfigParams(
        configuration: AthThunderVideoEncoderConfiguration,
        liveConfig: LiveConfig
    ): LiveConfig {
        // Asks the engine which parameters it will really use for this configuration. With no
        // engine or no answer, every field below keeps its current value and the type becomes
        // ERROR.
        val athThunderVideoEncodeParams: AthThunderVideoEncodeParam? =
            mThunderEngine?.getVideoEncoderParam(configuration)
        // encodedType 1 maps to the hardware types and 2 to the software types, with codecType 2
        // giving the H.264 entry and 3 the H.265 entry; every other combination gives ERROR.
        // getVideoEncoderType and onLocalVideoStats use the same table.
        val type: VideoEncoderType? = when (athThunderVideoEncodeParams?.encodedType) {
            1 -> {
                when (athThunderVideoEncodeParams?.codecType) {
                    2 -> VideoEncoderType.HARD_ENCODER_H264
                    3 -> VideoEncoderType.HARD_ENCODER_H265
                    else -> VideoEncoderType.ERROR
                }
            }
            2 -> {
                when (athThunderVideoEncodeParams?.codecType) {
                    2 -> VideoEncoderType.SOFT_ENCODER_X264
                    3 -> VideoEncoderType.SOFT_ENCODER_H265
                    else -> VideoEncoderType.ERROR
                }
            }
            else -> VideoEncoderType.ERROR
        }

        // Mutates and returns the caller's liveConfig rather than building a new object.
        liveConfig.setEncodeType(type)

        liveConfig.height = athThunderVideoEncodeParams?.height ?: liveConfig.height
        liveConfig.width = athThunderVideoEncodeParams?.width ?: liveConfig.width
        liveConfig.codeRate = athThunderVideoEncodeParams?.codeRate ?: liveConfig.codeRate
        liveConfig.frameRate = athThunderVideoEncodeParams?.frameRate ?: liveConfig.frameRate
        // currate is filled from the encoder's codeRate as well.
        liveConfig.currate = athThunderVideoEncodeParams?.codeRate ?: liveConfig.currate

        AnchorLogWrapper.i(
            TAG,
            "anps== wrapperLiveConfigParams : " +
                "[liveConfig: $liveConfig ] " +
                " [athThunderVideoEncodeParams : $athThunderVideoEncodeParams]"
        )
        return liveConfig
    }

    /**
     * Replaces any earlier handler, so only one receives events.
     */
    override fun setEventHandler(handler: PublisherEventHandler): Int {
        AnchorLogWrapper.i(TAG, "anps== setEventHandler $handler")
        eventHandler = handler
        return 0
    }

    /* MicroPhone设备管理 */
    override fun getMicrophone(): IMicrophone {
        return microphone
    }

    private fun setUpMicroPhone() {
        microphone = Microphone(this, mThunderEngine)
    }

    override fun getVideoState(): VideoState {
        return videoState
    }

    override fun getAudioState(): AudioState {
        return audioState
    }

    override fun getGroupState(): GroupState {
        return groupState
    }

    // st sei
    override fun addBuzInfo(buzInfoMap: Map<String, Any>) {
        // An empty map is ignored. Otherwise keys are merged, with new values overwriting old
        // ones, and the heartbeat is refreshed so the change is sent.
        AnchorLogWrapper.i(TAG, "anps== setBuzInfo: $buzInfoMap")
        if (!FP.empty(buzInfoMap)) {
            // 保存业务自定义信息
            buzMap.putAll(buzInfoMap)
            updateHeartbeat()
        }
    }

    /**
     * null clears every key; otherwise only the keys present are removed and their values are
     * ignored. Neither path calls updateHeartbeat, so the next regular heartbeat carries the
     * change.
     */
    override fun clearBuzInfo(buzInfoMap: Map<String, Any?>?) {
        if (buzInfoMap == null) {
            // 清除所有的BUZ自定义信息
            buzMap.clear()
            AnchorLogWrapper.i(TAG, "anps== clearBuzMap for all")
            return
        }
        val entrySet = buzInfoMap.entries
        entrySet.forEach {
            val key = it.key
            if (buzMap.containsKey(key)) {
                AnchorLogWrapper.i(TAG, "anps== container key: $key")
                buzMap.remove(key)
            }
        }
    }
    // ed sei

    private fun isSuperHighQuality(): Boolean {
        // Reads the same flag as setAudioConfigThd and is sent as the super-quality flag in start
        // and heartbeat requests.
        return AnchorConfigManager.audioConfigThd
    }

    /**
     * Returns 4 for empty metadata. Builds a fresh byte-keyed map and swaps it in whole, so keys
     * from earlier calls are dropped. The heartbeat is refreshed only while video or audio is
     * Publishing, so group-only publishing waits for the next regular beat.
     */
    override fun setExtraMetaData(metaData: MetaData): Int {
        if (FP.empty(metaData)) {
            // 传入无效数据, 禁止操作
            AnchorLogWrapper.i(TAG, "anps== setExtraMetaData metaData = [$metaData]")
            return 4
        }
        val smd = ConcurrentHashMap<Byte, Int>()
        metaData.forEach {
            // key类型是Int,必须转成byte类型向服务器发送, 防止因产生隐式转换导致问题
            val key = it.key.toInt().toString().toByte()
            val value = it.value
            smd[key] = value
        }
        streamMetaDatas = smd

        AnchorLogWrapper.i(
            TAG,
            "anps== " +
                "videoState:$videoState, " +
                "audioState: $audioState " +
                "setExtraMetaData: $streamMetaDatas"
        )

        // 命中如下条件，再更新
        // 1.开了音视频，直接更新
        // 2.只有音频推流，才更新
        if (VideoState.Publishing == videoState || audioState == AudioState.Publishing) {
            updateHeartbeat()
        }
        return 0
    }

    /**
     * 画质：支持普通\超清\合唱流
     */
    override fun getSingleLiveConfig(): MutableList<LiveConfig>? {
        AnchorLogWrapper.i(
            TAG,
            "anps== getSingleLiveConfig " +
                "[liveConfigs : ${AnchorConfigManager.getLiveConfigs()}]"
        )
        return AnchorConfigManager.getLiveConfigs()
    }

    /**
     * Picks the first config with isDefault == 1; null when none is marked or no list is loaded.
     */
    override fun getLiveConfigDefaultQuality(): LiveConfig? {
        val defaultLiveConfig =
            AnchorConfigManager.getLiveConfigs()?.firstOrNull { it.isDefault == 1 }
        AnchorLogWrapper.i(
            TAG,
            "anps== getLiveConfigDefaultQuality " +
                "[defaultLiveConfig : $defaultLiveConfig]"
        )
        return defaultLiveConfig
    }

    override fun getBusinessConfig(): BusinessLiveConfigs? {
        val businessConfig = AnchorConfigManager.getBusinessConfig()
        AnchorLogWrapper.i(TAG, "anps== getBusinessConfig : $businessConfig")
        return businessConfig
    }

    /**
     * @return LiveConfig: 当前正在采集的流
     */
    override fun getCurrentLiveConfig(): LiveConfig? {
        // Returns the orientation-adjusted result of modifyConfigByOrientation, so callers see
        // swapped landscape sizes while capture is landscape.
        val copyLiveConfig = modifyConfigByOrientation(mCurrentLiveConfig)
        AnchorLogWrapper.i(
            TAG,
            "anps== getCurrentLiveConfig " +
                "[copy : $copyLiveConfig ]; " +
                "[mCurrentLiveConfig: $mCurrentLiveConfig ]"
        )
        return copyLiveConfig
    }

    /**
     * 根据传入liveConfig, 获取视频编码器的类型
     *
     * @param liveConfig
     * @return 硬编H264, 软编H264, 硬编H265, 软编H265 或 ERROR
     */
    override fun getVideoEncoderType(liveConfig: LiveConfig?): VideoEncoderType? {
        // Only queries the engine. Unlike switchQuality it changes neither liveConfig nor any
        // stored config, and it returns null for null input.
        if (liveConfig != null) {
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
            val videoEncoderType: VideoEncoderType? =
                when (athThunderVideoEncodeParams?.encodedType) {
                    1 -> {
                        when (athThunderVideoEncodeParams?.codecType) {
                            2 -> VideoEncoderType.HARD_ENCODER_H264
                            3 -> VideoEncoderType.HARD_ENCODER_H265
                            else -> VideoEncoderType.ERROR
                        }
                    }
                    2 -> {
                        when (athThunderVideoEncodeParams?.codecType) {
                            2 -> VideoEncoderType.SOFT_ENCODER_X264
                            3 -> VideoEncoderType.SOFT_ENCODER_H265
                            else -> VideoEncoderType.ERROR
                        }
                    }
                    else -> VideoEncoderType.ERROR
                }
            AnchorLogWrapper.i(
                TAG,
                "anps== " +
                    "getVideoEncoderType " +
                    "[liveConfig: $liveConfig]  " +
                    "[videoEncoderType: $videoEncoderType]"
            )
            return videoEncoderType
        } else {
            return null
        }
    }

    /**
     * Only stored; it is not sent until setUpTransferInfo rebuilds this user's entry.
     */
    override fun setMicNo(micNum: Int): Int {
        AnchorLogWrapper.i(TAG, "anps== setMicNo ($micNum)")
        mMicNumber = micNum
        return 0
    }

    /**
     * 发请求通知StreamServer开始推流
     */
    private fun performStartStream() {
        // Only Publishing counts as enabled, so media that are still Pending are sent as disabled.
        val isVideoPublishing = videoState == VideoState.Publishing
        val isAudioPublishing = audioState == AudioState.Publishing
        val isGroupPublishing = groupState == GroupState.Publishing

        sendStartStream(
            isVideoPublishing,
            isAudioPublishing,
            isGroupPublishing,
            Env.instance().getStreamManageVer(),
            isSuperHighQuality()
        )
    }

    /**
     * Sends nothing without a channel, while all states are Idle, or when video is enabled but
     * there is no current config.
     */
    private fun sendStartStream(
        isVideoEnable: Boolean,
        isAudioEnable: Boolean,
        isGroupEnable: Boolean,
        liveVer: Long,
        isSuperHighQuality: Boolean
    ) {
        if (getMChannel() == null) {
            AnchorLogWrapper.i(TAG, "anps== sendStartStream but mChannel == null")
            return
        }
        if (videoState == VideoState.Idle
            && audioState == AudioState.Idle
            && groupState == GroupState.Idle
        ) {
            AnchorLogWrapper.i(TAG, "anps== sendStartStream ignore, State is Idle")
            return
        }
        if (isVideoEnable && (mCurrentLiveConfig == null)) {
            AnchorLogWrapper.e(TAG, "anps== sendStartStream ignore, mCurrentLiveConfig == null")
            return
        }
        // Both configs go through modifyConfigByOrientation, so the server sees landscape-swapped
        // sizes while capture is landscape.
        Service.instance().launch(
            OpStartStreamV2(
                uid, liveVer, isVideoEnable, isAudioEnable, isGroupEnable,
                getMChannel(), mLiveMeta,
                isSuperHighQuality,
                modifyConfigByOrientation(mCurrentLiveConfig),
                modifyConfigByOrientation(mLastSingeLiveConfig),
                ArrayList(transferInfoSet), // 复制一份当前的集合
                buzMap,
                streamMetaDatas
            ),
            SendStartStreamCompletion()
        )
    }

    /**
     * Start with sendStartStream
     */
    private fun performHeartbeats() {
        // Drops any running job first, so each first-frame callback replaces the heartbeat with a
        // fresh job that uses the interval for the current state.
        heartbeatJob?.let {
            trigger.removeJob(it)
            heartbeatJob = null
        }

        // Always true after the block above, so every call also pushes another stopHeartBeat onto
        // the cleanup stack.
        if (heartbeatJob == null) {
            val job = PeriodicJob(
                getHeartbeatIntervalMillis(),
                true,
                PerformHeartbeatsCondition(),
                object : PeriodicJob.Action {
                    override fun onTrigger(job: PeriodicJob, completion: PeriodicJob.Completion) {
                        sendHeartbeat()
                        completion.onComplete(job, true)
                    }
                },
                JobLogInfo(true, "Publisher")
            )
            heartbeatJob = job

            AnchorLogWrapper.i(TAG, "anps== performHeartbeats addJob trigger:$job")
            trigger.addJob(job)
            trigger.start()

            cleanup.push("clean stopHeartbeats") {
                stopHeartBeat()
            }
        }
    }

    /**
     * Stops the whole trigger, not just this job, and does nothing when no job exists.
     */
    private fun stopHeartBeat() {
        AnchorLogWrapper.i(TAG, "anps== stopHeartBeat remove:$heartbeatJob")
        heartbeatJob?.let {
            trigger.stop()
            trigger.removeJob(it)
            heartbeatJob = null
        }
    }

    private fun sendHeartbeat() {
        AnchorLogWrapper.i(
            TAG,
            "sendHeartbeat: videoState =$videoState, " +
                "audioState = $audioState ,groupState = $groupState ,heartbeatJob = $heartbeatJob "
        )
        // Same guards as sendStartStream: no channel, all states Idle, or video Publishing without
        // a current config each skip the beat.
        if (getMChannel() == null) {
            AnchorLogWrapper.i(TAG, "sendHeartbeat but mChannel == null")
            return
        }
        if (videoState == VideoState.Idle && audioState == AudioState.Idle && groupState == GroupState.Idle) {
            return
        }
        if ((videoState == VideoState.Publishing) && mCurrentLiveConfig == null) {
            AnchorLogWrapper.e(TAG, "sendHeartbeat ignore, mCurrentLiveConfig == null")
            return
        }

        // Each beat restates the whole picture (enabled media, adjusted configs, destinations,
        // business info and metadata) with the version current at send time.
        Service.instance().launch(
            OpStreamHeartBeatV2(
                uid,
                Env.instance().getStreamManageVer(),
                videoState == VideoState.Publishing,
                audioState == AudioState.Publishing,
                groupState == GroupState.Publishing,
                getMChannel(),
                mLiveMeta,
                isSuperHighQuality(),
                modifyConfigByOrientation(mCurrentLiveConfig),
                modifyConfigByOrientation(mLastSingeLiveConfig),
                ArrayList(transferInfoSet), // 复制一份当前的集合
                buzMap,
                streamMetaDatas
            ),
            SendHeartbeatCompletion()
        )
    }

    /**
     * 请求自己的心跳
     */
    internal fun updateHeartbeat() {
        // Pushes a change out early. It does nothing while all states are Idle or before
        // performHeartbeats has created the job; otherwise it restarts a dead trigger, bumps the
        // stream-manage version, sets the interval for the current state and invalidates the job.
        AnchorLogWrapper.i(
            TAG,
            "anps== " +
                "updateHeartbeat: videoState =$videoState, " +
                "audioState = $audioState ,groupState = $groupState ,heartbeatJob = $heartbeatJob "
        )
        if (videoState == VideoState.Idle && audioState == AudioState.Idle && groupState == GroupState.Idle) {
            return
        }
        // 这里先不杀掉trigger, 等resetData()内再杀掉
        if (heartbeatJob == null) {
            // 心跳尚未开始
            return
        }
        if (!trigger.isAliav()) {
            AnchorLogWrapper.i(TAG, "PeriodicTrigger to ReStart")
            trigger.start()
        }
        Env.instance().incStreamManageVer()
        heartbeatJob?.run {
            this.intervalMillis = getHeartbeatIntervalMillis()
            invalidate()
        }
    }

    /**
     * Uses the video interval only while video is Publishing and the audio-only one otherwise, so
     * Pending video still gets the audio-only value. A configured value of 5 seconds gives 5000
     * ms.
     */
    private fun getHeartbeatIntervalMillis(): Long {
        return if (videoState == VideoState.Publishing) {
            SystemConfigManager.heartbeatIntervalSec().video * 1000L
        } else {
            SystemConfigManager.heartbeatIntervalSec().audioOnly * 1000L
        }
    }

    /* 分享流 */
    override fun registerTransferInfo(transferInfo: TransferInfo): Int {
        // Replaces any destination with the same cid and sid, so registering the same destination
        // twice keeps one entry; always returns 0.
        AnchorLogWrapper.i(TAG, "anps== registerTransferInfo info:$transferInfo")
        val uid = transferInfo.uid
        var cid = transferInfo.toCidStr
        var sid = transferInfo.toSidStr
        removeSameTransferInfo(uid, cid, sid)
        transferInfoSet.add(transferInfo)
        AnchorLogWrapper.i(TAG, "anps== transferInfoSet $transferInfoSet")
        updateHeartbeat() // 手动触发一次心跳接口, 主动更新流状态信息
        return 0
    }

    /**
     * Collects matches first and removes them in one call; matching compares only the destination
     * cid and sid.
     */
    private fun removeSameTransferInfo(uid: Long, cid: String, sid: String) {
        val wannerRemove = CopyOnWriteArraySet<TransferInfo>()
        transferInfoSet.forEach { tri ->
            val isSame = tri.toCidStr == cid && tri.toSidStr == sid
            if (isSame) {
                wannerRemove.add(tri)
                AnchorLogWrapper.i(
                    TAG,
                    "anps== removeSameTransferInfo remove: " +
                        "tri = [$tri]"
                )
            }
        }
        if (!FP.empty(wannerRemove)) {
            transferInfoSet.removeAll(wannerRemove)
        }
        AnchorLogWrapper.i(TAG, "anps== removeSameTransferInfo infos: $transferInfoSet")
    }

    /* 取消分享流 */
    override fun unRegisterTransferInfo(transferInfo: TransferInfo): Int {
        // Removes the local entry, sends a stop for just this destination, then refreshes the
        // heartbeat so the next beat no longer lists it.
        AnchorLogWrapper.i(TAG, "anps== unRegisterTransferInfo info:$transferInfo")
        val uid = transferInfo.uid
        var cid = transferInfo.toCidStr
        var sid = transferInfo.toSidStr
        removeSameTransferInfo(uid, cid, sid)

        stopTransferToOther(transferInfo)

        updateHeartbeat() // 手动触发一次心跳接口, 完全取消一个分享流信息, 主动设置
        return 0
    }

    /**
     * 停止用户的部分转推流
     */
    private fun stopTransferToOther(info: TransferInfo) {
        // Uses the current channel rather than mLastChannel.
        if (getMChannel() == null) {
            AnchorLogWrapper.i(TAG, "anps== stopTransferToOther but mChannel == null")
            return
        }
        AnchorLogWrapper.i(TAG, "anps== stopTransferToOther info:$info")
        val infoSet = HashSet<TransferInfo>()
        infoSet.add(info)

        Service.instance().launch(
            OpStopStreamV2(
                uid, getMChannel(), mLiveMeta, infoSet,
                Env.instance().getStreamManageVer(),
                StopTransferToOtherCompletion
            ),
            StopTransferToOtherLaunchCompletion()
        )
    }

    /**
     * Rebuilds this user's own entry from the current channel, uid and mic number. Video and audio
     * Publishing give Nil, video alone gives Audio, audio alone gives Video, and group Publishing
     * alone gives Nil; with nothing Publishing, the entry keeps the filter the constructor set.
     * The entry then replaces any entry for the same channel.
     */
    private fun setUpTransferInfo() {
        if (getMChannel() == null) {
            AnchorLogWrapper.i(TAG, "anps== setUpTransferInfo but mChannel == null")
            return
        }
        val transferInfo = TransferInfo(uid, getMChannel(), mMicNumber)
        AnchorLogWrapper.i(
            TAG,
            "anps== setUpTransferInfo " +
                "[videoState: $videoState ] " +
                "[audioState : $audioState ] " +
                "[transferInfo : $transferInfo]"
        )
        if (videoState == VideoState.Publishing && audioState == AudioState.Publishing) {
            // 采集屏幕 + 采集麦克风
            transferInfo.filterType = TransferInfo.FilterType.Nil
        } else if (videoState == VideoState.Publishing && audioState != AudioState.Publishing) {
            // 采集屏幕 + 不采集麦克风
            transferInfo.filterType = TransferInfo.FilterType.Audio
        } else if (videoState != VideoState.Publishing && audioState == AudioState.Publishing) {
            // 不采集屏幕 + 采集麦克风
            transferInfo.filterType = TransferInfo.FilterType.Video
        } else if (groupState == GroupState.Publishing) {
            // 开组播
            transferInfo.filterType = TransferInfo.FilterType.Nil
        }

        val uid = transferInfo.uid
        var cid = transferInfo.toCidStr
        var sid = transferInfo.toSidStr
        removeSameTransferInfo(uid, cid, sid)
        transferInfoSet.add(transferInfo)
    }

    /**
     * Handles LiveMeta for a group start and reports failures with type 3. Unlike the audio and
     * video flows, it checks for Pending before setting the custom stream names, and it passes no
     * video name.
     */
    internal val groupPublishFlow = object : PublishFlow {
        override fun didGetLiveMeta(liveMeta: LiveMeta) {
            this@Publisher.mLiveMeta = liveMeta
            // subStr falls back to "0" when there is no channel.
            mThunderMeta = ThunderMeta(getMChannel()?.subStr ?: "0", this@Publisher.uid.toString())
            liveMeta.thunderMeta = mThunderMeta

            AnchorLogWrapper.i(
                TAG,
                "anps== groupPublishFlow " +
                    "[audioName : ${liveMeta.audio?.name}] " +
                    "[videoName: ${liveMeta.video?.name}] " +
                    "[groupName: ${liveMeta.group}]"
            )

            if (groupState != GroupState.Pending) {
                AnchorLogWrapper.i(
                    TAG,
                    "anps== groupPublishFlow groupState != Pending $groupState"
                )
                return
            }

            ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeCustomStreamJson(
                    liveMeta.group,
                    null,
                    liveMeta.audio?.name
                )
            )
            // A non-zero ent app id is also set as the publish app id; 0 skips this step.
            Env.instance().appIDs().ent.let {
                if (it != 0) {
                    val sceneId = Env.instance().appIDs().ent.toString()
                    AnchorLogWrapper.i(TAG, "anps== groupPublishFlow ent: $sceneId")
                    ThunderManager.getInstance().setCompatParameter(
                        ThunderCompat.makeCustomPublishAppid(sceneId)
                    )
                }
            }
            val mediaMode = ylkLive.getMediaMode()
            if (mediaMode == YLKLive.MediaMode.VIDEO_AUDIO) {
                // 开启自定义调音台和自定义串行音频流
                ThunderManager.getInstance().setCompatParameter(ThunderCompat.makePublishAudioToGroupJson(true))
            }
            // 音频配置
            setAudioConfigThd()
            // A non-zero code is reported through eventHandler; the version is bumped either way.
            val code = startInnerAudioPublish()
            if (code != 0) {
                AnchorLogWrapper.e(
                    TAG,
                    "anps== groupPublishFlow can not use startInnerAudioPublish"
                )
                eventHandler?.onPublishFailed(3, code, "thunder 调用失败")
            }
            Env.instance().incStreamManageVer()
        }

        override fun didFailGettingLiveMeta(code: Int, message: String) {
            AnchorLogWrapper.e(
                TAG,
                "anps== groupPublishFlow didFailGettingLiveMeta $message"
            )
            eventHandler?.onPublishFailed(3, code, message)
        }
    }

    /**
     * Sets the custom stream names before checking that audio is still Pending, so LiveMeta
     * arriving after a stop still updates the engine's stream names; failures report type 1.
     */
    internal val audioPublishFlow = object : PublishFlow {
        override fun didGetLiveMeta(liveMeta: LiveMeta) {
            this@Publisher.mLiveMeta = liveMeta
            mThunderMeta = ThunderMeta(getMChannel()?.subStr ?: "0", this@Publisher.uid.toString())
            liveMeta.thunderMeta = mThunderMeta
            AnchorLogWrapper.i(
                TAG, "anps== audioPublishFlow " +
                    "[audioName : ${liveMeta.audio?.name}] " +
                    "[videoName: ${liveMeta.video?.name}] " +
                    "[groupName: ${liveMeta.group}]"
            )

            ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeCustomStreamJson(
                    liveMeta.group,
                    liveMeta.video?.name,
                    liveMeta.audio?.name
                )
            )

            if (audioState != AudioState.Pending) {
                AnchorLogWrapper.i(
                    TAG,
                    "anps== audioPublishFlow audioState != Pending $videoState"
                )
                return
            }
            Env.instance().appIDs().ent.let {
                if (it != 0) {
                    val sceneId = Env.instance().appIDs().ent.toString()
                    AnchorLogWrapper.i(TAG, "anps== audioPublishFlow sceneId: $sceneId")
                    ThunderManager.getInstance().setCompatParameter(
                        ThunderCompat.makeCustomPublishAppid(sceneId)
                    )
                }
            }
            // 音频配置
            setAudioConfigThd()
            val code = startInnerAudioPublish()
            if (code != 0) {
                AnchorLogWrapper.e(
                    TAG,
                    "anps== can not use startInnerAudioPublish"
                )
                eventHandler?.onPublishFailed(1, code, "thunder 调用失败")
            }

            Env.instance().incStreamManageVer()
        }

        override fun didFailGettingLiveMeta(code: Int, message: String) {
            AnchorLogWrapper.e(
                TAG,
                "anps== audioPublishFlow didFailGettingLiveMeta"
            )
            eventHandler?.onPublishFailed(1, code, message)
        }
    }

    /**
     * After the Pending check, bumps the version, applies mCurrentLiveConfig through switchQuality
     * and only then starts local video, so the encoder is configured before frames are sent;
     * failures report type 2.
     */
    private val videoPublishFlow = object : PublishFlow {
        override fun didGetLiveMeta(liveMeta: LiveMeta) {
            this@Publisher.mLiveMeta = liveMeta
            mThunderMeta = ThunderMeta(getMChannel()?.subStr ?: "0", this@Publisher.uid.toString())
            liveMeta.thunderMeta = mThunderMeta
            AnchorLogWrapper.i(
                TAG, "anps== videoPublishFlow " +
                    "[audioName : ${liveMeta.audio?.name}] " +
                    "[videoName: ${liveMeta.video?.name}] " +
                    "[groupName: ${liveMeta.group}]"
            )

            ThunderManager.getInstance().setCompatParameter(
                ThunderCompat.makeCustomStreamJson(
                    liveMeta.group,
                    liveMeta.video?.name,
                    liveMeta.audio?.name
                )
            )

            if (videoState != VideoState.Pending) {
                AnchorLogWrapper.e(
                    TAG,
                    "anps== videoPublishFlow videoState != Pending $videoState"
                )
                return
            }
            Env.instance().appIDs().ent.let {
                if (it != 0) {
                    val sceneId = Env.instance().appIDs().ent.toString()
                    AnchorLogWrapper.i(TAG, "anps== videoPublishFlow ent: $sceneId")
                    ThunderManager.getInstance().setCompatParameter(
                        ThunderCompat.makeCustomPublishAppid(sceneId)
                    )
                }
            }

            Env.instance().incStreamManageVer()

            // Send Video Publish
            switchQuality(mCurrentLiveConfig)

            val code = startInnerVideoPublish()
            if (code != 0) {
                AnchorLogWrapper.e(TAG, "anps== can not use startInnerVideoPublish")
                eventHandler?.onPublishFailed(2, code, "thunder 调用失败")
            }
        }

        override fun didFailGettingLiveMeta(code: Int, message: String) {
            AnchorLogWrapper.e(
                TAG,
                "anps== videoFlow didFailGettingLiveMeta $message"
            )
            eventHandler?.onPublishFailed(2, code, message)
        }
    }

    /**
     * Engine listener attached while any state is not Idle. It turns first-frame callbacks into
     * Publishing states and start requests, passes stats and auth results to eventHandler, and
     * tears everything down when the room is left.
     */
    private val mAbsThunderEventCallback: AbscThunderEventListener =
        object : AbscThunderEventListener() {
            override fun onJoinRoomSuccess(room: String?, uid: String?, elapsed: Int) {
                super.onJoinRoomSuccess(room, uid, elapsed)
                AnchorLogWrapper.i(TAG, "anpe== joinThunder $room uid $uid")
            }

            // Order matters here. cleanup is flushed before resetData, which acts only when all
            // states are Idle; destinations and metadata are cleared next, and the encoder returns
            // to a default configuration. The listener is unregistered last because that also
            // requires all states to be Idle.
            override fun onLeaveRoom(status: AthThunderEventHandler.RoomStats) {
                AnchorLogWrapper.i(TAG, "anpe== onLeaveRoom $status")
                super.onLeaveRoom(status)

                cleanup.flush(null)
                resetData()
                transferInfoSet.clear()
                mLiveMeta = null
                mThunderMeta = null

                StopLocalAudioStreamHelper.cancelDelayStopLocalAudioStream()
                StopLocalAudioStreamHelper.resetData()

                val defaultConfig = AthThunderVideoEncoderConfiguration()
                mThunderEngine?.setVideoEncoderConfig(defaultConfig)

                unRegisterThunderEventListener("onLeaveRoom")
            }

            // Passes on the encoded size, encoder type, sent bitrate and frame rate, and the
            // wrapped stats, in that order.
            override fun onLocalVideoStats(stats: AthThunderEventHandler.LocalVideoStats) {
                super.onLocalVideoStats(stats)
                val encodedFrameHeight = stats.encodedFrameHeight
                val encodedFrameWidth = stats.encodedFrameWidth
                eventHandler?.onVideoEncodeResolution(encodedFrameWidth, encodedFrameHeight)

                val videoEncoderType: VideoEncoderType? =
                    when (stats.encodedType) {
                        1 -> {
                            when (stats.codecType) {
                                2 -> VideoEncoderType.HARD_ENCODER_H264
                                3 -> VideoEncoderType.HARD_ENCODER_H265
                                else -> VideoEncoderType.ERROR
                            }
                        }
                        2 -> {
                            when (stats.codecType) {
                                2 -> VideoEncoderType.SOFT_ENCODER_X264
                                3 -> VideoEncoderType.SOFT_ENCODER_H265
                                else -> VideoEncoderType.ERROR
                            }
                        }
                        else -> VideoEncoderType.ERROR
                    }
                eventHandler?.onVideoEncodeType(videoEncoderType)

                val txVideoBitrate = stats.sentBitrate
                val sendFrameRate = stats.sentFrameRate
                eventHandler?.onVideoUploadRateEvent(txVideoBitrate, sendFrameRate)

                val ylkLocalVideoStats = YLKLocalVideoStats().apply {
                    setThunderVideoStats(stats)
                }
                eventHandler?.onLocalVideoStats(ylkLocalVideoStats)
            }

            override fun onConnectionStatus(status: Int) {
                super.onConnectionStatus(status)
                eventHandler?.onConnectionStatus(status)
            }

            // Moves video to Publishing without checking the earlier state, then rebuilds the own
            // transfer entry, sends the start request and restarts the heartbeat.
            // setUpTransferInfo must run first so that the request carries the new filter.
            override fun onFirstLocalVideoFrameSent(elapsed: Int) {
                super.onFirstLocalVideoFrameSent(elapsed)
                AnchorLogWrapper.i(TAG, "anpe== onFirstLocalVideoFrameSent $elapsed")
                videoState = VideoState.Publishing
                setUpTransferInfo()
                performStartStream()
                performHeartbeats()

                eventHandler?.onFirstLocalVideoFrameSent(elapsed)
                eventHandler?.onPublishSuccess(2)
            }

            // One first-audio callback can promote both group and audio if both are Pending. The
            // start request and the heartbeat restart run even when neither was Pending.
            override fun onFirstLocalAudioFrameSent(elapsed: Int) {
                super.onFirstLocalAudioFrameSent(elapsed)
                AnchorLogWrapper.i(
                    TAG,
                    "anpe== onFirstLocalAudioFrameSent $elapsed," +
                        " groupState:$groupState, " +
                        "audioState:$audioState"
                )

                if (groupState == GroupState.Pending) {
                    groupState = GroupState.Publishing
                    eventHandler?.onPublishSuccess(3)
                }

                if (audioState == AudioState.Pending) {
                    audioState = AudioState.Publishing
                    eventHandler?.onPublishSuccess(1)
                }

                setUpTransferInfo()
                performStartStream()
                performHeartbeats()
                eventHandler?.onFirstLocalAudioFrameSent(elapsed)
            }

            // Null stats are ignored; both loss-rate events carry the same lastmileDelay.
            override fun onRoomStats(stats: AthThunderNotification.RoomStats?) {
                super.onRoomStats(stats)
                if (stats != null) {
                    eventHandler?.onVideoUploadPackageLossRate(
                        stats.txPacketLossRate,
                        stats.lastmileDelay
                    )
                    eventHandler?.onVideoDownloadPackageLossRate(
                        stats.rxPacketLossRate,
                        stats.lastmileDelay
                    )
                }
            }

            // Results 0 and 10007 count as passing. A failure on stream type 1 is reported as
            // onPublishFailed type 2 and one on stream type 2 as type 1, each followed by
            // onPublishAuthFailed; other stream types are ignored and no state changes here.
            override fun onBizAuthStreamResult(
                bPublish: Boolean,
                bizAuthStreamType: Int,
                bizAuthResult: Int
            ) {
                super.onBizAuthStreamResult(bPublish, bizAuthStreamType, bizAuthResult)
                when (bizAuthStreamType) {
                    1 -> {
                        when (bizAuthResult) {
                            0,
                            10007
                            -> {
                            }
                            else -> {
                                AnchorLogWrapper.e(
                                    TAG,
                                    "anpe== video auth failed; " +
                                        "bizAuthResult = $bizAuthResult"
                                )
                                eventHandler?.onPublishFailed(
                                    2,
                                    bizAuthResult,
                                    "video auth failed"
                                )
                                eventHandler?.onPublishAuthFailed(
                                    bPublish, bizAuthStreamType,
                                    bizAuthResult
                                )
                            }
                        }
                    }
                    2 -> {
                        when (bizAuthResult) {
                            0,
                            10007
                            -> {
                            }
                            else -> {
                                AnchorLogWrapper.e(
                                    TAG,
                                    "anpe== audio auth failed; " +
                                        "bizAuthResult = $bizAuthResult"
                                )
                                eventHandler?.onPublishFailed(
                                    1,
                                    bizAuthResult,
                                    "audio auth failed"
                                )
                                eventHandler?.onPublishAuthFailed(
                                    bPublish,
                                    bizAuthStreamType,
                                    bizAuthResult
                                )
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            // The result is always passed on first; anything other than 0 or 10007 also reports a
            // failure with type -1.
            override fun onSdkAuthResult(result: Int) {
                super.onSdkAuthResult(result)
                eventHandler?.onPublishSdkAuthResult(result)

                when (result) {
                    0,
                    10007 -> {
                    }
                    else -> {
                        AnchorLogWrapper.e(
                            TAG,
                            "anpe== sdk auth failed; result = $result"
                        )
                        eventHandler?.onPublishFailed(
                            -1,
                            result,
                            "sdk auth failed"
                        )
                    }
                }
            }

            // Only key 1 is handled, as a lag notice whose JSON carries bLag and uid. Missing
            // fields read as false and an empty string, and any exception while parsing drops the
            // notice.
            override fun onParamsCallback(key: Int, value: String?) {
                super.onParamsCallback(key, value)
                when (key) {
                    // 推流卡顿通知
                    1 -> {
                        AnchorLogWrapper.i(
                            TAG,
                            "anpe== publish lag $value"
                        )
                        try {
                            val jsonObject = JSONObject(value)
                            val lag = jsonObject.optBoolean("bLag")
                            val uid = jsonObject.optString("uid")
                            val onPublisherLag = OnPublisherLag(lag, uid)
                            eventHandler?.onPublishLagNotify(onPublisherLag)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
}
