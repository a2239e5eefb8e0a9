/*
 * A component view takes a map of view resource ids and binds to its view model.
 */
package tv.athena.live.base.arch;

import android.support.v4.util.ArrayMap;

/**
 * 组件的视图
 */
public interface IComponentView<VM extends IComponentViewModel> {

    void onInitView(ArrayMap<String, Integer> viewResId);

    void onBindViewModel(VM viewModel);
}
