/*
 * Supplies the IAthLivePlayerStatisticsService axis point by constructing a new
 * VodAthLivePlayerStatisticsServiceImpl on every buildAxisPoint call. The class argument is not
 * used.
 */
package tv.athena.live.player;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.player.vodplayer.VodAthLivePlayerStatisticsServiceImpl;

/**
 * CDN player real-time statistics
 */
public final class IAthLivePlayerStatisticsService$$AxisBinder implements AxisProvider<IAthLivePlayerStatisticsService> {
    @Override
    public IAthLivePlayerStatisticsService buildAxisPoint(Class<IAthLivePlayerStatisticsService> axisPointClass) {
        return new VodAthLivePlayerStatisticsServiceImpl();
    }
}
