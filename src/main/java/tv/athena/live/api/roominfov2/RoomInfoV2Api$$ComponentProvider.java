/*
 * Supplies RoomInfoV2Component through IComponentProvider. Each buildImpl call constructs a new
 * component and ignores the key, so nothing is cached or reused here.
 */
package tv.athena.live.api.roominfov2;

import android.support.annotation.Keep;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.component.business.roomInfov2.RoomInfoV2Component;

/**
 * Component provider for {@link RoomInfoV2Component}
 */
@Keep
public final class RoomInfoV2Api$$ComponentProvider implements IComponentProvider<RoomInfoV2Component> {
   @Override
   public RoomInfoV2Component buildImpl(Class<RoomInfoV2Component> key) {
      return new RoomInfoV2Component();
   }
}
