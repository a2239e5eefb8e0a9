/*
 * Base class for broadcast callbacks carrying nano protobuf messages; it adds an optional service
 * type hook, which returns null unless a subclass overrides it, and keeps the inherited unpack
 * behaviour.
 */
package tv.athena.live.request.callback

import com.google.protobuf.nano.MessageNano
import tv.athena.live.streambase.services.core.Unpack

abstract class AbsBroadcastCallback<T : MessageNano> : BroadcastCallback<T> {

    /**
     * 业务方服务类型
     */
    open fun onServiceTypeIntercept(): Int? = null

    override fun onBroadcastUnpack(unpack: Unpack): Boolean {
        return super.onBroadcastUnpack(unpack)
    }
}
