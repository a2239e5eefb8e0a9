/*
 * Supplies the link-mic component implementation by building it on request through the provider
 * interface.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.LinkMicComponent;

/**
 * Component provider for {@link LinkMicComponent}
 */
@Keep
public final class ILinkMicComponentApi$$ComponentProvider implements IComponentProvider<LinkMicComponent> {
   @Override
   public LinkMicComponent buildImpl(Class<LinkMicComponent> key) {
      // Each call returns a fresh instance, whatever key is passed.
      return new LinkMicComponent();
   }
}
