package tv.athena.live.signalimpl.utils

import com.yyproto.base.IWatcher
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.signalapi.utils.AthLogUtil
import tv.athena.live.signalapi.watcher.IAthWatcher

/**
 * Keeps one IWatcher of the proto SDK per IAthWatcher, so that revoke hands the SDK the very
 * object that watch registered. The IWatcher wraps each event with ProtoEventConverter and drops
 * the events it returns as null. One IAthWatcher may watch several modules: it is forgotten when
 * each watch has had its revoke.
 */
object WatcherMapper {
    private const val TAG = "sgl_WatcherMapper"

    private class Entry(val watcher: IWatcher) {
        var count = 0
    }

    // IAthWatcher --> IWatcher
    private val watcherMap = ConcurrentHashMap<IAthWatcher, Entry>()

    /**
     * Returns the IWatcher to register for ath; [watcher] is used instead of a new adapter when
     * given. A watcher already mapped gets its existing IWatcher back.
     */
    fun watch(ath: IAthWatcher?, watcher: IWatcher?): IWatcher? {
        if (ath == null) {
            AthLogUtil.info(TAG, "watch null key")
            return null
        }
        synchronized(watcherMap) {
            val entry = watcherMap.getOrPut(ath) {
                Entry(watcher ?: IWatcher { evt ->
                    val wrapped = ProtoEventConverter.wrap(evt)
                    if (wrapped != null) {
                        ath.onEvent(wrapped)
                    }
                })
            }
            entry.count++
            return entry.watcher
        }
    }

    /**
     * Returns the IWatcher that watch registered for ath, or null when unknown.
     */
    fun revoke(ath: IAthWatcher?): IWatcher? {
        if (ath == null) {
            AthLogUtil.info(TAG, "revoke null key")
            return null
        }
        synchronized(watcherMap) {
            val entry = watcherMap[ath] ?: return null
            if (--entry.count <= 0) {
                watcherMap.remove(ath)
            }
            return entry.watcher
        }
    }
}
