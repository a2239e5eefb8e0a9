/*
 * Chooses a heartbeat implementation by the runtime type of the live parameter, then builds it
 * with the shared start-live data and that parameter.
 */
package tv.athena.live.factory

import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.api.entity.LinkMicParam
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.heartbeat.AbsHeartbeat
import tv.athena.live.heartbeat.LinkMicHeartbeat
import tv.athena.live.heartbeat.LunMicHeartbeat
import tv.athena.live.heartbeat.StartLiveHeartbeat
import tv.athena.live.internal.StartLiveBaseData

/**
 * The private constructor means the class is used only through the companion's create function.
 */
class HeartbeatFactory private constructor() {

    companion object {
        fun create(
            startLiveBaseData: StartLiveBaseData,
            liveParam: AbsLiveParam
        ): AbsHeartbeat {
            // Any parameter that is neither LinkMicParam nor StartLiveParam goes to
            // LunMicHeartbeat with no further type check.
            return when (liveParam) {
                is LinkMicParam -> {
                    LinkMicHeartbeat(
                        startLiveBaseData,
                        liveParam
                    )
                }
                is StartLiveParam -> {
                    StartLiveHeartbeat(startLiveBaseData, liveParam)
                }
                else -> {
                    LunMicHeartbeat(
                        startLiveBaseData,
                        liveParam
                    )
                }
            }
        }

    }
}
