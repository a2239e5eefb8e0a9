/*
 * Video id tied to a single uid. It narrows incoming LiveInfo lists to the entries LiveInfoUtils
 * links to that uid, and its equality and hash use only the uid.
 */
package tv.athena.live.api.videoid

import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.utils.ALog

class UidVideoId(private val uid: Long) : AbsVideoId() {
    override val logTag: String
        get() = TAG

    override fun getLiveInfosToAdd(liveInfos: List<LiveInfo>): Set<LiveInfo> {
        // The uid filter runs first, then the base class drops entries already held, so the result
        // is the new entries for this uid only.
        val resultList = LiveInfoUtils.getLiveInfosByUid(liveInfos, uid, false)
        ALog.i(logTag, "getLiveInfosToAdd called with: liveInfoList = [$liveInfos], resultList:%s", resultList)
        return super.getLiveInfosToAdd(resultList)
    }

    /**
     * @param liveInfos 全部的移除 liveInfo 信息
     * @return 返回需要移除的 liveInfo
     */
    override fun removeLiveInfoIfNeeded(liveInfos: List<LiveInfo>): Set<LiveInfo> {
        val localRemovedList: MutableSet<LiveInfo> = LinkedHashSet()
        for (removeInfo in liveInfos) {
            // Unlike MixVideoId, every input that matches the uid is returned even if it was never
            // held; removing an absent entry does nothing.
            if (LiveInfoUtils.containsUid(removeInfo, uid)) {
                mLiveInfos.remove(removeInfo)
                localRemovedList.add(removeInfo)
            }
        }
        ALog.i(logTag, "removeLiveInfoIfNeeded called with: removeLiveInfos = [$liveInfos], localRemoveList: %s", localRemovedList)
        return localRemovedList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so a subclass with the same uid is not equal.
        if (other == null || javaClass != other.javaClass) return false
        val uidVideoId = other as UidVideoId
        return uid == uidVideoId.uid
    }

    override fun hashCode(): Int {
        // Folds the high 32 bits into the low ones the same way Long.hashCode does, e.g. uid 5
        // gives 5 and uid 2^32 gives 1.
        return (uid xor (uid ushr 32)).toInt()
    }

    override fun toString(): String {
        return "UidVideoId{" +
                "mUid=" + uid +
                ", mLiveInfos=" + mLiveInfos +
                '}'
    }

    companion object {
        private const val TAG = "UidVideoId"
    }

    init {
        ALog.i(logTag, "UidVideoId called with: uid = [$uid]")
    }
}
