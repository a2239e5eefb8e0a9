/*
 * Keeps the room's live infos in a copy-on-write list, so iterating the list gives a snapshot
 * while every write copies the array. getLiveInfoList hands out the backing list itself, and
 * callers that change it change the holder.
 */
package tv.athena.live.component.liveinfo

import java.util.concurrent.CopyOnWriteArrayList

import tv.athena.live.api.liveinfo.LiveInfoListHolder
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

class LiveInfoListHolderImpl : LiveInfoListHolder {
    private val mLiveInfoList = CopyOnWriteArrayList<LiveInfo>()

    override fun getLiveInfoList(): MutableList<LiveInfo> {
        return mLiveInfoList
    }

    override fun add(addedList: List<LiveInfo?>) {
        // The cast lets a nullable list through to addAll, so any null entries are stored as they
        // are.
        mLiveInfoList.addAll(addedList as Collection<LiveInfo>)
    }

    override fun removeLiveInfoSet(removedList: List<LiveInfo?>) {
        if (FP.empty(removedList)) {
            return
        }
        //remove live info
        for (liveInfo in removedList) {
            removeLiveInfo(liveInfo)
        }
        ALog.i(TAG, "removeLiveInfoSet, after mLiveInfoList:%s", mLiveInfoList)
    }

    /**
     * remove a single live info
     */
    private fun removeLiveInfo(liveInfo: LiveInfo?) {
        //remove target info
        if (liveInfo != null) {
            // An empty-list check plus a null check keeps removal and its log line from running
            // when there is nothing to match.
            if (!mLiveInfoList.isEmpty()) {
                // Removal matches by equals and drops only the first equal element, so an info
                // added twice leaves one copy behind.
                mLiveInfoList.remove(liveInfo)
                ALog.i(
                    TAG, "removeLiveInfo, list count: %d, liveInfo:%s mLiveInfoList:%s",
                    mLiveInfoList.size, liveInfo, mLiveInfoList
                )
            }
        }
    }

    companion object {
        private const val TAG = "LiveInfoListHolderImpl"
    }
}
