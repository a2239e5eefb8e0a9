package tv.athena.live.oldyyp

import tv.athena.live.streambase.services.core.Unpack

/**
 * 旧 yyp 协议的单播: 从 Unpack 中按协议顺序解出字段
 */
interface YYPUnicast {
    fun unPack(unpack: Unpack)
}
