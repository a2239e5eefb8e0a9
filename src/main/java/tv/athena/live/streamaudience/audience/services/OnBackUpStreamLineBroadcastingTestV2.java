/*
 * Reuses all backup-stream-line broadcast handling of OnBackUpStreamLineBroadcastingV2 unchanged
 * and only reports the test router service type instead.
 */
package tv.athena.live.streamaudience.audience.services;

import tv.athena.live.streambase.Env;
import tv.athena.live.streambase.model.Channel;

/**
 * @Description 主播源备份线发生的变化后，单播任务会收到广播
 */
public class OnBackUpStreamLineBroadcastingTestV2 extends OnBackUpStreamLineBroadcastingV2 {

    public OnBackUpStreamLineBroadcastingTestV2(Channel channel, Callback callback) {
        super(channel, callback);
    }

    @Override
    public int serviceType() {
        // This is the only override, so every other step is inherited from the parent.
        return Env.STREAM_SERVICE_REQ_ROUTER_TEST;
    }

}
