/*
 * Base class for protobuf request callbacks that also take part in request parameter decoration;
 * both overrides only forward to the inherited defaults, so subclasses may override either one on
 * its own.
 */
package tv.athena.live.request.callback

import com.google.protobuf.nano.MessageNano
import tv.athena.live.streambase.model.Channel

abstract class AbsPbCallback<T : MessageNano> : PbCallback<T>, ReqParamDecorator {

    override fun getChannel(): Channel? {
        return super.getChannel()
    }

    override fun onBeforeReqParams(): HashMap<Int, Any?>? {
        return super.onBeforeReqParams()
    }
}
