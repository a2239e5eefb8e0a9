/*
 * Supplies RoomInfoComponent through IComponentProvider. Each buildImpl call constructs a fresh
 * component and never reads the key, so no instance is shared here.
 */
package tv.athena.live.api.roominfo;

import android.support.annotation.Keep;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.component.business.roominfo.RoomInfoComponent;

/**
 * Component provider for {@link RoomInfoComponent}
 */
@Keep
public final class RoomInfoApi$$ComponentProvider implements IComponentProvider<RoomInfoComponent> {
   @Override
   public RoomInfoComponent buildImpl(Class<RoomInfoComponent> key) {
      return new RoomInfoComponent();
   }
}
