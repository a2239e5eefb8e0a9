// Stand-in for the athena service SDK's ServiceUnicastEvent: a server unicast to this client, posted through Sly.
package tv.athena.service.api.event

import tv.athena.core.sly.SlyMessage

class ServiceUnicastEvent(val serverName: String, val funcName: String, val message: ByteArray) : SlyMessage {

    override fun toString(): String {
        return "ServiceUnicastEvent(serverName='$serverName', funcName='$funcName', size=${message.size})"
    }
}
