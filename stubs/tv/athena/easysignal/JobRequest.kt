// Stand-in for the athena easysignal SDK's JobRequest: one signal request and its strategy, for SignalLauncher.
package tv.athena.easysignal

import tv.athena.live.signalapi.entity.AthProtoReq

class JobRequest(
    val req: AthProtoReq,
    strategy: JobStrategy? = null
) {

    val strategy: JobStrategy = strategy ?: JobStrategy()

    /** Sent at once on the caller's thread instead of being queued on the launcher's thread. */
    var isImmediatelyExc: Boolean = false

    override fun toString(): String =
        "JobRequest(req=${req.javaClass.simpleName}, strategy=$strategy, isImmediatelyExc=$isImmediatelyExc)"
}
