/*
 * Creates a heartbeat provider and a network provider when the engine starts, and destroys them on
 * stop, so both getters return null before the first start and after each stop.
 */
package tv.athena.live.room

import tv.athena.live.room.api.IHeartbeatProvider
import tv.athena.live.room.api.INetworkProvider
import tv.athena.live.room.provider.HeartbeatProvider
import tv.athena.live.room.provider.NetworkProvider

class AthEngineImpl : AthEngine() {

    private var networkProvider: NetworkProvider? = null

    private var heartbeatProvider: HeartbeatProvider? = null

    override fun onStart() {
        heartbeatProvider = HeartbeatProvider()
        heartbeatProvider?.onCreate()

        networkProvider = NetworkProvider()
        networkProvider?.onCreate()
    }

    /**
     * Each reference is nulled after onDestroy so the getters never hand out a destroyed provider.
     */
    override fun onStop() {
        heartbeatProvider?.onDestroy()
        heartbeatProvider = null

        networkProvider?.onDestroy()
        networkProvider = null
    }

    override fun getHeartBeatProvider(): IHeartbeatProvider? {
        return heartbeatProvider
    }

    override fun getNetworkProvider(): INetworkProvider? {
        return networkProvider
    }

}
