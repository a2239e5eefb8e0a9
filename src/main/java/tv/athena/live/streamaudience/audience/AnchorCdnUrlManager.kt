/*
 * Turns queried stream lines and viewer live infos into a CDN pull address and hands it to a
 * Callback, which is only accepted while the client role is Anchor. setCdnUrlCallback must run
 * first: it stores the callback, registers an audience event handler and makes this object the
 * repo's stage listener, and release removes both. Addresses arrive through a URL carried by a
 * queried line, fetchCdnUrl completions, stage change requests, or backup lines matched by
 * streamKey. Fetch and stage results share lastStage and lastRStage, which let only a strictly
 * greater stage through, and lineNo, which feeds later fetches.
 */
package tv.athena.live.streamaudience.audience

import tv.athena.live.streamaudience.Audience
import tv.athena.live.streamaudience.AudienceProvider
import tv.athena.live.streamaudience.audience.play.cdn.StageChangeManager
import tv.athena.live.streamaudience.audience.services.OpQueryGearLineInfoV2
import tv.athena.live.streamaudience.audience.streamline.LineStage
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.StreamLineInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.ClientRole

/**
 * 主播模式的Cdn地址管理
 */
class AnchorCdnUrlManager(
    private val audience: Audience,
    private val ylkLive: YLKLive,
) : StreamLineRepo.LineStageChangeListener {
    private val TAG = "aum==AnchorCdnUrlManager"

    /**
     * Receives every address this class reports. It can be called several times in a row, because
     * useBackupLine reports once per matching stream and the direct line URL in
     * onQryStreamInfoCdnLine skips the stage check.
     */
    interface Callback {
        fun onCdnUrlUpdate(cdnUrl: String)
    }


    /**
     * Stays null until setCdnUrlCallback runs under the Anchor role. Every report goes through ?.
     * on it, so while it is null nothing is reported.
     */
    private var callback: Callback? = null

    /**
     * 当前线路
     */
    private var lineNo = -1

    /**
     * Non-null while this object's audience event handler is registered. release uses it to decide
     * whether there is anything to undo.
     */
    private var handler: SimpleAudienceEventHandler? = null

    /**
     * 上一次Stage值
     */
    private var lastStage = "0"

    /**
     * 上一次Stage值，属于r流
     */
    private var lastRStage = "0"

    /**
     * 是否有開播
     */
    private var hasOpenLive = false

    /**
     * Looked up from AudienceProvider on every access rather than cached, so it may be null, and
     * each call on it is then skipped.
     */
    private val streamLineRepo
        get() = AudienceProvider.getStreamLineRepo(ylkLive)

    /**
     * 设置回调机制，将自定义的拉流地址
     * 通过回调上报给使用方
     */
    fun setCdnUrlCallback(callback: Callback?) {
        // 只有Role == Anchor时才进行上报
        if (ylkLive.clientRole != ClientRole.Anchor) {
            // A rejected call leaves any previously stored callback and handler untouched.
            YLKLog.e(TAG, "setCdnUrlCallback: role is ${ylkLive.clientRole}, ignore")
            return
        }

        this.callback = callback

        // Passing null clears the callback but leaves any earlier handler and the stage listener
        // registered. Reports then stop because callback is null.
        if (callback != null) {
            // 先清除之前创建的Handler，避免多次回调重复处理
            handler?.let {
                // Without this removal each call would add another handler, and every live info
                // event would then trigger one query per handler.
                audience.removeEventHandler(it)
            }
            // 创建新的handler来替代
            handler = object : SimpleAudienceEventHandler() {
                // Before a live is known to be open, an added or updated set triggers a fresh
                // address query. Once hasOpenLive is true, the set is only forwarded to the repo
                // via updateLiveInfo.
                override fun didAddLiveInfoSet(freshSet: Set<LiveInfo>?) {
                    super.didAddLiveInfoSet(freshSet)
                    if (hasOpenLive) {
                        updateLiveInfo()
                    } else {
                        qryCdnUrlWithStreamInfo(audience.allViewerLiveInfoSet)
                    }
                }

                // Removal never starts a query; it only forwards the remaining set to the repo.
                override fun didRemoveLiveInfoSet(staleSet: Set<LiveInfo>?) {
                    super.didRemoveLiveInfoSet(staleSet)
                    updateLiveInfo()
                }

                override fun didUpdateLiveInfoSet(
                    fromSet: Set<LiveInfo>?,
                    toSet: Set<LiveInfo>?
                ) {
                    super.didUpdateLiveInfoSet(fromSet, toSet)
                    if (hasOpenLive) {
                        updateLiveInfo()
                    } else {
                        qryCdnUrlWithStreamInfo(audience.allViewerLiveInfoSet)
                    }
                }
            }.also {
                audience.addEventHandler(it)
            }

            // From here on, stage changes from the repo arrive in onStageChange.
            streamLineRepo?.setLineStageChangeListener(this)
        }
    }

    /**
     * 通过查询到的线路信息和LiveInfoSet获取地址
     */
    fun onQryStreamInfoCdnLine(
        streamLine: StreamLineInfo?,
        viewerLiveInfoSet: Set<LiveInfo>?
    ) {
        // Both checks stop work whose result could not be reported.
        if (ylkLive.clientRole != ClientRole.Anchor) {
            YLKLog.e(TAG, "onQryStreamInfoCdnLine: role is ${ylkLive.clientRole}, ignore")
            return
        }

        if (this.callback == null) {
            YLKLog.e(TAG, "onQryStreamInfoCdnLine: null callback")
            return
        }

        // An empty set means no live, so hasOpenLive is reset and the event handler will query
        // again on the next added or updated set.
        if (viewerLiveInfoSet.isNullOrEmpty()) {
            YLKLog.e(TAG, "onQryStreamInfoCdnLine: empty viewerLiveInfoSet")
            hasOpenLive = false
            return
        }

        // LiveInfoSet中有值，表示主播此时已经开播
        hasOpenLive = true

        // Only the first entry of lineHasUrlList is used; the other lines in the list are ignored.
        val line = streamLine?.lineHasUrlList?.first()

        // 通过streamKey匹配出来的streamInfo
        var targetStreamInfo: StreamInfo? = null
        // streamLine 中是否有streamKey可以跟liveInfoSet中的streamKey匹配上
        var hasFoundLineStreamKeyInLiveInfoSet = false

        // 有些线路返回只有streamKey，没有url地址，
        // 需要拿这个streamKey去liveInfoSet中已订阅好的streamInfo中获取streamKey
        // 取对应的streamInfo进行转换
        val lineStreamKey = line?.streamKey
        // Every live info is scanned, and each match updates the repo's playing stage cache, so
        // with several matches targetStreamInfo holds the last one.
        if (lineStreamKey != null) {

            for (liveInfo in viewerLiveInfoSet) {
                if (liveInfo == null) {
                    continue
                }

                // A stream matches when either its video or its audio streamKey equals the line's
                // key.
                val streamInfo = liveInfo.streamInfoList?.find {
                    it.video?.streamKey == lineStreamKey || it.audio?.streamKey == lineStreamKey
                }

                if (streamInfo != null) {
                    targetStreamInfo = streamInfo
                    hasFoundLineStreamKeyInLiveInfoSet = true

                    // 更新stageCache
                    streamLineRepo?.updatePlayingStageAndStreamKey(null, -1, streamInfo)
                }
            }
        }

        // 没有可进行匹配的streamLine返回的streamKey，走老的
        if (!hasFoundLineStreamKeyInLiveInfoSet) {
            // With no key match this starts its own gear-based fetch, and the code below still
            // runs, so the line's direct URL can also be reported.
            qryCdnUrlWithStreamInfo(viewerLiveInfoSet)
        }

        // 取第一个地址返回给使用层
        val url = line?.url
        // A URL on the line is reported directly without comparing stages, and its number becomes
        // lineNo for later fetches.
        if (url != null) {
            YLKLog.i(TAG, "onQryStreamInfoCdnLine: hit url")
            lineNo = line.no
            this.callback?.onCdnUrlUpdate(url)
        } else {
            // 线路中没有url时，用匹配到的streamInfo请求地址
            targetStreamInfo?.let { streamInfo ->
                streamLineRepo?.fetchCdnUrl(streamInfo, lineNo, false,
                    OpQueryGearLineInfoV2.Completion { result, msg, streamLineInfo ->
                        YLKLog.i(TAG, "onQryStreamInfoCdnLine: 2")
                        // lineNo here is the value from an earlier report, or -1 if none has
                        // happened yet. The completion goes through the same stage check as the
                        // other fetches.
                        handleFetchUrlResponse(result, streamInfo, msg, streamLineInfo)
                    })
            } ?: run {
                YLKLog.e(
                    TAG, "onQryStreamInfoCdnLine no url and " +
                            "has not found streamInfo: " +
                            "streamLine:$streamLine, liveInfoSet:$viewerLiveInfoSet"
                )
            }
        }
    }

    /**
     * 释放回调和监听
     */
    fun release() {
        // Nothing was registered without a handler, so there is nothing to undo. The callback
        // itself is kept.
        if (handler == null) {
            YLKLog.i(TAG, "release ignore")
            return
        }

        YLKLog.i(TAG, "release: ")

        // Detaching the stage listener stops onStageChange from starting new requests. Completions
        // already in flight can still reach handleFetchUrlResponse and the callback, which release
        // does not clear.
        streamLineRepo?.setLineStageChangeListener(null)

        handler?.also {
            audience.removeEventHandler(it)
            handler = null
        }

        // Resetting the stages to "0" lets the next session report again even if its stages are
        // lower than the last ones. lineNo is not reset.
        lastStage = "0"
        lastRStage = "0"
        hasOpenLive = false
    }


    /**
     * Hands the repo a new set holding only the non-null entries of the audience's current viewer
     * live infos, so later additions or removals in the audience set do not change what the repo
     * received.
     */
    private fun updateLiveInfo() {
        val set = audience.allViewerLiveInfoSet
        val copiedSet = mutableSetOf<LiveInfo>()
        set?.forEach {
            it?.let { info ->
                copiedSet.add(info)
            }
        }
        streamLineRepo?.onLiveInfoChange(copiedSet)
    }


    /**
     * Fallback address query built from the first live info of the set. Each branch first updates
     * the repo's playing stage cache and then sends the fetch result to handleFetchUrlResponse.
     */
    private fun qryCdnUrlWithStreamInfo(liveInfoSet: Set<LiveInfo>?) {
        val liveInfo = liveInfoSet?.first()
        if (liveInfo != null && liveInfo.hasVideo()) {
            // With video, the stream for the gear chosen by findBestMatch against the preferred
            // gear is fetched.
            val bestVideoGears = findBestMatch(liveInfo.videoQuality, ylkLive.preferGear)
            val streams = liveInfo.streamsForCurrentProperties()
            // streams is keyed by VideoGearInfo. With no gear or no map, streamInfo stays null and
            // only an error is logged.
            val streamInfo = if (streams != null && bestVideoGears != null) streams[bestVideoGears] else null

            YLKLog.i(
                TAG, "qryCdnUrlWithStreamInfo " +
                        "preferGear:${ylkLive.preferGear}"
            )

            // Set even when no stream is found for the gear, so later live info events only
            // forward the set instead of querying again.
            hasOpenLive = true

            streamInfo?.let {
                // 更新cache
                streamLineRepo?.updatePlayingStageAndStreamKey(null, -1, streamInfo)

                streamLineRepo?.fetchCdnUrl(
                    streamInfo,
                    lineNo,
                    false,
                    OpQueryGearLineInfoV2.Completion { result, msg, streamLineInfo ->
                        YLKLog.i(TAG, "qryCdnUrlWithStreamInfo: 0")
                        handleFetchUrlResponse(result, streamInfo, msg, streamLineInfo)
                    }
                )
            } ?: run {
                YLKLog.e(
                    TAG, "onQryStreamInfoCdnLine has not found streamInfo: " +
                            "liveInfoSet:$liveInfo"
                )
            }


        } else if (liveInfo != null && !liveInfo.hasVideo()) {
            var targetStreamInfo: StreamInfo? = null
            val streamInfoList = liveInfo.streamInfoList
            // For an audio-only live, the first stream info of the list is used, with no gear
            // selection.
            targetStreamInfo = streamInfoList.first()

            targetStreamInfo?.let { streamInfo ->
                // 更新stageCache
                streamLineRepo?.updatePlayingStageAndStreamKey(null, -1, streamInfo)

                streamLineRepo?.fetchCdnUrl(streamInfo, lineNo, false,
                    OpQueryGearLineInfoV2.Completion { result, msg, streamLineInfo ->
                        YLKLog.i(TAG, "qryCdnUrlWithStreamInfo: 1")
                        handleFetchUrlResponse(result, streamInfo, msg, streamLineInfo)
                    })
            } ?: run {
                YLKLog.e(
                    TAG, "qryCdnUrlWithStreamInfo has not found streamInfo: " +
                            "liveInfoSet:$liveInfo"
                )
            }
        }
    }

    /**
     * Results 0 and 666 report the first line's URL if the stream's stage rises, 555 switches to
     * backup lines, and any other code is ignored. Video streams are tracked by lastStage and
     * audio-only streams by lastRStage.
     */
    private fun handleFetchUrlResponse(
        result: Int,
        streamInfo: StreamInfo?,
        msg: String?,
        streamLineInfo: StreamLineInfo?
    ) {
        when (result) {
            0, 666 -> {
                val hasVideo =
                    streamInfo?.video != null

                val line = streamLineInfo?.lineHasUrlList?.first()

                YLKLog.i(
                    TAG, "handleFetchUrlResponse: " +
                            "hasVideo:$hasVideo, line:$line, streamInfo:$streamInfo"
                )

                if (hasVideo) {
                    YLKLog.i(
                        TAG, "handleFetchUrlResponse: " +
                                "lastStage:$lastStage, curStage:${streamInfo?.video?.stage}"
                    )
                    // Stages are Strings, so > uses String ordering. With lastStage "0" and a
                    // response stage "3", "3" > "0", so the URL is reported and lastStage becomes
                    // "3"; a later response with "3" again is dropped.
                    streamInfo?.video?.stage?.let { curStage ->
                        // 大于才刷，stage 只能变大
                        if (curStage > lastStage) {
                            lastStage = curStage
                            // lineNo is updated even when the line carries no URL, and it falls
                            // back to -1 when no line came back.
                            lineNo = line?.no ?: -1

                            YLKLog.i(
                                TAG, "handleFetchUrlResponse: line:$line"
                            )
                            line?.url?.let { url ->
                                callback?.onCdnUrlUpdate(url)
                            }
                        }
                    }

                } else {
                    YLKLog.i(
                        TAG, "handleFetchUrlResponse: " +
                                "lastRStage:$lastRStage, curStage:${streamInfo?.audio?.stage}"
                    )
                    streamInfo?.audio?.stage?.let { curStage ->
                        // 大于才刷，stage 只能变大
                        if (curStage > lastRStage) {
                            lastRStage = curStage
                            lineNo = line?.no ?: -1

                            YLKLog.i(
                                TAG, "handleFetchUrlResponse: line:$line"
                            )
                            line?.url?.let { url ->
                                callback?.onCdnUrlUpdate(url)
                            }
                        }
                    }

                }
            }

            // 使用备份线路，通过匹配StreamInfo的streamKey，
            // 取备份线路中的url
            555 -> {
                useBackupLine()
            }
        }
    }


    /**
     * Returns the highest gear not above preferGear, or the lowest gear if all are above it. With
     * gears 5, 1, 3 and preferGear 4, the list is sorted to 1, 3, 5, the scan skips 5 and stops at
     * 3. With preferGear 0 the scan runs out and gear 1 is returned.
     */
    private fun findBestMatch(candidates: List<VideoGearInfo>?, preferGear: Int): VideoGearInfo? {
        YLKLog.i(TAG, "findBestMatch candidates:$candidates, prefer:$preferGear")

        if (candidates.isNullOrEmpty()) {
            return null
        }

        // Sorting a copy leaves the caller's list order unchanged.
        val vgiTmp = arrayListOf<VideoGearInfo>().also {
            it.addAll(candidates)
        }

        // 从小到大排序
        vgiTmp.sortWith(Comparator { o1, o2 ->
            return@Comparator o1.gear - o2.gear
        })

        // 首先查找合适的档位，这里调整逻辑为从大到小进行
        var idx = vgiTmp.size - 1
        while (idx >= 0 && preferGear < vgiTmp[idx].gear) {
            idx--
        }

        return if (idx < 0) {
            vgiTmp[0]
        } else {
            vgiTmp[idx]
        }
    }

    /**
     * Each backup line with a non-empty streamKey is matched against every stream of every live
     * info, using the video key when video is present and the audio key otherwise. Each match
     * reports that line's URL, so one call can report several times. No stage check is made, and
     * lineNo and the stage values are left unchanged.
     */
    private fun useBackupLine() {
        val backupLine = streamLineRepo?.backUpStreamLineInfo
        val lines = backupLine?.lineHasUrlList

        lines?.forEach { line ->
            val lineStreamKey = line.streamKey
            if (lineStreamKey.isNullOrEmpty()) {
                return@forEach
            }

            val liveInfoSet = audience.allViewerLiveInfoSet
            // 打印liveInfoSet中的streamKey
            printStreamKeys(liveInfoSet, lineStreamKey)

            liveInfoSet?.forEach { liveInfo ->
                if (liveInfo == null) {
                    return@forEach
                }
                liveInfo.streamInfoList?.let { streamInfoList ->
                    val matchStreamInfo =
                        streamInfoList.find {
                            val tmpKey =
                                if (it.video != null) it.video?.streamKey else it.audio?.streamKey

                            tmpKey != null && lineStreamKey == tmpKey
                        }

                    matchStreamInfo?.let {
                        YLKLog.i(
                            TAG, "onStageReqUseBackUpLine " +
                                    "find out backup line: $line, matchStreamInfo=$matchStreamInfo"
                        )


                        callback?.onCdnUrlUpdate(line.url)
                    }
                }
            }

        }

    }

    /**
     * Logging only: it shows the backup line key next to the video keys of the live infos, or next
     * to the audio keys when no video key exists.
     */
    private fun printStreamKeys(liveInfoSet: Set<LiveInfo>?, lineStreamKey: String?) {
        val videoStreamKeyList = arrayListOf<String>()
        val audioStreamKeyList = arrayListOf<String>()

        liveInfoSet?.forEach { liveInfo ->
            if (liveInfo == null) {
                return@forEach
            }

            liveInfo.streamInfoList?.forEach { streamInfo ->
                val videoStreamKey = streamInfo?.video?.streamKey
                val audioStreamKey = streamInfo?.audio?.streamKey
                if (videoStreamKey != null) {
                    videoStreamKeyList.add(videoStreamKey)
                }
                if (audioStreamKey != null) {
                    audioStreamKeyList.add(audioStreamKey)
                }

            }
        }

        val streamKeyList = if (videoStreamKeyList.isNotEmpty()) {
            videoStreamKeyList
        } else {
            audioStreamKeyList
        }


        YLKLog.i(TAG, "printStreamKeys: " +
                "back line key:$lineStreamKey, streamKeyList:$streamKeyList")
    }

    /**
     * A new StageChangeManager is built for every stage change and is given the current lineNo.
     * Its success path applies the same rising-stage check as handleFetchUrlResponse.
     */
    override fun onStageChange(lineStage: LineStage?, playingStreamInfo: StreamInfo?) {
        YLKLog.i(TAG, "onStageChange: lineStage:$lineStage, playingStreamInfo:$playingStreamInfo")

        StageChangeManager(streamLineRepo).apply {
            stageReqCallback = object : StageChangeManager.StageReqCallback {
                override fun onStageReqSuccess(line: StreamLineInfo.Line, streamInfo: StreamInfo) {

                    val hasVideo =
                        streamInfo.video != null

                    YLKLog.i(TAG, "onStageReqSuccess: " +
                            "hasVideo:$hasVideo, line:$line, streamInfo:$streamInfo")

                    // 回调使用层刷新地址

                    if (hasVideo) {
                        YLKLog.i(TAG, "onStageReqSuccess: " +
                                "lastStage:$lastStage, curStage:${streamInfo.video?.stage}")

                        streamInfo.video?.stage?.let { curStage ->
                            // 大于才刷，stage 只能变大
                            if (curStage > lastStage) {
                                lastStage = curStage
                                lineNo = line.no
                                callback?.onCdnUrlUpdate(line.url)
                            }
                        }

                    } else {
                        YLKLog.i(TAG, "onStageReqSuccess: " +
                                "lastRStage:$lastRStage, curStage:${streamInfo.audio?.stage}")

                        streamInfo.audio?.stage?.let { curStage ->
                            // 大于才刷，stage 只能变大
                            if (curStage > lastRStage) {
                                lastRStage = curStage
                                lineNo = line.no
                                callback?.onCdnUrlUpdate(line.url)
                            }
                        }

                    }
                }

                // A failed stage request only logs. Nothing is reported and no state changes.
                override fun onStageReqFail(line: StreamLineInfo.Line?, streamInfo: StreamInfo) {
                    YLKLog.i(TAG, "onStageReqFail: " +
                            "line:$line, streamInfo:$streamInfo")
                }

                override fun onStageReqUseBackUpLine(lineNum: Int, streamInfo: StreamInfo) {
                    YLKLog.i(TAG, "onStageReqUseBackUpLine: " +
                            "lineNum:$lineNum, streamInfo:$streamInfo")
                    useBackupLine()
                }

                // Returns true only when both keys passed in equal the repo's current play keys. A
                // false result marks the response as belonging to an older stream, which the log
                // line calls old.
                override fun ifStreamKeyIsNew(streamKey: String?, rStreamKey: String?): Boolean {
                    val newStreamKey = streamLineRepo?.playStreamKey
                    val newRStreamKey = streamLineRepo?.playRStreamKey

                    if (newStreamKey != streamKey || newRStreamKey != rStreamKey) {
                        YLKLog.i(TAG, "ifStreamKeyIsNew, ignore old response, " +
                                "streamKey new:$newStreamKey, old:$streamKey, " +
                                "rStreamKey new:$newRStreamKey, old:$rStreamKey")
                        return false
                    }
                    return true
                }
            }
        }.requestCdnURLAsStageChange(playingStreamInfo, lineNo)


    }


}
