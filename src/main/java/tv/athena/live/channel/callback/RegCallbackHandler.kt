/*
 * Adapts broadcast events to a typed receiver: each AthProtoEvent is cast to T and given to
 * onResult, whose default forwards it to the optional ChannelReceiver; any exception thrown there
 * is logged, not rethrown.
 */
package tv.athena.live.channel.callback

import android.util.Log

import tv.athena.easysignal.BroadcastCallback
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.signalapi.entity.AthProtoEvent

open class RegCallbackHandler<T : Any>(
    private val callback: ChannelReceiver<T>? = null
) : BroadcastCallback<AthProtoEvent> {

    final override fun onBroadcast(event: AthProtoEvent?) {
        try {
            onResult(event as T)
        } catch (e: Exception) {
            LogUtil.e("RegisterCallback", "Broadcast case error: " + Log.getStackTraceString(e))
        }
    }

    open fun onResult(event: T) {
        callback?.onReceive(event)
    }
}
