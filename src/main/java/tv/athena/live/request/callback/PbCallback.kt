/*
 * Typed callback for a protobuf request: success delivers the message in a SuccessBody, failure a
 * FailureBody.
 */
package tv.athena.live.request.callback

import com.google.protobuf.nano.MessageNano

import tv.athena.live.streambase.model.Channel

interface PbCallback<T : MessageNano> {
    /**
     * Implementations override this to supply a channel.
     */
    fun getChannel(): Channel? {
        return null
    }

    fun onMessageSuccess(response: SuccessBody<T>)

    fun onMessageFail(failureBody: FailureBody)
}
