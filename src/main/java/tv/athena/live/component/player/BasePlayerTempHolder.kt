/*
 * Process-wide registry that maps player ids to players. put replaces any player already stored
 * under the same id, and get returns null for an unknown id.
 */
package tv.athena.live.component.player

import java.util.concurrent.ConcurrentHashMap

import tv.athena.live.api.player.IBasicPlayerApi

/**
 * basePlayer持有
 */
object BasePlayerTempHolder {
  private val map: ConcurrentHashMap<String, IBasicPlayerApi> = ConcurrentHashMap(1)

  fun put(playerId: String, player: IBasicPlayerApi) {
    map[playerId] = player
  }

  fun remove(playerId: String) {
    map.remove(playerId)
  }

  operator fun get(playerId: String): IBasicPlayerApi? {
    return map[playerId]
  }

  fun clear() {
    map.clear()
  }
}
