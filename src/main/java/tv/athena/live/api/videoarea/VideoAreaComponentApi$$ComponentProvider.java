/*
 * Provider class that ComponentManager instantiates through its no-arg constructor to build the
 * video area component.
 */
package tv.athena.live.api.videoarea;

import android.support.annotation.Keep;

import tv.athena.live.api.IComponentProvider;
import tv.athena.live.component.business.videoarea.VideoAreaComponent;

/**
 * Component provider for {@link VideoAreaComponent}
 */
@Keep
public final class VideoAreaComponentApi$$ComponentProvider implements IComponentProvider<VideoAreaComponent> {
   @Override
   public VideoAreaComponent buildImpl(Class<VideoAreaComponent> key) {
      // Each call returns a new instance and ignores key, which ComponentManager passes as null.
      return new VideoAreaComponent();
   }
}
