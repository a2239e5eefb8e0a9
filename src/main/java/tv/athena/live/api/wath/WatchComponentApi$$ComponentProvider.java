/*
 * Provider class that ComponentManager instantiates to build the watch component.
 */
package tv.athena.live.api.wath;

import android.support.annotation.Keep;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.component.business.wath.WatchComponent;

/**
 * Component provider for {@link WatchComponent}
 */
@Keep
public final class WatchComponentApi$$ComponentProvider implements IComponentProvider<WatchComponent> {
   @Override
   public WatchComponent buildImpl(Class<WatchComponent> key) {
      // Returns a new WatchComponent on every call and ignores key.
      return new WatchComponent();
   }
}
