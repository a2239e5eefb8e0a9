/*
 * Keeps the line state for one live channel's audience. onLiveInfoChange turns each incoming
 * LiveInfo set into a YLKLineInfo list and pushes it to the list listener. The stream keys stored
 * by updatePlayingStageAndStreamKey pick out the playing stream, so that its seq stages can be
 * compared and stage changes reported. fetchCdnUrl resolves a line first from a one-shot cached
 * StreamLineInfo set by setLineFromAvpInfoResMulti, and otherwise through a retried
 * OpQueryGearLineInfoV2 request whose failures report the backup-line code. All state is plain
 * mutable fields with no locking, and clear() drops listeners and state together.
 */
package tv.athena.live.streamaudience.audience.streamline

import tv.athena.live.streambase.services.base.LaunchFailure
import com.yyproto.utils.FP
import kotlin.random.Random
import tv.athena.live.streamaudience.audience.services.OpQueryGearLineInfoV2
import tv.athena.live.streamaudience.model.GearLineQueryParams
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.StreamLineInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.hiidoreport.SMServerReportUtil
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder
import tv.athena.live.streambase.services.LaunchCompletionWrapper
import tv.athena.live.streambase.services.Service
import tv.athena.live.streambase.services.retrystrategies.RetryFixedCounts
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy

/**
 * ylkLive supplies uid, channel and preferGear for CDN queries, and the channel for backup-line
 * reporting.
 */
class StreamLineRepo(private val ylkLive: YLKLive) {

    interface StreamLineListListener {
        /**
         * The argument can be null when a listener is registered with an immediate callback before
         * any LiveInfo has arrived, or after clear.
         */
        fun onUpdateStreamLineList(streamLineList: List<YLKLineInfo?>?)
    }

    interface LineStageChangeListener {
        /**
         * Receives the shared lineStage object after its seq stages have already been updated,
         * plus the StreamInfo that moved the stage.
         */
        fun onStageChange(lineStage: LineStage?, playingStreamInfo: StreamInfo?)
    }

    interface BackupLineListener {
        /**
         * Gets the same object that updateBackUpStreamLineInfo stores in backUpStreamLineInfo.
         */
        fun onReceiveBackupLine(backLineInfo: StreamLineInfo?)
    }

    /**
     * Written only by updateBackUpStreamLineInfo and clear; callers outside can only read it.
     */
    var backUpStreamLineInfo: StreamLineInfo? = null
        private set
    /**
     * One-shot cache: hasFoundBigChannelLineData sets it back to null whether or not a line was
     * found, so it serves at most one fetchCdnUrl call.
     */
    private var avpInfoResMultiLineInfo: StreamLineInfo? = null
    private var mStreamLineListListener: StreamLineListListener? = null
    private var mLineStageChangeListener: LineStageChangeListener? = null
    private var mBackupLineListener: BackupLineListener? = null

    /**
     * The list last published to the list listener; onLiveInfoChange replaces it whole, after
     * sorting each line's qualities.
     */
    private var curYlkLineInfoList : List<YLKLineInfo>? = null
    /**
     * Only the mix branch of onLiveInfoChange writes this, and only the non-mix branch writes the
     * list below, so each keeps its older value until clear.
     */
    private var mixYlkLineInfoList: List<YLKLineInfo>? = null
    var nonMixYlkLineInfoList: List<YLKLineInfo>? = null
    /**
     * Created lazily on the first stage update; listeners receive this same instance, so later
     * updates change what they hold.
     */
    @Suppress("MemberVisibilityCanBePrivate") var lineStage: LineStage? = null
        private set
    /**
     * Video and audio keys of the playing stream; onLiveInfoChange matches incoming streams
     * against them to choose which stream drives updateSeqLineStage.
     */
    var playStreamKey : String? = null
    var playRStreamKey : String? = null

    fun getYLKLineInfo(): List<YLKLineInfo?>? {
        return curYlkLineInfoList
    }

