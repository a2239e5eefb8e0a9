/*
 * A periodic job condition that always lets the heartbeat fire.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streambase.trigger.PeriodicJob

/**
 * 心跳Condition条件
 */
internal class HeartbeatCondition : PeriodicJob.Condition {
    override fun shouldTrigger(): Boolean? {
        return true
    }
}
