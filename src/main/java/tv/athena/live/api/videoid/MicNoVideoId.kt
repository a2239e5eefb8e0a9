/*
 * Ties a video id to one mic number and narrows the live info lists it receives down to entries
 * carrying that mic number, handing the filtered set to the parent class to add. Removal works
 * against the parent's shared mLiveInfos set and reports which entries were dropped. Equality and
 * hashing depend only on the mic number.
 */
package tv.athena.live.api.videoid

import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

/**
 * AbsVideoId for mic no.
 */
class MicNoVideoId(private val mMicNo: Int) : AbsVideoId() {

    companion object {
        private const val TAG = "MicNoVideoId"
    }

    init {
        ALog.i(TAG, "MicNoVideoId called with: micNo = [$mMicNo]")
    }

    override val logTag: String
        get() = TAG

    override fun getLiveInfosToAdd(liveInfos: List<LiveInfo>): Set<LiveInfo> {
        val filterLiveInfos = LiveInfoUtils.getLiveInfosByMicNo(liveInfos, mMicNo, true)
        // An empty filter result makes first return null, so the fallback passes that empty list
        // on; with two single-source matches the result becomes empty, so nothing is added.
        val resultList: List<LiveInfo> = FP.first(filterLiveInfos)?.let { firstLiveInfo ->
            if (FP.size(filterLiveInfos) > 1 && !firstLiveInfo.isMultiSource) {
                //单源时，过滤后的列表，肯定只能有一个元素
                ALog.i(
                    TAG,
                    "getLiveInfosToAdd: single source, micNo result list size is more than 1, ignore, resultList: %s",
                    filterLiveInfos
                )
                listOf<LiveInfo>()
            } else {
                filterLiveInfos
            }
        } ?: filterLiveInfos
        return super.getLiveInfosToAdd(resultList)
    }

    override fun removeLiveInfoIfNeeded(liveInfos: List<LiveInfo>): MutableSet<LiveInfo> {
        ALog.i(
            TAG,
            "Before removeLiveInfoIfNeeded called with: fullRemovedLiveInfos = [$liveInfos], local live infos: %s",
            mLiveInfos
        )
        val localRemovedLiveInfos = mutableSetOf<LiveInfo>()
        // Every input entry containing the mic number is reported as removed, even if mLiveInfos
        // did not hold it.
        for (liveInfo in liveInfos) {
            if (LiveInfoUtils.containsMicNo(liveInfo, mMicNo)) {
                mLiveInfos.remove(liveInfo)
                localRemovedLiveInfos.add(liveInfo)
            }
        }
        ALog.i(
            TAG,
            "after removeLiveInfoIfNeeded called with: fullRemovedLiveInfos = [$liveInfos], local live infos: %s, localRemovedLiveInfos: %s",
            mLiveInfos, localRemovedLiveInfos
        )
        return localRemovedLiveInfos
    }

    override fun toString(): String {
        return "MicNoVideoId{" +
            "mMicNo=" + mMicNo +
            ", mLiveInfos=" + mLiveInfos +
            '}'
    }

    /**
     * Ids with the same mic number are equal whatever their mLiveInfos hold, which matches
     * hashCode returning mMicNo.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val id: MicNoVideoId = other as MicNoVideoId

        if (mMicNo != (other as MicNoVideoId).mMicNo) return false

        return true
    }

    override fun hashCode(): Int {
        return mMicNo
    }
}
