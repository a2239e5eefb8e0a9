/*
 * Handles one page of a paged sub-channel query. The reply's chInfos are parsed into a channel
 * list and delivered as FetchPageSubChInfoEventArgs, together with the last-page flag, page, sids,
 * context and extend field. A failure goes to the caller with its code and description unchanged.
 */
package tv.athena.live.channel.impl.ch

import com.yy.mobile.sdkwrapper.yylive.event.FetchPageSubChInfoEventArgs
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.uitls.ParseEventUtil
import tv.athena.live.signalapi.entity.AthSessEvent.ETGetChInfoKeyValV2

internal class QueryPageSubChannelInfoCallback(private val callback: ChannelCallback<FetchPageSubChInfoEventArgs>) : ReqCallbackHandler<ETGetChInfoKeyValV2>() {

    override fun onHandlerSuccess(et: ETGetChInfoKeyValV2) {
        val channelInfos = ParseEventUtil.parseChannelListInfo(et.chInfos)
        // The argument order differs from SubChInfoChangeEventArgs. isLast and page come first,
        // and extend comes last.
        val eventArgs = FetchPageSubChInfoEventArgs(et.isLast, et.page, et.topSid, et.aSid, et.ctx, channelInfos, et.extend)
        LogUtil.i("ReqCallbackHandler", "queryPageSubChannelInfo.onHandlerSuccess: $eventArgs")
        callback.onSuccess(eventArgs)
    }

    override fun onHandlerFailure(errorCode: Int, desc: String?) {
        LogUtil.e("ReqCallbackHandler", "queryPageSubChannelInfo.onHandlerFailure: $errorCode, $desc")
        callback.onFailure(errorCode, desc)
    }

}
