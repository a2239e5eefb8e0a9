// Stand-in for the live platform's servers behind the athena service channel (not part of the SDK): a plain in-process
// server. A request is answered by the function deployed under its server and function name (deploy: as an
// operator deploys one, with its data), else with an empty body, so the caller's response type keeps its fields at
// their defaults; it keeps the groups subscribed; pushBroadcast / pushUnicast bring a server broadcast or unicast into the
// SDK, where it reaches the subscribers as ServiceBroadcastEvent / ServiceUnicastEvent through Sly.
package tv.athena.service.api

import android.util.Log
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.function.UnaryOperator
import tv.athena.core.sly.Sly
import tv.athena.service.api.event.ServiceBroadcastEvent
import tv.athena.service.api.event.ServiceUnicastEvent

object LocalServiceServer {

    private const val TAG = "LocalServiceServer"

    private val groups: MutableSet<GroupType> = Collections.synchronizedSet(LinkedHashSet())
    private val strGroups: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    private val functions: MutableMap<String, UnaryOperator<ByteArray>> = ConcurrentHashMap()

    /** Deploys [function] as function [funcName] of server [serverName]: it turns each request body into the answer's. */
    @JvmStatic
    fun deploy(serverName: String, funcName: String, function: UnaryOperator<ByteArray>) {
        functions["$serverName/$funcName"] = function
    }

    /** Brings a broadcast of server [serverName], function [funcName] into the SDK. */
    @JvmStatic
    fun pushBroadcast(serverName: String, funcName: String, message: ByteArray) {
        Log.i(TAG, "broadcast $serverName/$funcName (${message.size} bytes)")
        Sly.postMessage(ServiceBroadcastEvent(serverName, funcName, message))
    }

    /** Brings a unicast of server [serverName], function [funcName] into the SDK. */
    @JvmStatic
    fun pushUnicast(serverName: String, funcName: String, message: ByteArray) {
        Log.i(TAG, "unicast $serverName/$funcName (${message.size} bytes)")
        Sly.postMessage(ServiceUnicastEvent(serverName, funcName, message))
    }

    internal fun answer(serverName: String, funcName: String, request: ByteArray, headers: Map<String, String>?): ByteArray {
        Log.i(TAG, "request $serverName/$funcName (${request.size} bytes, headers=${headers?.keys})")
        return functions["$serverName/$funcName"]?.apply(request) ?: ByteArray(0)
    }

    internal fun subscribe(list: List<GroupType>) {
        groups.addAll(list)
    }

    internal fun unsubscribe(list: List<GroupType>) {
        groups.removeAll(list.toSet())
    }

    internal fun subscribeStr(set: Set<String>) {
        strGroups.addAll(set)
    }

    internal fun unsubscribeStr(set: Set<String>) {
        strGroups.removeAll(set)
    }
}
