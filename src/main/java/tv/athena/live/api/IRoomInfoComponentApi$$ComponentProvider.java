/*
 * Supplies RoomInfoComponent instances through IComponentProvider, building a new one on every
 * buildImpl call.
 */
package tv.athena.live.api;

import android.support.annotation.Keep;

import tv.athena.live.component.RoomInfoComponent;

@Keep
public final class IRoomInfoComponentApi$$ComponentProvider implements IComponentProvider<RoomInfoComponent> {
  @Override
  public RoomInfoComponent buildImpl(Class<RoomInfoComponent> serviceClass) {
    // The serviceClass argument is ignored and nothing is cached, so callers never share an
    // instance.
    return new RoomInfoComponent();
  }
}
