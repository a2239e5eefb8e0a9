/*
 * Decodes a link-mic invite message carrying an operation code, a session id, the peer's uid, top
 * and sub channel ids, a terminal type and an extension map. Decoding goes through the inherited
 * unPack, which clears every field before clean2UnPack reads the new values. toString prints all
 * of them for logs.
 */
package tv.athena.live.oldyyp

import tv.athena.live.streambase.services.core.Uint32
import tv.athena.live.streambase.services.core.UnmarshalContainer
import tv.athena.live.streambase.services.core.Unpack

class TransChannelLinkMicInviteUnicast : RepeatableUnicast() {

    var operation: Uint32? = null //请求、回应、取消、更新等
    /**
     * Non-null, so clear() resets it to an empty string and toString wraps it in quotes.
     */
    var sessionId: String = ""
    var targetUid: Uint32? = null   //联麦对端Uid
    var targetTopCid: Uint32? = null
    var targetSubCid: Uint32? = null
    var terminalType: Uint32? = null
    val extendInfo = HashMap<String, String>()

    companion object {
        const val max = 1088
        const val min = 3
    }

    /**
     * Wire order is operation, sessionId, four Uint32 values and then the map; a missing or
     * reordered pop misaligns every field after it.
     */
    override fun clean2UnPack(unpack: Unpack) {
        operation = unpack.popUint32()
        sessionId = unpack.popString()
        targetUid = unpack.popUint32()
        targetTopCid = unpack.popUint32()
        targetSubCid = unpack.popUint32()
        terminalType = unpack.popUint32()
        UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo)
    }

    override fun clear() {
        operation = null
        sessionId = ""
        targetUid = null
        targetTopCid = null
        targetSubCid = null
        terminalType = null
        extendInfo.clear()
    }

    override fun toString(): String {
        return "TransChannelLinkMicInviteUnicast(operation=$operation, " +
                "sessionId='$sessionId', " +
                "targetUid=$targetUid, " +
                "targetTopCid=$targetTopCid, " +
                "targetSubCid=$targetSubCid, " +
                "terminalType=$terminalType, " +
                "extendInfo=$extendInfo)"
    }
}
