/*
 * Mirrors added, removed and updated sets of LiveInfo into a shared list holder and then tells
 * everyone interested about the change. Each path first changes the holder, or for updates the
 * list the holder returns, and logs the resulting full list. It then calls a notify method that
 * asks the video count manager to recheck the count. Only after that are the registered change
 * listeners called, so count listeners always hear about a new count before live-info listeners
 * see the change.
 */
package tv.athena.live.component.liveinfo

import tv.athena.live.api.liveinfo.LiveInfoChangeEventHandler
import tv.athena.live.api.liveinfo.LiveInfoListHolder
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.component.util.CollectionUtils
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

/**
 *  live info entrance
 */
class LiveInfoEntranceImpl(
    private val liveInfoChangeEventHandler: LiveInfoChangeEventHandler,
    private val mListHolder: LiveInfoListHolder,
    private val componentApi: YYViewerComponentApiImpl
) {

    /**
     * @param  addedSet added live infos
     */
    fun addLiveInfoSet(addedSet: Set<LiveInfo?>?) {
        // A null set returns here without any notification, whereas a null set in remove or update
        // still notifies listeners with an empty list.
        if (addedSet == null) {
            return
        }
        // The set is copied as it stands, so null entries are kept, unlike the filtering done by
        // liveInfoSetToList for remove and update.
        val addedList = ArrayList<LiveInfo?>(addedSet)
        //holder keeps all live infos
        mListHolder.add(addedList)
        ALog.i(
            TAG,
            "after addLiveInfoSet called with: total live info list: %s", mListHolder.getLiveInfoList()
        )
        notifyAdd(addedList)
    }

    /**
     * @param  removedSet removed live infos
     */
    fun removeLiveInfoSet(removedSet: Set<LiveInfo?>?) {
        // A null or empty set gives an empty list, so the holder has nothing to remove, but
        // notifyRemove below still fires with that empty list.
        val removedList = liveInfoSetToList(removedSet)
        mListHolder.removeLiveInfoSet(removedList)
        ALog.i(
            TAG,
            "after removeLiveInfoSet called with: total live info list: %s, removedSet = [$removedSet]",
            mListHolder.getLiveInfoList()
        )
        notifyRemove(removedList)
    }

    /**
     * @param  fromSet origin set
     * @param  toSet   update set
     */
    fun updateLiveInfoSet(fromSet: Set<LiveInfo?>?, toSet: Set<LiveInfo?>?) {
        val fromList = liveInfoSetToList(fromSet)
        val updatedList = liveInfoSetToList(toSet)
        // With LiveInfoListHolderImpl this is the backing list itself, so the update below writes
        // straight into the holder's state rather than into a copy.
        val totalList = mListHolder.getLiveInfoList()
        // The expected count is the number of non-null entries in toSet, since liveInfoSetToList
        // has already dropped nulls.
        val expectUpdateCount = FP.size(updatedList)
        ALog.i(
            TAG,
            "before updateLiveInfoSet called, before update," +
                    " origin live info list: %s, target update list: %s",
            totalList, updatedList
        )
        //update liveinfo in list
        val actualUpdateCount = CollectionUtils.update(totalList, updatedList)
        //validate update count
        if (actualUpdateCount != expectUpdateCount) {
            // A mismatch is only logged and notification goes ahead. For example, a toSet of 3
            // infos where only 2 matched logs "expect 3, actual 2".
            ALog.e(
                TAG,
                "[Bug]updateLiveInfoSet error, expect update count: %d, actual count: %d",
                expectUpdateCount, actualUpdateCount
            )
        }
        ALog.i(TAG, "after updateLiveInfoSet called: total live info list = [$totalList]")
        // The from list is never applied to the holder and is only passed on to listeners
        // alongside the new values.
        notifyUpdate(fromList, updatedList)
    }

    // live info set to list
    private fun liveInfoSetToList(set: Set<LiveInfo?>?): MutableList<LiveInfo?> {
        // Always returns a new mutable list and skips nulls with an error log, so {a, null, b}
        // becomes [a, b] and a null or empty set gives [].
        val liveInfos: MutableList<LiveInfo?> = ArrayList()
        if (set == null || set.isEmpty()) {
            return liveInfos
        }
        for (liveInfo in set) {
            if (liveInfo == null) {
                ALog.e(TAG, "liveInfoSetToList failed, live info is null")
                continue
            }
            liveInfos.add(liveInfo)
        }
        return liveInfos
    }

    private fun notifyAdd(liveInfos: List<LiveInfo?>) {
        ALog.i(TAG, "notifyAdd called with: liveInfos = [$liveInfos]")
        val listeners = liveInfoChangeEventHandler.getListeners()
        // The count is refreshed before the listener loop, so anything reading the video count
        // from these callbacks sees the value the manager just dispatched.
        componentApi.mVideoCountManager.onLiveInfoChange()
        for (listener in listeners) {
            listener.onAddLiveInfos(liveInfos)
        }
    }

    private fun notifyUpdate(
        fromLiveInfos: List<LiveInfo?>,
        toLiveInfos: List<LiveInfo?>
    ) {
        ALog.i(TAG, "notifyUpdate called with: fromLiveInfos = [$fromLiveInfos], toLiveInfos = [$toLiveInfos]")
        componentApi.mVideoCountManager.onLiveInfoChange()
        val listeners = liveInfoChangeEventHandler.getListeners()
        for (listener in listeners) {
            listener.onUpdateLiveInfos(fromLiveInfos, toLiveInfos)
        }
    }

    private fun notifyRemove(liveInfos: List<LiveInfo?>) {
        ALog.i(TAG, "notifyRemove called with: liveInfos = [$liveInfos]")
        componentApi.mVideoCountManager.onLiveInfoChange()
        val listeners = liveInfoChangeEventHandler.getListeners()
        for (listener in listeners) {
            listener.onRemoveLiveInfos(liveInfos)
        }
    }

    companion object {
        private const val TAG = "LiveInfoEntranceImpl"
    }
}
