/*
 * Binds IAthProtoMgr to its implementation by building a new AthProtoMgrImpl on every
 * buildAxisPoint call, ignoring the class argument.
 */
package tv.athena.live.signalapi;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.signalimpl.AthProtoMgrImpl;

public final class IAthProtoMgr$$AxisBinder implements AxisProvider<IAthProtoMgr> {
    @Override
    public IAthProtoMgr buildAxisPoint(Class<IAthProtoMgr> cls) {
        return new AthProtoMgrImpl();
    }

}
