/*
 * Hands out a new YYStartLiveComponent whenever an implementation of this component API is
 * requested.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.YYStartLiveComponent;

@Keep
public final class IYYLiveComponentApi$$ComponentProvider implements IComponentProvider<YYStartLiveComponent> {

    @Override
    public YYStartLiveComponent buildImpl(Class<YYStartLiveComponent> apiClass) {
        // Ignores apiClass and builds a fresh instance on each call.
        return new YYStartLiveComponent();
    }
}
