// Stand-in for the athena service SDK's IMessageCallback: get() hands the transport the response object that the
// answer's body is read into; the answer comes back through onMessageSuccess or onMessageFail.
package tv.athena.service.api

import com.google.protobuf.nano.MessageNano

interface IMessageCallback<T : MessageNano> {

    fun get(): T

    fun onMessageSuccess(response: MessageResponse<T>)

    fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?)
}
