/*
 * Stateless helpers that search collections of LiveInfo by mic number or uid and test them for
 * audio or video. A mixed LiveInfo carries several participants, so its matches come from the mix
 * layout params of each stream's video. A plain LiveInfo is matched on its own micNo or uid
 * instead. Empty input gives false, an empty list or 0 rather than an error, but getUidByMicNo
 * throws on a null element.
 */
package tv.athena.live.api.liveinfo

import tv.athena.live.api.util.StringUtils
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

object LiveInfoUtils {
    private const val TAG = "LiveInfoUtils"

    /**
     * 判断列表中是否有含视频的LiveInfo
     */

    fun hasVideo(liveInfos: Collection<LiveInfo>?): Boolean {
        if (liveInfos == null) {
            return false
        } else {
            var hasVideo = false
            if (!FP.empty(liveInfos)) {
                for (info in liveInfos) {
                    if (info.hasVideo()) {
                        hasVideo = true
                        break
                    }
                }
            }
            return hasVideo
        }
    }

    fun getLiveInfosByMicNo(
            liveInfoList: Collection<LiveInfo>,
            micNo: Int,
            videoOnly: Boolean
    ): List<LiveInfo> {
        // A linked set keeps first-match order and stores a mixed LiveInfo only once, even when
        // several of its layout params carry micNo.
        val resultLiveInfoList = linkedSetOf<LiveInfo>()

        if (FP.empty(liveInfoList)) {
            return ArrayList()
        }
        for (liveInfo in liveInfoList) {
            // With videoOnly set, entries without video are dropped before either matching path
            // runs.
            if (videoOnly && !liveInfo.hasVideo()) {
                continue
            }
            if (liveInfo.isMix) {
                val streamInfoList = liveInfo.streamInfoList
                for (streamInfo in streamInfoList) {
                    // 因为一个liveInfo里可能有多个mic的数据
                    if (streamInfo.video?.mixLayout?.params != null) {
                        for (param in streamInfo.video!!.mixLayout.params) {
                            if (param.mic == micNo) {
                                resultLiveInfoList.add(liveInfo)
                            }
                        }
                    }
                }
            } else {
                if (liveInfo.micNo == micNo) {
                    if (videoOnly && !liveInfo.hasVideo()) {
                        continue
                    }
                    resultLiveInfoList.add(liveInfo)
                }
            }
        }
        ALog.i(
                TAG, "getLiveInfosByMicNo called with: liveInfoList = [" + liveInfoList
                + "], micNo = [" + micNo + "], videoOnly = [" + videoOnly + "], resultList: %s", resultLiveInfoList
        )
        // Copies the set into a fresh ArrayList, so callers get a list they can modify without
        // touching the set.
        return ArrayList(resultLiveInfoList)
    }

    /**
     * Uses the same matching rule as getLiveInfosByMicNo for one entry, but without the video
     * filter; a mixed entry with no layout params gives false.
     */
    fun containsMicNo(liveInfo: LiveInfo, micNo: Int): Boolean {
        return if (liveInfo.isMix) {
            val streamInfoList = liveInfo.streamInfoList
            for (streamInfo in streamInfoList) {
                // 因为一个liveInfo里可能有多个mic的数据
                if (streamInfo.video?.mixLayout?.params != null) {
                    for (param in streamInfo.video!!.mixLayout.params) {
                        if (param.mic == micNo) {
                            return true
                        }
                    }
                }
            }
            false
        } else {
            liveInfo.micNo == micNo
        }
    }

    fun getLiveInfosByUid(liveInfoList: List<LiveInfo>, uid: Long, videoOnly: Boolean): MutableList<LiveInfo> {
        ALog.i(TAG, "getLiveInfosByUid called with: liveInfoList = [$liveInfoList], uid = [$uid], videoOnly = [$videoOnly]")

        // Duplicates are avoided with contains() on this list rather than a set, which keeps
        // insertion order.
        val resultLiveInfoList = arrayListOf<LiveInfo>()

        if (FP.empty(liveInfoList)) {
            return resultLiveInfoList
        }

        for (liveInfo in liveInfoList) {
            if (videoOnly && !liveInfo.hasVideo()) {
                continue
            }
            if (liveInfo.isMix) {
                val streamInfoList = liveInfo.streamInfoList
                for (streamInfo in streamInfoList) {
                    val mixLayout = streamInfo.video?.mixLayout
                    if (mixLayout?.params != null) {
                        for (param in mixLayout.params) {
                            if (param.uid == uid && !resultLiveInfoList.contains(liveInfo)) {
                                resultLiveInfoList.add(liveInfo)
                            }
                        }
                    }
                }
            } else {
                if (liveInfo.uid == uid && (!videoOnly || liveInfo.hasVideo())) {
                    resultLiveInfoList.add(liveInfo)
                }
            }
        }

        return resultLiveInfoList
    }

