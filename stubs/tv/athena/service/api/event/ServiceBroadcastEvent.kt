// Stand-in for the athena service SDK's ServiceBroadcastEvent: a server broadcast, posted through Sly.
package tv.athena.service.api.event

import tv.athena.core.sly.SlyMessage

class ServiceBroadcastEvent(val serverName: String, val funcName: String, val message: ByteArray) : SlyMessage {

    override fun toString(): String {
        return "ServiceBroadcastEvent(serverName='$serverName', funcName='$funcName', size=${message.size})"
    }
}
