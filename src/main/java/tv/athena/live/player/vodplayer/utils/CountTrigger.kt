/*
 * isTrigger returns true on the first call, then on every threshold-th call: threshold 3 fires on
 * calls 1, 4, 7.
 */
package tv.athena.live.player.vodplayer.utils

class CountTrigger(private val threshold: Int) {
    private var pos = threshold

    fun isTrigger(): Boolean {
        pos++

        return if (pos >= threshold) {
            pos = 0
            true
        } else {
            false
        }
    }
}
