/*
 * Supplies BroadcastComponent through IComponentProvider. Every buildImpl call constructs a new
 * BroadcastComponent and never reads the key, so no instance is cached or shared here.
 */
package tv.athena.live.api.broadcast;

import android.support.annotation.Keep;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.component.business.broadcasting.BroadcastComponent;

/**
 * Component provider for {@link BroadcastComponent}
 */
@Keep
public final class IBroadcastComponentApi$$ComponentProvider implements IComponentProvider<BroadcastComponent> {
   @Override
   public BroadcastComponent buildImpl(Class<BroadcastComponent> key) {
      return new BroadcastComponent();
   }
}
