/*
 * A component with no view of its own that exposes VideoApiImpl as its API and passes its create
 * and destroy lifecycle on to a VideoAreaViewModel.
 */
package tv.athena.live.component.business.videoarea

import tv.athena.live.api.videoarea.VideoAreaComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.mvvm.MvvmComponent

/**
 * 视频区域组件: 把远端视频切换到指定的容器
 */
class VideoAreaComponent : MvvmComponent<VideoAreaComponentApi, IComponentView<*>, VideoAreaViewModel>() {

    override fun onCreateApi(): VideoAreaComponentApi {
        return VideoApiImpl(this)
    }

    override fun onCreateView(): IComponentView<*>? {
        // Returning null means this component draws nothing itself.
        return null
    }

    override fun onCreateViewModel(): VideoAreaViewModel {
        return VideoAreaViewModel()
    }

    override fun onCreate() {
        super.onCreate()
        // mViewModel is used only after super.onCreate has run.
        mViewModel.onCreate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is torn down after super.onDestroy.
        mViewModel.destroy()
    }
}
