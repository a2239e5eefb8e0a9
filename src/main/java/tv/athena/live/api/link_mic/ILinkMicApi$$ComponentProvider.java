/*
 * Supplies LinkMicComponent through IComponentProvider. Each buildImpl call constructs a new
 * instance and ignores the key, so nothing is cached here.
 */
package tv.athena.live.api.link_mic;

import android.support.annotation.Keep;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.component.business.link_mic.LinkMicComponent;

/**
 * Component provider for {@link LinkMicComponent}
 */
@Keep
public final class ILinkMicApi$$ComponentProvider implements IComponentProvider<LinkMicComponent> {
   @Override
   public LinkMicComponent buildImpl(Class<LinkMicComponent> key) {
      return new LinkMicComponent();
   }
}