    /**
     * With callbackImmediate true, the new listener is called at once with the current list, which
     * may still be null.
     */
    fun setStreamLineListener(streamLineListListener: StreamLineListListener?, callbackImmediate: Boolean) {
        mStreamLineListListener = streamLineListListener
        if (callbackImmediate && streamLineListListener != null) {
            streamLineListListener.onUpdateStreamLineList(curYlkLineInfoList)
        }
    }

    fun setLineStageChangeListener(lineStageChangeListener: LineStageChangeListener?) {
        mLineStageChangeListener = lineStageChangeListener
    }

    fun setBackupLineListener(backupLineListener: BackupLineListener?) {
        mBackupLineListener = backupLineListener
    }

    /**
     * sub普通订阅更新方法，完成streamKey、rStreamKey、playingStage的更新
     */
    fun updatePlayingStageAndStreamKey(stage: String?, lineNo: Int, streamInfo: StreamInfo) {
        // Both seq stages come from the same StreamInfo; a missing video or audio part gives null
        // for that stage.
        val seqStage : String? = streamInfo.video?.stage
        val seqRStage : String? = streamInfo.audio?.stage
        if (lineStage == null) {
            lineStage = LineStage(seqStage, seqRStage)
        } else {
            lineStage?.setSeqStages(seqStage, seqRStage)
        }

        // Both keys are overwritten even with null, so an audio-only stream clears playStreamKey
        // and video matching in onLiveInfoChange stops.
        playStreamKey = streamInfo.video?.streamKey
        playRStreamKey = streamInfo.audio?.streamKey

        // A non-null stage becomes the reference that updateSeqLineStage and distributionWeight
        // compare newer stages against.
        if (stage != null) {
            lineStage?.setPlayingStage(stage, lineNo, streamInfo)
        } else {
            // A null stage clears the playing stage.
            lineStage?.playingStage = null
        }

        YLKLog.i(TAG, "updatePlayingStageAndStreamKey: stage:" + stage
            + ", lineNo:" + lineNo + ", streamKey:" +
                playStreamKey+ ", " + "rStreamKey:" + playRStreamKey + ", lineStage:" + lineStage)
    }

    // seq订阅更新线路状态, compare过程只对stage字段字符串compareTo，非数值比较
    private fun updateSeqLineStage(streamInfo: StreamInfo?, compareVideo : Boolean) {
        if (streamInfo == null) {
            YLKLog.e(TAG, "cks==updateSeqLineStage: null streamInfo")
            return
        }

        val seq: String? = streamInfo.video?.stage
        val seqR = streamInfo.audio?.stage

        val streamKey = if (streamInfo.video?.streamKey != null) streamInfo.video?.streamKey else streamInfo.audio?.streamKey
        YLKLog.i(TAG, "cks==" + "updateSeqLineStage: seq:" + seq + ", seqR:" + seqR + ',' +
                " streamKey:" + streamKey + ", lineStage:" + lineStage)

        // 1 如果当前正在播放线路stage不为null, 则对比播放stage与同类型seq流stage, 有更新则通知监听
        val isPlayingVideo: Boolean? = lineStage?.playingStage?.video // 当前是否在播放视频
        val playingStage2: String? = lineStage?.playingStage?.stage
        if (isPlayingVideo != null) {
            // A video update never moves an audio playing stage, and the reverse also holds;
            // mismatched updates return before the stored seq stages change.
            if (isPlayingVideo != compareVideo) {
                // 播放类型与本次更新类型不一致，忽略
                YLKLog.i(TAG, "cks==updateSeqLineStage: " + "ignore isPlayingVideo:" + isPlayingVideo + ", compareVideo:" + compareVideo)
                return
            }

            // Stages are stored before comparing, so the listener already sees the new seq values
            // in lineStage.
            updateLineStages(seq, seqR)
            var streamStage =
                if (isPlayingVideo!!) {
                    lineStage?.seqStage // 当前在播放视频
                } else {
                    lineStage?.seqRStage // 当前在播放音频
                }

            // This is string order, not numeric order: a playing stage "20" against a seq stage
            // "3" counts as older because '2' < '3', but "9" against "10" does not notify.
            if (playingStage2 != null && streamStage != null && playingStage2.compareTo(streamStage) < 0) {
                mLineStageChangeListener?.onStageChange(lineStage, streamInfo)
            }
            YLKLog.i(TAG, "cks==" + "updateSeqLineStage: isPlayingVideo:" + isPlayingVideo + ',' +
                    " playingStage:" + playingStage2 + ", streamStage:" + streamStage)
        } else {
            // 2 如果当前正在播放线路stage为null, 则对比上次与本次seq流stage, 有更新则通知监听
            var lastStage = lineStage?.seqStage
            var isVideo = true
            // The video seq stage is preferred; the audio stage becomes the reference, with
            // isVideo false, only when no video stage was stored.
            if (lastStage == null) {
                lastStage = lineStage?.seqRStage
                isVideo = false
            }
            // lastStage has to be read before this call overwrites the stored stages, or it would
            // always equal the new one.
            updateLineStages(seq, seqR)
            var streamStage = if (isVideo) seq else seqR
            // Notifies only when a previous stage of the same kind exists, that kind matches this
            // update, and the new string is strictly greater, so the first update after a reset
            // only records stages.
            if (lastStage != null && streamStage != null && (isVideo == compareVideo)
                && streamStage.compareTo(lastStage) > 0) {
                mLineStageChangeListener?.onStageChange(lineStage, streamInfo)
            }

            YLKLog.i(TAG, "cks==updateSeqLineStage: null isPlayingVideo, " + "lastStage:" +
                    lastStage + ", newStage:" + streamStage + ", isVideo:" + isVideo)
        }
    }

