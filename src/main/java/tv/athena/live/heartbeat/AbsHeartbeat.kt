/*
 * Runs a subclass's sendHeartbeat on a fixed period. It wraps the send in a PeriodicJob that it
 * registers with a lazily built PeriodicTrigger. startHeartbeat and stopHeartbeat share the one
 * heartbeatJob field, which is non-null only while a job is registered.
 */
package tv.athena.live.heartbeat

import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.streambase.trigger.PeriodicJob
import tv.athena.live.streambase.trigger.PeriodicTrigger
import tv.athena.live.streambase.trigger.TimerPulse

abstract class AbsHeartbeat : IHeartbeat {

    abstract val TAG: String

    abstract val heartbeatRange: Long

    /**
     * Lazy, so TAG, an abstract property, is read only after the subclass has finished
     * initialising it.
     */
    private val trigger: PeriodicTrigger by lazy { PeriodicTrigger(TimerPulse(TAG)) }
    private var heartbeatJob: PeriodicJob? = null

    override fun startHeartbeat() {
        // Removes any job that is already registered, so calling startHeartbeat again leaves one
        // job on the trigger rather than two.
        if (heartbeatJob != null) {
            trigger.removeJob(this.heartbeatJob!!)
            heartbeatJob = null
        }
        if (heartbeatJob == null) {
            heartbeatJob = PeriodicJob(heartbeatRange, true, object : PeriodicJob.Condition {
                override fun shouldTrigger(): Boolean {
                    return true
                }
            }, object : PeriodicJob.Action {
                override fun onTrigger(job: PeriodicJob, completion: PeriodicJob.Completion) {
                    sendHeartbeat()
                    completion.onComplete(job, true)
                }
            })
            LiveLog.i(TAG, "performHeartbeats addJob trigger:" + heartbeatJob!!)
            trigger.addJob(heartbeatJob!!)
            trigger.start()
        }
    }

    override fun stopHeartbeat() {
        LiveLog.i(TAG, "stopHeartBeat remove:$heartbeatJob")
        if (heartbeatJob != null) {
            trigger.stop()
            trigger.removeJob(heartbeatJob!!)
            heartbeatJob = null
        }
    }

    protected abstract fun sendHeartbeat()
}
