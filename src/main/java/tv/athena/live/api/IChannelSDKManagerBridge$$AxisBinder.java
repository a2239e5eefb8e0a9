/*
 * Binds IChannelSDKManagerBridge to ChannelSDKManagerBridgeImpl for Axis; each buildAxisPoint call
 * returns a new instance and never reads its class argument.
 */
package tv.athena.live.api;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.channel.ChannelSDKManagerBridgeImpl;

public final class IChannelSDKManagerBridge$$AxisBinder implements AxisProvider<IChannelSDKManagerBridge> {
    @Override
    public IChannelSDKManagerBridge buildAxisPoint(Class<IChannelSDKManagerBridge> cls) {
        return new ChannelSDKManagerBridgeImpl();
    }

}
