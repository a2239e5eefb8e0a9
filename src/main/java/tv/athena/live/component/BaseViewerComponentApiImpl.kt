/*
 * Implements the viewer component's API, whose one operation hands out player instances.
 */
package tv.athena.live.component

import tv.athena.live.api.IBaseViewerComponentApi
import tv.athena.live.api.player.IBasicPlayerApi
import tv.athena.live.component.player.BasePlayerApiImpl

/**
 * basePlayer组件
 */
class BaseViewerComponentApiImpl(private val vh: BaseViewerViewModel) : IBaseViewerComponentApi {

    /**
     * Each call builds a fresh player, so nothing is shared between calls.
     */
    override fun createBaseViewerPlayer(): IBasicPlayerApi {
        return BasePlayerApiImpl()
    }
}
