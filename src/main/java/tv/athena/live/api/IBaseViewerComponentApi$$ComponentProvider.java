/*
 * Implements IComponentProvider with a factory that builds a BaseViewerComponent on request.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.BaseViewerComponent;

/**
 * Keeps code shrinking from stripping or renaming this class.
 */
@Keep
public final class IBaseViewerComponentApi$$ComponentProvider implements IComponentProvider<BaseViewerComponent> {
    @Override
    public BaseViewerComponent buildImpl(Class<BaseViewerComponent> cls) {
        // Each call returns a fresh instance; the cls argument is not used.
        return new BaseViewerComponent();
    }
}
