/*
 * Holds the LiveInfo objects that belong to one video id and reconciles them with lists that
 * arrive from outside. getLiveInfosToAdd and getLiveInfosToUpdate only compute sets and leave
 * state unchanged. addLiveInfos, updateLiveInfos, clearLiveInfos and each subclass's
 * removeLiveInfoIfNeeded change the held set. Membership always goes through LiveInfo
 * equals/hashCode.
 */
package tv.athena.live.api.videoid

import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.utils.ALog

abstract class AbsVideoId {
    /**
     * Shared with subclasses. Entries are matched by LiveInfo equality, not by identity.
     */
    protected var mLiveInfos: HashSet<LiveInfo> = HashSet()
    abstract val logTag: String
    open fun getLiveInfosToAdd(liveInfos: List<LiveInfo>): Set<LiveInfo> {
        // A LinkedHashSet keeps the input order and merges duplicates, e.g. input [a, b, a] with b
        // already held gives {a}.
        val resultSet: MutableSet<LiveInfo> = LinkedHashSet()
        for (liveInfo in liveInfos) {
            if (!mLiveInfos.contains(liveInfo)) {
                resultSet.add(liveInfo)
            }
        }
        return resultSet
    }

    /**
     * 注意：这里不会区分是否变化，因为 Set 中的对象变化后，比如说用 Set 中的对象调用 set add，无法更新对象
     */
    open fun addLiveInfos(liveInfos: Set<LiveInfo>?) {
        ALog.i(logTag, "addLiveInfos called with: liveInfos = [$liveInfos]")
        if (liveInfos != null) {
            // addAll keeps an equal element that is already present, so new contents of that
            // LiveInfo are not stored here; updateLiveInfos is the path for that.
            mLiveInfos.addAll(liveInfos)
        }
    }

    /**
     * @param liveInfos 当前全部的 LiveInfo 信息
     * @return 返回每种 VideoId 应该移除的 liveInfos
     */
    abstract fun removeLiveInfoIfNeeded(liveInfos: List<LiveInfo>): Set<LiveInfo>
    open fun hasVideo(): Boolean {
        return LiveInfoUtils.hasVideo(mLiveInfos)
    }

    /**
     * @param liveInfoList 全部的 LiveInfo 信息
     * @return 其中已在本地、需要更新的 liveInfo 列表
     */
    open fun getLiveInfosToUpdate(liveInfoList: List<LiveInfo>): Set<LiveInfo> {
        // The result holds only inputs equal to held entries, with no ordering kept, ready to pass
        // to updateLiveInfos.
        val resultSet: MutableSet<LiveInfo> = HashSet()
        for (liveInfo in liveInfoList) {
            if (mLiveInfos.contains(liveInfo)) {
                resultSet.add(liveInfo)
            }
        }
        ALog.i(logTag, "getLiveInfosToUpdate called with: liveInfoList = [$liveInfoList], resultList: %s", resultSet)
        return resultSet
    }

    /**
     * liveInfos 会变化，会出现重复使用同一个对象情况，需要先移除，再添加这个新的对象
     */
    open fun updateLiveInfos(liveInfos: Set<LiveInfo>?) {
        ALog.i(logTag, "before updateLiveInfos called with: liveInfos = [$liveInfos], localLiveInfos: %s", mLiveInfos)
        if (liveInfos == null) {
            return
        }
        for (liveInfo in liveInfos) {
            if (mLiveInfos.contains(liveInfo)) {
                // 旧的对象直接在删除时，就已经删除了
                mLiveInfos.remove(liveInfo)
                mLiveInfos.add(liveInfo)
            } else {
                // An incoming entry that is not held is logged and skipped, never added.
                ALog.e(logTag, "updateLiveInfos: live info not found: %s, localLiveInfos: %s, externalLiveInfos: %s", liveInfo, mLiveInfos, liveInfos)
            }
        }
        ALog.i(logTag, "after updateLiveInfos called with: liveInfos = [$liveInfos], localLiveInfos: %s", mLiveInfos)
    }

    open fun clearLiveInfos() {
        ALog.i(logTag, "clearLiveInfos called: %s", mLiveInfos)
        mLiveInfos.clear()
    }
}
