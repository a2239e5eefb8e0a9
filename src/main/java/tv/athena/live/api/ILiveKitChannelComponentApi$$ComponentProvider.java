/*
 * Supplies the component framework with a factory that produces LiveKitChannelComponent
 * implementations.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.LiveKitChannelComponent;

@Keep
public final class ILiveKitChannelComponentApi$$ComponentProvider implements IComponentProvider<LiveKitChannelComponent> {
    @Override
    public LiveKitChannelComponent buildImpl(java.lang.Class<LiveKitChannelComponent> iface) {
        // Ignores iface and builds a new instance on every call, so nothing is cached or shared.
        return new LiveKitChannelComponent();
    }
}
