/*
 * Holds one decoded link-mic invite or reply message. Fields are read in fixed wire order by
 * clean2UnPack, which the inherited unPack runs only after clear(), so a reused instance starts
 * each decode from nulls and an empty map. Every numeric field is a nullable Uint32 that stays
 * null until decoded. appdata and extendInfo are read last. toString renders all fields for
 * logging.
 */
package tv.athena.live.oldyyp

import tv.athena.live.streambase.services.core.Uint32
import tv.athena.live.streambase.services.core.UnmarshalContainer
import tv.athena.live.streambase.services.core.Unpack

class InnerChannelLinkMicInviteUnicast : RepeatableUnicast() {
    var result: Uint32? = null //0:成功（邀请），1：成功（回复,发给被邀请人或被回复人的结果），2：失败，4：邀请者取消时，被邀请人回应cancel返回
    var uid: Uint32? = null
    var type: Uint32? = null //0:请求，1:response，
    var respond: Uint32? = null //0:接受，1：拒绝，2：取消 （只有type=1时有效）
    var inviter: Uint32? = null //请求者YYID
    var invitee: Uint32? = null //被邀请者YYID

    var tcid: Uint32? = null //被邀请主播的顶级ID
    var scid: Uint32? = null //被邀请主播的二级ID

    /**
     * A val that is filled in place and emptied by clear() rather than replaced, so any reference
     * taken to it stays the same map object across decodes.
     */
    val extendInfo = HashMap<String, String>()

    var inviterTerminal: Uint32? = null //邀请者终端
    var inviteeTerminal: Uint32? = null //被邀请者终端
    var inviterAppid: Uint32? = null //邀请者Appid
    var inviteeAppid: Uint32? = null //被邀请者Appid
    var noticeByServer: Uint32? = null //接收者主动断开连接时，服务器通知断开
    var appdata = ""                //邀请方传过来app自己数据透传

    companion object {
        const val max = 9000
        const val min = 63
    }

    /**
     * Each pop consumes the next value from the stream, so this order must match the sender's
     * layout exactly: swapping or dropping one line shifts every later field.
     */
    override fun clean2UnPack(unpack: Unpack) {
        result = unpack.popUint32()
        uid = unpack.popUint32()
        type = unpack.popUint32()
        respond = unpack.popUint32()
        inviter = unpack.popUint32()
        invitee = unpack.popUint32()
        tcid = unpack.popUint32()
        scid = unpack.popUint32()
        inviterTerminal = unpack.popUint32()
        inviteeTerminal = unpack.popUint32()
        inviterAppid = unpack.popUint32()
        inviteeAppid = unpack.popUint32()
        noticeByServer = unpack.popUint32()
        appdata = unpack.popString()
        // The map is read after appdata even though it is declared earlier in the class. The
        // clear() call that unPack makes first empties it, so entries from a previous decode do
        // not mix with new ones.
        UnmarshalContainer.unmarshalMapStringString(unpack, extendInfo)
    }

    override fun clear() {
        result = null
        uid = null
        type = null
        respond = null
        inviter = null
        invitee = null
        tcid = null
        scid = null
        inviterTerminal = null
        inviteeTerminal = null
        inviterAppid = null
        inviteeAppid = null
        noticeByServer = null
        // appdata is non-null, so it resets to an empty string rather than null, and toString then
        // prints appdata=''.
        appdata = ""
        extendInfo.clear()
    }

    override fun toString(): String {
        return "InnerChannelLinkMicInviteUnicast(result=$result, " +
                "uid=$uid, " +
                "type=$type, " +
                "respond=$respond, " +
                "inviter=$inviter, " +
                "invitee=$invitee, " +
                "tcid=$tcid, " +
                "scid=$scid, " +
                "inviterTerminal=$inviterTerminal, " +
                "inviteeTerminal=$inviteeTerminal, " +
                "inviterAppid=$inviterAppid, " +
                "inviteeAppid=$inviteeAppid, " +
                "noticeByServer=$noticeByServer, " +
                "appdata='$appdata', " +
                "extendInfo=$extendInfo)"
    }
}
