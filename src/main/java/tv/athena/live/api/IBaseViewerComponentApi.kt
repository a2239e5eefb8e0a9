/*
 * Component API that creates a new basic player for viewers.
 */
package tv.athena.live.api

import tv.athena.live.api.player.IBasicPlayerApi
import tv.athena.live.base.arch.IComponentApi

interface IBaseViewerComponentApi : IComponentApi {

    fun createBaseViewerPlayer(): IBasicPlayerApi
}
