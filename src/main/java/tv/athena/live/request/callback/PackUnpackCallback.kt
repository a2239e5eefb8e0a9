/*
 * Callback that writes the outgoing Pack itself and reads the reply from an Unpack; failures
 * arrive as a FailureBody, and the channel defaults to null.
 */
package tv.athena.live.request.callback

import tv.athena.live.streambase.model.Channel
import tv.athena.live.streambase.services.core.Pack
import tv.athena.live.streambase.services.core.Unpack

interface PackUnpackCallback {
    fun getChannel(): Channel? {
        return null
    }

    fun pack(pack: Pack)
    fun unpack(unpack: Unpack)
    fun onMessageFail(failureBody: FailureBody)
}
