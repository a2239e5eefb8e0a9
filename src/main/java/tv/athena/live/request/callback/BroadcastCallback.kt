/*
 * Receives decoded pb broadcasts; onBroadcastUnpack gives the callback the raw Unpack and returns
 * false by default.
 */
package tv.athena.live.request.callback

import com.google.protobuf.nano.MessageNano

import tv.athena.live.streambase.services.core.Unpack

/**
 *
 * @Description: pb广播
 *
 */
interface BroadcastCallback<T : MessageNano> {
    fun onBroadcast(successBody: SuccessBody<T>)
    fun onBroadcastUnpack(unpack: Unpack): Boolean {
        return false
    }
}
