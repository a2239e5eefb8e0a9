/*
 * Exposes a mutable HashSet of Int values, so duplicates collapse and order isn't kept.
 */
package tv.athena.live.streambase.cut

import java.util.HashSet

class CutManager {

    val cutSet = HashSet<Int>()
}
