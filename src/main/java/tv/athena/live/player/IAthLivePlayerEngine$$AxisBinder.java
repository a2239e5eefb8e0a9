/*
 * Supplies the IAthLivePlayerEngine axis point. buildAxisPoint ignores the requested class and
 * returns a new VodPlayerEngineImpl on every call.
 */
package tv.athena.live.player;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.player.vodplayer.VodPlayerEngineImpl;

/**
 * CDN player engine
 */
public final class IAthLivePlayerEngine$$AxisBinder implements AxisProvider<IAthLivePlayerEngine> {
    @Override
    public IAthLivePlayerEngine buildAxisPoint(Class<IAthLivePlayerEngine> axisPointClass) {
        return new VodPlayerEngineImpl();
    }
}
