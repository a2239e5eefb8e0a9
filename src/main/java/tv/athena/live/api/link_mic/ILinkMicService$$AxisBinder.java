/*
 * Binds ILinkMicService to LinkMicServiceImpl for Axis; every buildAxisPoint call makes a new
 * instance and ignores the class argument.
 */
package tv.athena.live.api.link_mic;

import tv.athena.core.axis.AxisProvider;
import tv.athena.live.component.business.link_mic.LinkMicServiceImpl;

public final class ILinkMicService$$AxisBinder implements AxisProvider<ILinkMicService> {
    @Override
    public ILinkMicService buildAxisPoint(Class<ILinkMicService> cls) {
        return new LinkMicServiceImpl();
    }
}
