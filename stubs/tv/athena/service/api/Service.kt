// Stand-in for the athena service SDK's Service: the service channel to the live platform's servers. Requests and
// (un)subscriptions go to the in-process LocalServiceServer and are answered on the main looper, as the channel's
// answers are.
package tv.athena.service.api

import android.os.Handler
import android.os.Looper
import com.google.protobuf.nano.MessageNano
import java.util.concurrent.atomic.AtomicLong

/**
 * send checks the route, passes the serialized request to LocalServiceServer, turns any
 * RuntimeException from it into a server-error failure, and merges the answer bytes into the body
 * from callback.get() before reporting success. Every subscribe or unsubscribe call reports
 * success with a new context string. appId and defaultRouteArgs change only through configure.
 */
object Service {

    /** resultCode of an answer or subscription that succeeded. */
    const val RESULT_SUCCESS = 0

    /** resultCode of a request the channel cannot route: no server, function or body. */
    const val RESULT_PARAM_ERROR = 1

    /** resultCode of a request whose server function failed. */
    const val RESULT_SERVER_ERROR = 2

    private val mainHandler = Handler(Looper.getMainLooper())
    private val contextSeq = AtomicLong()

    @Volatile
    var appId: Long = 0L
        private set

    @Volatile
    var defaultRouteArgs: String? = null
        private set

    internal fun configure(appId: Long, routeArgs: String?) {
        this.appId = appId
        this.defaultRouteArgs = routeArgs
    }

    @JvmStatic
    fun <T : MessageNano> send(
        content: String?,
        serverName: String?,
        funcName: String?,
        req: MessageNano?,
        headers: Map<String, String>?,
        callback: IMessageCallback<T>?
    ) {
        mainHandler.post {
            if (serverName.isNullOrEmpty() || funcName.isNullOrEmpty() || req == null) {
                callback?.onMessageFail(
                    ServiceFailResult(RESULT_PARAM_ERROR, "no route for $serverName/$funcName"),
                    IllegalArgumentException("serverName, funcName and req are required")
                )
                return@post
            }
            val answer = try {
                LocalServiceServer.answer(serverName, funcName, MessageNano.toByteArray(req), headers)
            } catch (e: RuntimeException) {
                callback?.onMessageFail(ServiceFailResult(RESULT_SERVER_ERROR, "$serverName/$funcName failed"), e)
                return@post
            }
            if (callback == null) {
                return@post
            }
            @Suppress("UNCHECKED_CAST")
            val body = callback.get() as T?
            if (body != null) {
                MessageNano.mergeFrom(body, answer)
            }
            @Suppress("UNCHECKED_CAST")
            callback.onMessageSuccess(MessageResponse(RESULT_SUCCESS, "", body as T))
        }
    }

    @JvmStatic
    fun subscribeBroadcast(groups: List<GroupType>, callback: ISubscribeGroupTypeCallback?) {
        mainHandler.post {
            LocalServiceServer.subscribe(groups)
            callback?.onSuccess(nextContext(), RESULT_SUCCESS)
        }
    }

    @JvmStatic
    fun unsubscribeBroadcast(groups: List<GroupType>, callback: ISubscribeGroupTypeCallback?) {
        mainHandler.post {
            LocalServiceServer.unsubscribe(groups)
            callback?.onSuccess(nextContext(), RESULT_SUCCESS)
        }
    }

    @JvmStatic
    fun subscribeStrBroadcast(groups: Set<String>, callback: ISubscribeGroupTypeCallback?) {
        mainHandler.post {
            LocalServiceServer.subscribeStr(groups)
            callback?.onSuccess(nextContext(), RESULT_SUCCESS)
        }
    }

    @JvmStatic
    fun unSubscribeStrBroadcast(groups: Set<String>, callback: ISubscribeGroupTypeCallback?) {
        mainHandler.post {
            LocalServiceServer.unsubscribeStr(groups)
            callback?.onSuccess(nextContext(), RESULT_SUCCESS)
        }
    }

    private fun nextContext(): String = "svc-" + contextSeq.incrementAndGet()
}
