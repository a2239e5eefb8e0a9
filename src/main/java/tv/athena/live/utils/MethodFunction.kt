/*
 * Wraps a protobuf request, and its response where there is one, with its stage: sent, answered or
 * timed out.
 */
package tv.athena.live.utils

import com.google.protobuf.nano.MessageNano

sealed class MethodFunction<T : MessageNano> {

    data class SendRequest<T : MessageNano>(val value: T?) : MethodFunction<T>()

    data class ProcessResponse<T : MessageNano>(val value: T?, val resp: T?) : MethodFunction<T>()

    data class ProcessTimeOut<T : MessageNano>(val value: T?) : MethodFunction<T>()
}
