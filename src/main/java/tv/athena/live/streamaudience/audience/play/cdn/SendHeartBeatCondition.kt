/*
 * Periodic job condition that always allows the job to fire on each period.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streambase.trigger.PeriodicJob

internal object SendHeartBeatCondition : PeriodicJob.Condition {
    override fun shouldTrigger(): Boolean = true
}
