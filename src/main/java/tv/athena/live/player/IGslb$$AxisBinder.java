/*
 * Supplies IGslb by returning the existing GslbUtils.INSTANCE, so every lookup gets the same
 * object.
 */
package tv.athena.live.player;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.player.vodplayer.utils.GslbUtils;

/**
 * GSLB(HttpDns) service
 */
public final class IGslb$$AxisBinder implements AxisProvider<IGslb> {
    @Override
    public IGslb buildAxisPoint(Class<IGslb> axisPointClass) {
        return GslbUtils.INSTANCE;
    }
}
