/*
 * Builds the engine once, at construction, through the subclass's createEngine factory.
 */
package tv.athena.live.room

import tv.athena.live.api.IAthLiveRoom
import tv.athena.live.room.api.IEngine

abstract class BaseLiveRoom : IAthLiveRoom {

    val engine: IEngine = createEngine()

    protected abstract fun createEngine(): AthEngine

}
