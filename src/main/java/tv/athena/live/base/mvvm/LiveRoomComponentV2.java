/*
 * Fixes the view type to IComponentView and makes onCreateView final and returning null, so init
 * in MvvmComponent skips binding and initialising a view.
 */
package tv.athena.live.base.mvvm;

import tv.athena.live.base.arch.IComponentApi;
import tv.athena.live.base.arch.IComponentView;

/**
 * 兼容LiveRoomComponent，但却隐式禁用onCreateView方法，不存在View。
 */
public abstract class LiveRoomComponentV2<API extends IComponentApi, VM extends BaseComponentViewModel> extends LiveRoomComponent<API, IComponentView, VM> {
    @Override
    protected final IComponentView onCreateView() {
        // LiveRoomComponentV2 的组件下不存在Component的View
        return null;
    }
}
