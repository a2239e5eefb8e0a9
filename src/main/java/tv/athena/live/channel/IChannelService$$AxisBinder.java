/*
 * Builds a new ChannelServiceImpl on each call, ignoring the passed class, whenever Axis asks for
 * an IChannelService.
 */
package tv.athena.live.channel;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.channel.impl.ChannelServiceImpl;

public final class IChannelService$$AxisBinder implements AxisProvider<IChannelService> {
    @Override
    public IChannelService buildAxisPoint(Class<IChannelService> cls) {
        return new ChannelServiceImpl();
    }

}
