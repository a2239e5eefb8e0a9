/*
 * Sets up the channel SDK side: init logs the given parameters and starts the IChannelService
 * found through Axis, while setChatRoomRegion only logs the region.
 */
package tv.athena.live.channel

import android.content.Context
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import tv.athena.easysignal.log.ILogDelegate
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.api.IChannelSDKManagerBridge
import tv.athena.live.channel.api.ICSInitParams

/**
 * The channel SDK side of IChannelSDKManagerBridge: LivePlatformSdk.init hands the channel config
 * here, which inits the IChannelService of this SDK.
 */
@ServiceRegister(serviceInterface = IChannelSDKManagerBridge::class)
class ChannelSDKManagerBridgeImpl : IChannelSDKManagerBridge {

    companion object {
        const val TAG = "ch==ChannelSDKManagerBridge"
    }

    override fun init(context: Context?, appId: String?, token: String?, openRegion: Boolean,
                      needInitHMR: Boolean, region: String?) {
        LogUtil.i(TAG, "init: appId=$appId, openRegion=$openRegion, needInitHMR=$needInitHMR, region=$region")
        // Only a null log delegate is passed on; appId, token, region and both flags are logged
        // but not forwarded, and if Axis finds no IChannelService nothing is initialized.
        Axis.getService(IChannelService::class.java)?.init(object : ICSInitParams {
            override val logDelegate: ILogDelegate? = null
        })
    }

    override fun setChatRoomRegion(region: String?) {
        // The region is only logged; nothing here applies or stores it.
        LogUtil.i(TAG, "setChatRoomRegion: $region")
    }
}
