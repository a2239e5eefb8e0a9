/*
 * Decodes a little-endian byte array into SubChannelRoler entries, one per sub-channel.
 */
package tv.athena.live.signalapi.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

import tv.athena.live.signalapi.entity.AthSessEvent

object ParseUtil {
    fun parseRolers(buf: ByteArray?): List<AthSessEvent.SubChannelRoler> {
        val rolerList: MutableList<AthSessEvent.SubChannelRoler> = ArrayList()
        if (buf == null || buf.size < 4) {
            return rolerList
        }
        // 小端格式：先是个数，再是每个子频道的 subSid(int) + roler(short)
        val byteBuffer = ByteBuffer.wrap(buf)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Entry count prefix: two entries need 4 + 2 × 6 = 16 bytes; a zero or negative count
        // gives an empty list, and too few bytes make the reads throw BufferUnderflowException.
        val len = byteBuffer.int
        for (i in 0 until len) {
            val subChannelRoler = AthSessEvent.SubChannelRoler()
            val unsignedInt = byteBuffer.int
            subChannelRoler.mSubSid = AthIntegerUtil.getUnsignedInt(unsignedInt)
            // The signed short is widened to Int, keeping its sign.
            subChannelRoler.mRoler = byteBuffer.short.toInt()
            rolerList.add(subChannelRoler)
        }
        return rolerList
    }
}
