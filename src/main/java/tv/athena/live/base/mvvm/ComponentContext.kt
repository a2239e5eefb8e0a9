/*
 * Holds the shared state every component reads: the manager, view model and config bound at init,
 * a media engine handle created up front, the business mode and the host activity.
 */
package tv.athena.live.base.mvvm

import android.app.Activity
import tv.athena.live.base.LiveRoomBzMode
import tv.athena.live.base.arch.IComponentContext
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.basesdk.thunderblotwrapper.ThunderHandle
import tv.athena.live.common.CommonConfig

/**
 * 组件的上下文信息定义
 */
class ComponentContext : IComponentContext {
    /**
     * All three stay null until LiveRoomComponentManager.initComponent binds them.
     */
    var componentManager: ComponentManager? = null

    /**
     * This is the manager's own view model instance, so the uid and bzSid set during initComponent
     * appear here.
     */
    var commonViewModel: CommonViewModel? = null

    /**
     * This can stay null after binding, because the room passes the platform config only when the
     * SDK provides one.
     */
    var commonConfig: CommonConfig? = null

    /**
     * 媒体引擎句柄, 供组件推拉流使用
     */
    var thunderHandle: ThunderHandle? = ThunderHandle()

    /**
     * 直播间的业务模式, 未设置时为空
     */
    var mLiveRoomBzMode: LiveRoomBzMode? = null

    /**
     * 组件所在的页面, 由使用方设置
     */
    var activity: Activity? = null
}
