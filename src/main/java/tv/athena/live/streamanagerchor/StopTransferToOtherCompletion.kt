/*
 * Singleton stop-stream completion whose callback ignores the Boolean result it receives.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.service.OpStopStreamV2

object StopTransferToOtherCompletion : OpStopStreamV2.Completion {
    override fun didStopStream(it: Boolean) {
    }

}