    /**
     * Re-sends the current list without recomputing it, possibly null.
     */
    fun updateStreamLineListOnPlay() {
        YLKLog.i(TAG, "updateStreamLineListOnPlay: ")
        mStreamLineListListener?.onUpdateStreamLineList(curYlkLineInfoList)
    }

    /**
     * Kept only for the next fetchCdnUrl call; see hasFoundBigChannelLineData.
     */
    fun setLineFromAvpInfoResMulti(streamLineInfo: StreamLineInfo?) {
        YLKLog.i(TAG, "setLineFromAvpInfoResMulti: streamLineInfo = $streamLineInfo")
        avpInfoResMultiLineInfo = streamLineInfo
    }

    fun onLiveInfoChange(liveInfoSet: Set<LiveInfo>) {
        // An empty set leaves the current lists, stages and listeners untouched.
        if (liveInfoSet.isEmpty()) {
            YLKLog.i(TAG, "onLiveInfoChange: empty liveInfoSet")
            return
        }

        var ylkLineInfoList : List<YLKLineInfo>
        // The mix flag, and hasVideo below, are read from the one LiveInfo that FP.first returns
        // and then applied to every LiveInfo in the set.
        val mix = FP.first(liveInfoSet).isMix
        if (mix) {
            val hasVideo = FP.first(liveInfoSet).hasVideo()
            // These are parallel lists: entry i of streamLineInfoList matches sourceList[i]. It
            // also matches gearInfoList[i] when hasVideo, because the video path appends to all
            // three lists and the audio path appends only to streamLineInfoList and sourceList.
            var streamLineInfoList = ArrayList<StreamLineInfo>()
            var gearInfoList = ArrayList<VideoGearInfo>()
            val sourceList = ArrayList<Int>()
            for (liveInfo in liveInfoSet) {
                // The flags are reset for each LiveInfo, so the miss log below is written once per
                // LiveInfo that contains no playing stream.
                var hasUpdateVideoSeqLineStage = false
                var hasUpdateAudioSeqLineStage = false
                val beforeFilterSize = liveInfo.streamInfoList?.size ?: 0
                // 有视频时使用过滤后的流
                val filteredStreamInfos = if (liveInfo.hasVideo()) liveInfo.filteredStreams() else liveInfo.streamInfoList

                val afterFilterSize = filteredStreamInfos?.size ?: 0
                YLKLog.i(TAG, "onLiveInfoChange: filter $beforeFilterSize to $afterFilterSize, source:" + liveInfo.source)
                filteredStreamInfos?.forEach {
                    if (hasVideo && it.video != null && it.video.streamLineInfo != null && it.video.videoGearInfo != null) {
                        streamLineInfoList.add(it.video.streamLineInfo)
                        gearInfoList.add(it.video.videoGearInfo)
                        sourceList.add(liveInfo.source)
                        if (it.video.streamKey == playStreamKey) {
                            updateSeqLineStage(it, true)
                            hasUpdateVideoSeqLineStage = true
                        }
                    }
                    if (!hasVideo && it.audio != null && it.audio.streamLineInfo != null) {
                        streamLineInfoList.add(it.audio.streamLineInfo)
                        sourceList.add(liveInfo.source)
                        if (it.audio.streamKey == playRStreamKey) {
                            updateSeqLineStage(it, false)
                            hasUpdateAudioSeqLineStage = true
                        }
                    }
                }

                if (!hasUpdateVideoSeqLineStage && !hasUpdateAudioSeqLineStage) {
                    // 没有命中当前播放的流, 打印流信息
                    printNoneStreamKeyHitInfo(filteredStreamInfos)
                }
            }

            // Lines from all streams are merged by printSort. The first occurrence fixes no, name
            // and source, and each later stream with the same printSort only adds its gear. For
            // example, streams at gears 2 and 4 that both offer printSort 1 give one line with
            // qualities [2, 4], which are sorted to [4, 2] below.
            val streamGearMap = mutableMapOf<Int, YLKLineInfo>()
            streamLineInfoList.forEachIndexed { index, streamLineInfo ->
                val gearInfo : VideoGearInfo? = if (hasVideo) gearInfoList[index] else null
                val source = sourceList[index]
                streamLineInfo.streamKeyLineMap.values.forEach { list ->
                    list.forEach {
                        var ylkLineInfo = streamGearMap[it.printSort]
                        if (null == ylkLineInfo) {
                            val gearList = ArrayList<VideoGearInfo>()

                            val ylkLine = YLKLine(it.printSort, it.no, it.printName, source)
                            val lineInfo = YLKLineInfo(ylkLine, gearList)
                            streamGearMap[it.printSort] = lineInfo
                            ylkLineInfo = streamGearMap[it.printSort]
                        }
                        // For audio-only sets gearInfo is null, so each merged line keeps an empty
                        // quality list.
                        if (gearInfo != null) {
                            ylkLineInfo?.qualityList?.add(gearInfo)
                        }
                    }
                }
            }

            // mutableMapOf keeps insertion order, so lines appear in the order their printSort was
            // first met.
            ylkLineInfoList = streamGearMap.values.toList()
            mixYlkLineInfoList = ylkLineInfoList
        } else {
            // Non-mix builds one line per LiveInfo, ordered by source: sources 3, 1, 2 become sort
            // 1/no 0 for source 1, sort 2/no 5 for source 2, and sort 3/no 10 for source 3, each
            // carrying that LiveInfo's videoQuality.
            ylkLineInfoList = ArrayList()
            var lineSort = 1
            var lineNo = 0
            liveInfoSet.sortedBy { it.source }.forEach {
                val ylkLine = YLKLine(lineSort, lineNo, "线路$lineNo", it.source)
                val lineInfo = YLKLineInfo(ylkLine, it.videoQuality)
                ylkLineInfoList.add(lineInfo)
                lineSort ++
                lineNo += 5
            }
            nonMixYlkLineInfoList = ylkLineInfoList
        }

        YLKLog.i(TAG, "onLiveInfoChange: mix:$mix" + ", lineInfoList:" + ylkLineInfoList)
        for (lineInfo in ylkLineInfoList) {
            // Sorts in place by gear, highest first; lists with zero or one entry are left as they
            // are.
            lineInfo.qualityList?.run {
                if (size > 1) sortByDescending {
                    it.gear
                }
            }
        }
        // Assigned after sorting, so the listener and getYLKLineInfo see the same sorted list.
        curYlkLineInfoList = ylkLineInfoList
        mStreamLineListListener?.onUpdateStreamLineList(ylkLineInfoList)
    }

