/*
 * Keeps the live info change listeners for viewerComponentApi and lets newly added listeners catch
 * up on the current list. Every public add method funnels into the private three-argument add.
 * That method ignores null and duplicate listeners, and either appends or inserts at the head.
 * When needInit is true, it also passes the current non-empty live info list straight to
 * onAddLiveInfos. getListeners returns the backing list itself, not a copy, so callers see
 * insertion order including head inserts.
 */
package tv.athena.live.component.liveinfo

import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.live.api.liveinfo.LiveInfoChangeEventHandler
import tv.athena.live.api.liveinfo.listener.LiveInfoChangeListener
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

/**
 * 流信息事件处理器
 * @see LiveInfoChangeListener
 */
class LiveInfoChangeEventHandlerImpl(private val viewerComponentApi: YYViewerComponentApiImpl) :
    LiveInfoChangeEventHandler {

    /**
     * Copy-on-write lets listeners be added or removed during iteration without disturbing a pass
     * already in progress.
     */
    private val mListeners = CopyOnWriteArrayList<LiveInfoChangeListener>()

    override fun addLiveInfoChangeListener(listener: LiveInfoChangeListener?) {
        // The one-argument form always replays the current list to the new listener.
        addLiveInfoChangeListener(listener, true)
    }

    override fun addLiveInfoChangeListener(listener: LiveInfoChangeListener?, needInit: Boolean) {
        ALog.i(
            "LiveInfoChangeEventHandler",
            "addLiveInfoChangeListener called with: listener = [$listener] " +
                    "needInit = [$needInit]"
        )
        addLiveInfoChangeListener(listener, needInit, false)
    }

    override fun addLiveInfoChangeListenerToHead(
        listener: LiveInfoChangeListener?,
        needInit: Boolean
    ) {
        ALog.i(
            "LiveInfoChangeEventHandler",
            "addLiveInfoChangeListenerToHead called with: listener = [" + listener + ']'
                    + "needInit = [" + needInit + ']'
        )
        addLiveInfoChangeListener(listener, needInit, true)
    }


    override fun removeLiveInfoChangeListener(listener: LiveInfoChangeListener?) {
        ALog.i(
            "LiveInfoChangeEventHandler",
            "removeLiveInfoChangeListener called with: listener = [" + listener + ']'
        )
        if (listener != null) {
            mListeners.remove(listener)
        }
    }

    override fun getListeners(): MutableList<LiveInfoChangeListener> {
        return mListeners
    }

    private fun addLiveInfoChangeListener(
        listener: LiveInfoChangeListener?,
        needInit: Boolean,
        addToHead: Boolean
    ) {
        ALog.i(
            "LiveInfoChangeEventHandler",
            "addLiveInfoChangeListener called with: listener = [$listener], needInit = [$needInit], addToHead:$addToHead"
        )
        if (null == listener) {
            return
        }
        // A listener already present keeps its position even when addToHead is requested.
        if (!mListeners.contains(listener)) {
            if (addToHead) {
                mListeners.add(0, listener)
            } else {
                mListeners.add(listener)
            }
        }
        // The replay runs even for a listener that was already registered, so that listener can
        // receive onAddLiveInfos again.
        if (needInit) {
            val liveInfoList = viewerComponentApi.getLiveInfoListHolder().getLiveInfoList()
            if (!FP.empty(liveInfoList)) {
                listener.onAddLiveInfos(liveInfoList)
            }
        }
    }
}
