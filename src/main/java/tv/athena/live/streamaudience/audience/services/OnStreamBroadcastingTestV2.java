/*
 * Inherits all broadcast handling from OnStreamsBroadcastingV2 and changes only the reported
 * service type, which becomes the test router value.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streamaudience.audience.monitor.AcceptanceRulesV2;
import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.YLKLive;

/**
 * @Description 主播开关推流时触发的广播
 */
public class OnStreamBroadcastingTestV2 extends OnStreamsBroadcastingV2 {

    public OnStreamBroadcastingTestV2(YLKLive ylkLive,
                                      final AcceptanceRulesV2 acceptanceRules,
                                      final Callback callback) {
        // All three arguments pass to the parent unchanged, and this subclass keeps no extra state
        // of its own.
        super(ylkLive, acceptanceRules, callback);
    }

    @Override
    public int serviceType() {
        return Env.STREAM_SERVICE_REQ_ROUTER_TEST;
    }

}