    fun updateBackUpStreamLineInfo(backLineInfo: StreamLineInfo?) {
        YLKLog.i(TAG, "all==pt==bl==" + "updateBackUpStreamLineInfo: backLineInfo:" + backLineInfo)
        // Receipt is reported for the current channel before the line is stored and the listener
        // is called.
        SMServerReportUtil.receiverBackUpStringLine(ylkLive.channel)
        backUpStreamLineInfo = backLineInfo
        mBackupLineListener?.onReceiveBackupLine(backLineInfo)
    }

    fun clear() {
        YLKLog.i(TAG, "StreamLineRepo clear: ")
        mStreamLineListListener = null
        mLineStageChangeListener = null
        mBackupLineListener = null

        backUpStreamLineInfo = null
        avpInfoResMultiLineInfo = null
        curYlkLineInfoList = null
        mixYlkLineInfoList = null
        nonMixYlkLineInfoList = null
        lineStage = null
        playStreamKey = null
        playRStreamKey = null
    }

    fun fetchCdnUrl(
            streamInfo: StreamInfo, lineNum: Int, userSwitchQuality: Boolean,
            completion: OpQueryGearLineInfoV2.Completion, useBigChannelDataIfExist: Boolean = true
    ) {
        // The cached shortcut is skipped when the user switched quality or the caller passes
        // useBigChannelDataIfExist false; in those cases the cache is not consumed either.
        val hasFoundBigChannelLineData = if (!userSwitchQuality && useBigChannelDataIfExist) {
            hasFoundBigChannelLineData(streamInfo, lineNum, completion)
        } else {
            false
        }

        YLKLog.i(TAG, "fetchCdnUrl: userSwitchQuality:$userSwitchQuality" +
                ", hasFoundBigChannelLineData:$hasFoundBigChannelLineData, lineNum=$lineNum")
        if (hasFoundBigChannelLineData) {
            return
        }

        // Retry count and interval come from the video or the audio settings, depending on whether
        // the stream has video.
        val retryStrategy = streamLineRetryStrategy(streamInfo.video != null)

        val uid = ylkLive.uid
        val channel = ylkLive.channel

        // Falls back to preferGear when the stream has no video or no video gear info.
        val gear : Int = streamInfo.video?.videoGearInfo?.gear ?: ylkLive.preferGear
        val avpParams = OpQueryGearLineInfoV2.getAvpParameter(lineNum, gear)
        val gearParams = GearLineQueryParams.fromStreamInfo(streamInfo)
        val request = OpQueryGearLineInfoV2(uid, channel, avpParams, gearParams, completion)
        // The report flag is set on every network query, so it always reflects the latest request.
        if (userSwitchQuality) {
            SMServerReportUtil.setIsUserSelectStreamLine(true)
        } else {
            SMServerReportUtil.setIsUserSelectStreamLine(false)
        }

        sendOpQueryCdnURLRequest(request, retryStrategy, completion)
    }

