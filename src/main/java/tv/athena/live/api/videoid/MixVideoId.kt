/*
 * Video id that takes every LiveInfo with no uid or mic filter, and whose instances all count as
 * equal to each other.
 */
package tv.athena.live.api.videoid

import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.utils.ALog

/**
 *
 * @Description: 不按 mic no 或 uid 过滤，接收全部 liveInfo
 */
class MixVideoId : AbsVideoId() {
    companion object {
        private const val TAG = "MixVideoId"
    }

    override val logTag: String
        get() = TAG

    override fun removeLiveInfoIfNeeded(liveInfos: List<LiveInfo>): Set<LiveInfo> {
        val localRemoveLiveInfos: MutableSet<LiveInfo> = LinkedHashSet()
        var hasRemove = false
        for (removeLiveInfo in liveInfos) {
            // Only entries held right now are removed and reported, in input order; inputs not
            // held are ignored.
            if (mLiveInfos.contains(removeLiveInfo)) {
                mLiveInfos.remove(removeLiveInfo)
                localRemoveLiveInfos.add(removeLiveInfo)
                hasRemove = true
            }
        }
        if (hasRemove) {
            ALog.i(logTag, "found live info to remove, removeLiveInfoIfNeeded called")
        }
        return localRemoveLiveInfos
    }

    override fun equals(other: Any?): Boolean {
        // Any two MixVideoId objects are equal, so a hash-based collection holds at most one of
        // them.
        return this === other || other is MixVideoId
    }

    override fun hashCode(): Int {
        // The class hash is the same for every instance, which keeps it consistent with equals.
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return "MixVideoId{" +
                "mLiveInfos=" + mLiveInfos +
                '}'
    }
}
