/*
 * Provides a periodic-job condition that always returns true, so every scheduled check triggers.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.streambase.trigger.PeriodicJob

internal object HeartBeatCondition : PeriodicJob.Condition {

    override fun shouldTrigger(): Boolean {
        return shouldTriggerNow()
    }

}

internal fun shouldTriggerNow () = true