    private fun streamLineRetryStrategy(hasVideo: Boolean) : RetryFixedCounts {
        val configRetryTimes = if (hasVideo) {
            SystemConfigManager.INSTANCE.cdnConfig.queryTimes
        } else {
            SystemConfigManager.INSTANCE.cdnConfig.audioQueryTimes
        }
        val configRandomMs = if (hasVideo) {
            SystemConfigManager.INSTANCE.cdnConfig.queryTimeOutRandomMs
        } else {
            SystemConfigManager.INSTANCE.cdnConfig.audioQueryTimeOutRandomMs
        }
        val configTimeout = if (hasVideo) {
            SystemConfigManager.INSTANCE.cdnConfig.queryTimeOut
        } else {
            SystemConfigManager.INSTANCE.cdnConfig.audioQueryTimeOut
        }
        // The timeout setting is in seconds and the random part in milliseconds: a timeout of 5
        // with a random bound of 1000 gives an interval between 5000 and 5999 ms.
        val random = Random(System.currentTimeMillis()).nextInt(configRandomMs)
        val interval = configTimeout * 1000L + random
        YLKLog.i(TAG, "streamLineRetryStrategy retryTimes=$configRetryTimes, interval=$interval")
        return RetryFixedCounts(configRetryTimes, interval)
    }

