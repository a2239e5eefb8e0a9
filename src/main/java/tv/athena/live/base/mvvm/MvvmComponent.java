/*
 * Base class for components built from a view model, an optional view and an API object. init must
 * run first: it stores the context and its manager, asks the subclass for the three parts, and
 * wires the view to the view model. Until init runs, the getters return null. The lifecycle
 * callbacks are empty defaults.
 */
package tv.athena.live.base.mvvm;

import android.support.v4.util.ArrayMap;

import tv.athena.live.base.arch.IComponent;
import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentContext;
import tv.athena.live.base.arch.IComponentView;
import tv.athena.live.base.arch.IComponentViewModel;
import tv.athena.live.base.manager.BaseComponentManager;

/**
 * MVVM模式的Component
 */
public abstract class MvvmComponent<API extends IComponentApi, V extends IComponentView, VM extends IComponentViewModel> implements IComponent {

    /**
     * 组件的上下文
     */
    protected ComponentContext mComponentContext;
    protected BaseComponentManager mComponentManager;

    /**
     * 当前组件对应的视图
     */
    protected V mView;
    /**
     * 当前组件对应的逻辑
     */
    protected VM mViewModel;

    /**
     * 当前组件对应的Api
     */
    private API mApi;

    protected abstract VM onCreateViewModel();

    protected abstract V onCreateView();

    protected abstract API onCreateApi();

    public API getApi() {
        return mApi;
    }

    /**
     * 初始化一些变量，如上下文、视图、逻辑等
     *
     * @param componentContext 组件上下文
     * @param views View的容器
     */
    public void init(IComponentContext componentContext, ArrayMap views) {

        mComponentContext = (ComponentContext) componentContext;
        // Both casts throw ClassCastException if the context or its manager is another
        // implementation.
        mComponentManager = (BaseComponentManager) mComponentContext.getComponentManager();

        // The view model is created first, so onCreateView can already read mViewModel and
        // onBindViewModel receives a built instance; the API is created last.
        mViewModel = onCreateViewModel();
        mView = onCreateView();
        mApi = onCreateApi();

        // onCreateView may return null, as in LiveRoomComponentV2, and then views is not used.
        if (mView != null) {
            mView.onBindViewModel(mViewModel);
            mView.onInitView(views);
        }
    }

    public ComponentContext getComponentContext() {
        return mComponentContext;
    }

    @Override
    public void onCreate() {

    }

    public BaseComponentManager getComponentManager() {
        return mComponentManager;
    }

    public V getView() {
        return mView;
    }

    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
