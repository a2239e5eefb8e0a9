/*
 * Routes anchor-side logging through YLKLog under the one fixed tag HEADER, folding each caller's
 * tag into the message text; each companion method forwards to the YLKLog call of the same level.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streambase.log.YLKLog

/**
 * 专门用于主播日志打印的类，避免出现语义相同的日志可读性没那么高
 */
const val HEADER = "AnchorLog"
internal const val anchorServiceRequest = "ansr=="
internal const val anchorPublisherStep = "anps=="
internal const val anchorPublisherEvent = "anpe=="
internal const val anchorCameraStep = "acs=="
internal const val anchorStreamHeartBeat = "anshb=="

class AnchorLogWrapper {
    companion object {
        @JvmStatic
        fun i(tag: String, message: String) {
            // Every method logs under the single HEADER tag and moves the caller's tag into the
            // message, e.g. tag "AnchorKit" with "init" gives "[AnchorKit]:init".
            YLKLog.i(HEADER, "[$tag]:$message")
        }

        @JvmStatic
        fun i(tag: String?, msg: String?, vararg args: Any?) {
            // Unlike the other methods, this one puts spaces around the colon and passes args on
            // unchanged; a null tag or msg shows as the text "null".
            YLKLog.i(HEADER, "[$tag] : $msg", *args)
        }


        @JvmStatic
        fun w(tag: String, message: String) {
            YLKLog.w(HEADER, "[$tag]:$message")
        }

        @JvmStatic
        fun e(tag: String, message: String) {
            YLKLog.e(HEADER, "[$tag]:$message")
        }

        @JvmStatic
        fun v(tag: String, message: String, error: Throwable?) {
            // The Throwable, which may be null, goes to YLKLog.v as its own argument rather than
            // into the message text.
            YLKLog.v(HEADER, "[$tag]:$message", error)
        }

        @JvmStatic
        fun d(tag: String, message: String) {
            YLKLog.d(HEADER, "[$tag]:$message")
        }
    }

}
