package tv.athena.live.component.roominfo

import tv.athena.live.base.mvvm.BaseComponentViewModel
import tv.athena.live.component.YYStartLiveComponent

/**
 * 开直播组件的 ViewModel：开播流程由 YYStartLiveComponentApiImpl 驱动，这里只持有组件
 */
class YYStartLiveViewModel : BaseComponentViewModel<YYStartLiveComponent>()
