/*
 * Registers the channel component under IYYChannelComponentApi and supplies its parts: a view
 * model, an empty view and an API object built around mViewModel, so the view model must exist
 * before onCreateApi runs.
 */
package tv.athena.live.component

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.IYYChannelComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponent
import tv.athena.live.component.channel.YYChannelApiImpl
import tv.athena.live.component.channel.YYChannelView
import tv.athena.live.component.channel.YYChannelViewModel

@ComponentRegister(componentApiClazz = IYYChannelComponentApi::class)
class YYChannelComponent : LiveRoomComponent<IYYChannelComponentApi, YYChannelView, YYChannelViewModel>() {

    override fun onCreateViewModel() = YYChannelViewModel()
    override fun onCreateView() = YYChannelView()
    override fun onCreateApi(): IYYChannelComponentApi = YYChannelApiImpl(mViewModel)
    override fun onAllComponentsReady() {}

}
