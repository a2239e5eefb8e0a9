/*
 * Holds Broadcast objects in a shared concurrent map under string keys. saveBroadcast builds the
 * key from the broadcast's service type, service number, job number and hash code, and returns it
 * to the caller for later lookup.
 */
package tv.athena.live.request.internal

import tv.athena.live.streambase.services.base.Broadcast
import java.util.concurrent.ConcurrentHashMap

import tv.athena.live.streambase.services.Service

/**
 * <p> Broadcast Stock
 * <p> Broadcast（广播）仓库
 */
object BroadcastStorage {

    private val mBroadcastMap = ConcurrentHashMap<String, Broadcast>()

    fun findBroadcast(key: String): Broadcast? {
        // Removes the entry while returning it, so a second lookup with the same key gets null.
        return mBroadcastMap.remove(key)
    }

    fun getBroadcastMap(): Map<String, Broadcast> {
        return mBroadcastMap
    }

    fun saveBroadcast(broadcast: Broadcast): String {
        val broadcastKey = genKey(broadcast)
        mBroadcastMap[broadcastKey] = broadcast
        return broadcastKey
    }

    private fun genKey(broadcast: Broadcast): String {
        val serviceType = broadcast.serviceType()
        val jobNumber = broadcast.jobNumber()
        val serviceNumber = broadcast.serviceNumber()
        val request = broadcast.hashCode()

        return "$serviceType:$serviceNumber:$jobNumber:$request"
    }

}
