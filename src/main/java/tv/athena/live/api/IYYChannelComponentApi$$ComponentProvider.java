/*
 * Builds a new YYChannelComponent each time a component is requested through the
 * IComponentProvider interface.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.YYChannelComponent;

@Keep
public final class IYYChannelComponentApi$$ComponentProvider implements IComponentProvider<YYChannelComponent> {
    @Override
    public YYChannelComponent buildImpl(Class<YYChannelComponent> cls) {
        // The class argument goes unused, so callers never share an instance.
        return new YYChannelComponent();
    }
}
