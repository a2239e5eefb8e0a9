/*
 * Builds a new YYViewerComponent on each buildImpl call, through the IComponentProvider interface.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.YYViewerComponent;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public final class IYYViewerComponentApi$$ComponentProvider implements
        IComponentProvider<YYViewerComponent> {

    @Override
    public YYViewerComponent buildImpl(Class<YYViewerComponent> classComponent) {
        // The classComponent argument is ignored, and nothing is cached.
        return new YYViewerComponent();
    }
}
