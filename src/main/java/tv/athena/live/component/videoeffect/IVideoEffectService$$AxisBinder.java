/*
 * Provides IVideoEffectService through Axis: each buildAxisPoint call constructs a new
 * VideoEffectServiceImpl and does not use the class argument.
 */
package tv.athena.live.component.videoeffect;

import tv.athena.core.axis.AxisProvider;

public final class IVideoEffectService$$AxisBinder implements AxisProvider<IVideoEffectService> {
    @Override
    public IVideoEffectService buildAxisPoint(Class<IVideoEffectService> cls) {
        return new VideoEffectServiceImpl();
    }
}
