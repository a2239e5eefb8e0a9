/*
 * Decodes a link-mic status update: a state code, the previous session id, two uids, two top/sub
 * channel id pairs and an extension map. As with the other RepeatableUnicast types, unPack clears
 * all fields and then clean2UnPack reads them in wire order. The second channel pair is always
 * read, but per its comment it carries meaning only when state is 5, so callers should check state
 * before using it.
 */
package tv.athena.live.oldyyp

import tv.athena.live.streambase.services.core.Uint32
import tv.athena.live.streambase.services.core.UnmarshalContainer
import tv.athena.live.streambase.services.core.Unpack

class TransChannelLinkMicUpdateUnicast : RepeatableUnicast() {
    var state: Uint32? = null //1：联系中；2：匹配池找不到合适嘉宾;          5:资源释放成功
    /**
     * Nullable here, unlike the non-null sessionId of the invite message, so clear() resets it to
     * null and toString prints it without quotes.
     */
    var sessionId: String? = null //上一次邀请的回话id
    var uid1: Uint32? = null
    var uid2: Uint32? = null
    var topSid: Uint32? = null
    var subSid: Uint32? = null
    //仅 状态为5时才有效
    var topSid2: Uint32? = null
    var subSid2: Uint32? = null
    val extendInfo = HashMap<String, String>()

    companion object {
        const val max = 1088
        const val min = 18
    }

    override fun clean2UnPack(unpack: Unpack) {
        state = unpack.popUint32()
        sessionId = unpack.popString()
        uid1 = unpack.popUint32()
        uid2 = unpack.popUint32()
        topSid = unpack.popUint32()
        subSid = unpack.popUint32()
        // Popped whatever the state is, because skipping these two reads would shift the map that
        // follows.
        topSid2 = unpack.popUint32()
        subSid2 = unpack.popUint32()
        UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo)
    }

    override fun clear() {
        state = null
        sessionId = null
        uid1 = null
        uid2 = null
        topSid = null
        subSid = null
        topSid2 = null
        subSid2 = null
        extendInfo.clear()
    }

    override fun toString(): String {
        return "TransChannelLinkMicUpdateUnicast(state=$state, " +
                "sessionId=$sessionId, " +
                "uid1=$uid1, " +
                "uid2=$uid2, " +
                "topSid=$topSid, " +
                "subSid=$subSid, " +
                "topSid2=$topSid2, " +
                "subSid2=$subSid2, " +
                "extendInfo=$extendInfo)"
    }
}
