/*
 * Holds a single shared IBridge, null until some caller assigns it.
 */
package tv.athena.live.player.vodplayer.utils

import tv.athena.live.player.IBridge

object BridgeRepo {
    var bridge: IBridge? = null
}
