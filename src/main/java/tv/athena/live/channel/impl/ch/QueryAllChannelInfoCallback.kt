/*
 * Turns a successful channel-info reply into a SubChInfoChangeEventArgs for the caller. The raw
 * chInfos are parsed into a channel list, which is packed with the top sid, sid and context from
 * the same reply. A failure passes its error code and description through unchanged. The callback
 * is held here, not handed to the base class.
 */
package tv.athena.live.channel.impl.ch

import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.uitls.ParseEventUtil
import tv.athena.live.signalapi.entity.AthSessEvent.ETGetChInfoKeyVal

internal class QueryAllChannelInfoCallback(private val callback: ChannelCallback<SubChInfoChangeEventArgs>) : ReqCallbackHandler<ETGetChInfoKeyVal>() {

    override fun onHandlerSuccess(et: ETGetChInfoKeyVal) {
        val channelInfos = ParseEventUtil.parseChannelListInfo(et.chInfos)
        val eventArgs = SubChInfoChangeEventArgs(et.topSid, et.aSid, et.ctx, channelInfos)
        LogUtil.i("ReqCallbackHandler", "queryAllChannelInfo.onHandlerSuccess: $eventArgs")
        callback.onSuccess(eventArgs)
    }

    override fun onHandlerFailure(errorCode: Int, desc: String?) {
        LogUtil.e("ReqCallbackHandler", "queryAllChannelInfo.onHandlerFailure: $errorCode, $desc")
        callback.onFailure(errorCode, desc)
    }

}
