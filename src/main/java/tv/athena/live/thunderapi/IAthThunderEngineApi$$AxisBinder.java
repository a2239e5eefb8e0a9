/*
 * Supplies the engine API to the axis provider mechanism: each buildAxisPoint call returns a new
 * AthThunderEngineImpl, ignoring the class argument.
 */
package tv.athena.live.thunderapi;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.thunderimpl.AthThunderEngineImpl;

/**
 * Thunder Engine
 */
public final class IAthThunderEngineApi$$AxisBinder implements AxisProvider<IAthThunderEngineApi> {
    @Override
    public IAthThunderEngineApi buildAxisPoint(Class<IAthThunderEngineApi> axisPointClass) {
        return new AthThunderEngineImpl();
    }
}