    private fun updateLineStages(seqStage: String?, seqRStage: String?) {
        if (lineStage == null) {
            lineStage = LineStage(seqStage, seqRStage)
        } else {
            lineStage?.setSeqStages(seqStage, seqRStage)
        }
    }

    private fun hasFoundBigChannelLineData(
            streamInfo: StreamInfo, lineNum: Int,
            completion: OpQueryGearLineInfoV2.Completion
    ): Boolean {
        val hadVideo = streamInfo.video != null
        var rst = false
        avpInfoResMultiLineInfo?.let {
            // The video key is preferred, then the audio key; the empty string is used when
            // neither exists.
            val streamKey = streamInfo.video?.streamKey ?: streamInfo.audio?.streamKey ?: ""
            if (it.streamKeyLineMap.containsKey(streamKey)) {
                // An exact line-number match wins: the line is added to the cached info's
                // lineHasUrlList, and the whole cached info is passed to completion.
                val targetLine = it.streamKeyLineMap[streamKey]?.find { it.no == lineNum }
                rst = (targetLine != null)
                if (rst) {
                    it.lineHasUrlList.add(targetLine!!)
                    completion.didQueryGearLineInfo(CODE_USE_BIG_CHANNEL_STREAM_LINE, "", it)
                } else {
                    // With no exact match, a weighted random pick among that key's lines is tried
                    // instead.
                    rst = distributionWeight(it, streamKey, hadVideo, completion)
                }
                YLKLog.i(TAG, "fetchCdnUrl: from avpInfoResMulti " +
                        "curStreamKey: $streamKey, lineNum:$lineNum" +
                        ", hasVideo:$hadVideo, ret:$rst, targetLine:$targetLine")
            } else {
                YLKLog.i(TAG, "fetchCdnUrl: from avpInfoResMulti " +
                        "no target curStreamKey: $streamKey, lineNum:$lineNum" +
                        ", hasVideo:$hadVideo")
            }
        }
        // Cleared on every call, hit or miss, which makes the cache one-shot.
        avpInfoResMultiLineInfo = null
        return rst
    }

    private fun distributionWeight(
            streamLineInfo: StreamLineInfo, streamKey: String, video: Boolean,
            completion: OpQueryGearLineInfoV2.Completion
    ): Boolean {
        // When no playing stage is set, playingIsVideo is null and never equals video, so the
        // method returns false without picking a line.
        val playingIsVideo: Boolean? = lineStage?.playingStage?.video
        val compareIsSame = video == playingIsVideo // 查询的流类型与当前播放类型是否一致
        if (!compareIsSame) {
            YLKLog.e(TAG, "distributionWeight: compareIsSame false, video:$video, playingIsVideo:$playingIsVideo")
            return false
        }
        var ret = false
        // Each line gets the range start..start+weight: weights 3 and 7 give 0..3 and 3..10 with a
        // total of 10, and randomVal below falls in [0, 10).
        val rangeList = HashMap<IntRange, StreamLineInfo.Line>()
        var startRange = 0
        var totalRandom = 0
        rangeList.clear()
        streamLineInfo.streamKeyLineMap[streamKey]?.forEach {
            val end = startRange + it.weight
            val weightRange = startRange..end
            rangeList[weightRange] = it
            startRange = end
            YLKLog.i(TAG, "distributionWeight $weightRange ; $it")
            totalRandom += it.weight
        }
        val randomVal = totalRandom * Math.random()
        YLKLog.i(TAG, "distributionWeight [randomVal : $randomVal], " +
                "totalRandom : $totalRandom")
        // A line whose range holds randomVal is used only if its stage string is greater than the
        // playing stage; otherwise no callback is made for it.
        rangeList.entries.forEach {
            if (it.key.first <= randomVal && randomVal <= it.key.last) {
                // Unlike the exact-match path, completion gets a new StreamLineInfo that holds
                // only the picked line.
                val info = StreamLineInfo()
                val targetLine =  it.value
                val playingStage2 = lineStage?.playingStage?.stage
                if (playingStage2 == null ||
                    targetLine.stage.compareTo(playingStage2) > 0) {
                    info.lineHasUrlList.add(it.value)
                    completion.didQueryGearLineInfo(CODE_USE_BIG_CHANNEL_STREAM_LINE, "", info)
                    ret = true
                }
                YLKLog.i(TAG, "distributionWeight: playingStage:" + playingStage2 +
                        ", lineStage:" + targetLine.stage + ", targetLine:" + targetLine)
            }
        }

        return ret
    }

