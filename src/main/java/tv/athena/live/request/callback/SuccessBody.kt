/*
 * Wraps a response message, which may be null; rsp is mutable.
 */
package tv.athena.live.request.callback

import com.google.protobuf.nano.MessageNano

data class SuccessBody<T : MessageNano>(
        var rsp: T? = null
)
