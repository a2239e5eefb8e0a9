/*
 * Periodic-job condition that always answers true and never null.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streambase.trigger.PeriodicJob

class PerformHeartbeatsCondition : PeriodicJob.Condition{
    override fun shouldTrigger(): Boolean? {
        return true
    }
}