    private fun sendOpQueryCdnURLRequest(
            request: OpQueryGearLineInfoV2,
            retryStrategy: RetryStrategy,
            completion: OpQueryGearLineInfoV2.Completion
    ) {
        // Runs on the Service shared through the companion object, using the given retry strategy.
        // Only failures are handled in this callback; completion was also given to the request in
        // fetchCdnUrl.
        service.launch(
                request,
                object : LaunchCompletionWrapper<StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse>() {
                    override fun responseClassType(): Class<StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse> {
                        return StreamCliMsg2CThunder.ChannelGearLineInfoQueryResponse::class.java
                    }

                    override fun onLaunchFailed(failure: LaunchFailure, msg: String) {
                        // A timeout and any other failure both pass CODE_USE_BACKUP_STREAM_LINE
                        // with null info; only the message and the log level differ.
                        if (LaunchFailure.RequestTimeout == failure) {
                            YLKLog.i(TAG, "sendOpQueryCdnURLRequest timeout, try use backup line info.")
                            completion.didQueryGearLineInfo(CODE_USE_BACKUP_STREAM_LINE, "使用预备线路", null)
                        } else {
                            YLKLog.e(TAG, "sendOpQueryCdnURLRequest failed. $failure")
                            completion.didQueryGearLineInfo(CODE_USE_BACKUP_STREAM_LINE, "尝试预备线路", null)
                        }
                    }
                },
                retryStrategy
        )
    }

    /**
     * Diagnostic only: it logs every video and audio key next to the playing keys and changes no
     * state.
     */
    private fun printNoneStreamKeyHitInfo(streamInfoList: List<StreamInfo>?) {
        // Before any playing key is set there is nothing to compare against, so only a short line
        // is logged.
        if (playStreamKey == null && playRStreamKey == null) {
            YLKLog.i(TAG, "printNoneStreamKeyHitInfo: playStreamKeys not set yet")
            return
        }

        val videoStreamKeys = StringBuilder()
        val audioStreamKeys = StringBuilder()
        streamInfoList?.forEach {
            if (it.video != null) {
                videoStreamKeys.append(it.video.streamKey).append(", ")
            }
            if (it.audio != null) {
                audioStreamKeys.append(it.audio.streamKey).append(", ")
            }
        }

        YLKLog.i(TAG, "printNoneStreamKeyHitInfo: playStreamKey:" + playStreamKey +
                ", playRStreamKey:" + playRStreamKey + ", videoStreamKeys:" + videoStreamKeys +
                ", audioStreamKeys:" + audioStreamKeys + " \nstreamInfoList:" + streamInfoList)
    }

    companion object {
        private const val TAG = "all==ln==rp==StreamLineRepo"

        /**
         * Passed as the first argument of didQueryGearLineInfo: 555 after a network failure, 666
         * when the line came from cached line data.
         */
        const val CODE_USE_BACKUP_STREAM_LINE = 555
        const val CODE_USE_BIG_CHANNEL_STREAM_LINE = 666

        /**
         * One Service instance is shared by every StreamLineRepo.
         */
        private val service = Service.instance()
    }
}
