/*
 * Gives each manager one shared CommonViewModel and one ComponentContext, both built when the
 * manager is constructed; components reach them through getCommonViewModel and
 * getComponentContext.
 */
package tv.athena.live.base.manager;

import tv.athena.live.base.mvvm.CommonViewModel;
import tv.athena.live.base.mvvm.ComponentContext;

/**
 * 公共的Manager上下文
 *
 */
public class BaseComponentManager extends ComponentManager {
    /**
     * 公共上下文
     */
    protected CommonViewModel mCommonViewModel = new CommonViewModel();
    protected ComponentContext mComponentContext = new ComponentContext();

    @Override
    public ComponentContext getComponentContext() {
        return mComponentContext;
    }

    public CommonViewModel getCommonViewModel() {
        return mCommonViewModel;
    }
}
