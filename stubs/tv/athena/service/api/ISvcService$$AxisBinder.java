// Stand-in for the athena service SDK's Axis binder of ISvcService.
package tv.athena.service.api;

import tv.athena.core.axis.AxisProvider;

public final class ISvcService$$AxisBinder implements AxisProvider<ISvcService> {
    @Override
    public ISvcService buildAxisPoint(Class<ISvcService> axisPointClass) {
        return new SvcServiceImpl();
    }
}
