package tv.athena.live.base.mvvm

import tv.athena.live.base.arch.IComponentContext
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.common.CommonConfig

/**
 * 组件的上下文信息定义
 */
class ComponentContext : IComponentContext {
    /**
     * All three stay null until LiveRoomComponentManager.initComponent binds them.
     */
    var componentManager: ComponentManager? = null

    var commonViewModel: CommonViewModel? = null

    var commonConfig: CommonConfig? = null
}
