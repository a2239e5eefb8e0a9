/*
 * Singleton stop-stream completion with an empty callback, so the Boolean result is dropped.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.service.OpStopStreamV2

object StopTransferWithFilterTypeCompletion : OpStopStreamV2.Completion {
    override fun didStopStream(it: Boolean) {
    }

}
