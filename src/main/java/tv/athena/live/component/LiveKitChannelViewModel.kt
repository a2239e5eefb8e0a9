package tv.athena.live.component

import tv.athena.live.base.mvvm.BaseComponentViewModel

/**
 * The media channel component has no UI state: its API (LiveKitChannelComponentApiImpl) holds
 * the channel, so this view model only takes part in the component's lifecycle.
 */
class LiveKitChannelViewModel : BaseComponentViewModel<LiveKitChannelComponent>()
