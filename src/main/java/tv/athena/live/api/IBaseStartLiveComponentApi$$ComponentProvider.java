/*
 * Builds each BaseStartLiveComponent on request through the IComponentProvider contract.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.BaseStartLiveComponent;

@Keep
public final class IBaseStartLiveComponentApi$$ComponentProvider implements IComponentProvider<BaseStartLiveComponent> {
    @Override
    public BaseStartLiveComponent buildImpl(Class<BaseStartLiveComponent> type) {
        // Creates a new component on every call, ignoring the passed type.
        return new BaseStartLiveComponent();
    }
}
