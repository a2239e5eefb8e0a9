/*
 * Forwards log lines to one optional shared callback and drops them while no callback is set.
 */
package tv.athena.live.thunderimpl

import tv.athena.live.thunderapi.callback.IAthThunderLogCallback

object ThunderLogWrapper {
    private const val HEADER = "ThunderLogWrapper"

    private var mCallback: IAthThunderLogCallback? = null

    fun setLogCallback(callback: IAthThunderLogCallback?) {
        mCallback = callback
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        // The message becomes "[tag] : message" under HEADER, at fixed level 10.
        mCallback?.onThunderLogWithLevel(
            10,
            HEADER,
            "[$tag] : $message"
        )
    }
}
