/*
 * unPack is final and always calls clear() before clean2UnPack, so reused instances decode fresh.
 */
package tv.athena.live.oldyyp

import tv.athena.live.streambase.services.core.Unpack

abstract class RepeatableUnicast : YYPUnicast {

    final override fun unPack(unpack: Unpack) {
        clear()
        clean2UnPack(unpack)
    }

    abstract fun clear()
    abstract fun clean2UnPack(unpack: Unpack)
}
