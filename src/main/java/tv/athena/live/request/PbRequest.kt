/*
 * Builds a dynamic proxy for a request API interface, routing each call on it to a new
 * PbRequestInvocationHandler.
 */
package tv.athena.live.request

import java.lang.reflect.Proxy

import tv.athena.live.request.internal.PbRequestInvocationHandler

class PbRequest private constructor() {

    companion object {
        @SuppressWarnings("unchecked")
        fun <T : IRequestApi> create(apiInterface: Class<T>): T {
            // The unchecked cast holds because the proxy implements apiInterface.
            return Proxy.newProxyInstance(
                    apiInterface.classLoader,
                    arrayOf(apiInterface),
                    PbRequestInvocationHandler()
            ) as T
        }
    }
}