    /**
     * Uid counterpart of containsMicNo: a mixed entry matches if any stream's layout param has
     * this uid, and otherwise falls through to false.
     */
    fun containsUid(liveInfo: LiveInfo, uid: Long): Boolean {
        if (liveInfo.isMix) {
            val streamInfoList = liveInfo.streamInfoList
            for (streamInfo in streamInfoList) {
                val mixLayout = streamInfo.video?.mixLayout
                if (mixLayout?.params != null) {
                    for (param in mixLayout.params) {
                        if (param.uid == uid) {
                            return true
                        }
                    }
                }
            }
        } else {
            return liveInfo.uid == uid
        }
        return false
    }

    /**
     * Only the first StreamInfo is inspected, so audio carried only by a later stream is not
     * reported.
     */
    fun hasAudio(liveInfo: LiveInfo?): Boolean {
        if (liveInfo != null && !FP.empty(liveInfo.streamInfoList)) {
            return liveInfo.streamInfoList[0].audio != null
        }
        return false
    }

    /**
     * Merges the extend maps from every stream's video buzInfo, with later streams overwriting
     * earlier keys. It then parses the clientType entry, passing -1 as the fallback to
     * safeParseInt. An entry without video skips the merge.
     */
    fun getClientType(liveInfo: LiveInfo?): Int {
        val bizInfoMap: MutableMap<String, String> = HashMap()
        if (liveInfo?.hasVideo() == true) {
            val streamInfo = liveInfo.streamInfoList
            for (info in streamInfo) {
                if (info.video?.buzInfo != null) {
                    val extend: Map<String, String> = info.video!!.buzInfo.extend
                    bizInfoMap.putAll(extend)
                }
            }
        }
        val clientTypeInt = StringUtils.safeParseInt(bizInfoMap["clientType"], -1)
        ALog.i(TAG, "getClientType: $clientTypeInt, liveInfo: $liveInfo")
        return clientTypeInt
    }

    /**
     * Returns true as soon as one entry passes the single-entry hasAudio, so each entry is judged
     * by its first stream only.
     */
    fun hasAudio(liveInfoList: List<LiveInfo>): Boolean {
        var hasAudio = false
        for (liveInfo in liveInfoList) {
            if (hasAudio(liveInfo)) {
                hasAudio = true
                break
            }
        }
        return hasAudio
    }

    /**
     * Returns the uid on the matching mic among entries that have video, or 0 when nothing
     * matches.
     */
    fun getUidByMicNo(liveInfos: Collection<LiveInfo>, micNo: Int): Long {
        if (FP.empty(liveInfos)) {
            return 0L
        }
        var hasFoundUidFromStream = false
        var result = 0L

        for (liveInfo in liveInfos) {
            // A null element is rejected with NullPointerException rather than skipped.
            if (liveInfo == null) {
                throw NullPointerException()
            }
            if (!liveInfo.hasVideo()) {
                continue
            }

            if (liveInfo.isMix) {
                val streamInfoList = liveInfo.streamInfoList

                for (streamInfo in streamInfoList) {
                    // 因为一个liveInfo里可能有多个mic的数据
                    if (streamInfo.video?.mixLayout?.params != null) {

                        for (param in streamInfo.video!!.mixLayout.params) {
                            if (param.mic == micNo) {
                                result = param.uid
                                hasFoundUidFromStream = true
                                // This break leaves only the params loop, so scanning goes on and
                                // a later match overwrites result. For example, a mixed entry
                                // giving mic 2 uid 100 followed by a plain entry with micNo 2 and
                                // uid 200 returns 200.
                                break
                            }
                        }
                    }
                }
            } else {
                if (liveInfo.micNo == micNo) {
                    result = liveInfo.uid
                    hasFoundUidFromStream = true
                    // A match on a plain entry ends the whole search.
                    break
                }
            }
        }
        // A match whose uid is 0 is logged as an error, since the caller cannot tell it apart from
        // no match.
        if (hasFoundUidFromStream && result == 0L) {
            ALog.e(TAG, "getUidByMicNo error,  micNo: $micNo, uid is 0 from live info")
        } else {
            ALog.i(TAG, "getUidByMicNo, micNo: $micNo uid: $result")
        }
        return result
    }

}
