/*
 * Turns an online-count reply into OnlineStatChangeEventArgs for the caller. The success flag,
 * error id, total count and per-sid count array are copied straight from the reply, then
 * post-processed by ParseEventUtil. A failure is logged and forwarded with its code and
 * description as they are.
 */
package tv.athena.live.channel.impl.ch

import com.yy.mobile.sdkwrapper.yylive.event.OnlineStatChangeEventArgs
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.channel.uitls.ParseEventUtil
import tv.athena.live.signalapi.entity.AthSessEvent.ETSessOnlineCount

internal class QueryOnlineCountCallback(private val callback: ChannelCallback<OnlineStatChangeEventArgs>) :
        ReqCallbackHandler<ETSessOnlineCount>() {

    override fun onHandlerSuccess(result: ETSessOnlineCount) {
        val eventArgs = OnlineStatChangeEventArgs(result.topSid, result.aSid, result.ctx, result.mSuccess, result.mErrId,
                result.mTotalCnt, result.mSidAndOnLineCntArray)
        // The return value is ignored. This call runs before logging and onSuccess, so whatever it
        // does to eventArgs is already in place when the caller receives them.
        ParseEventUtil.parseOnlineStatChangeEventArgs(eventArgs)
        LogUtil.i("ReqCallbackHandler", "queryOnlineCount.onHandlerSuccess: $eventArgs")
        callback.onSuccess(eventArgs)
    }

    override fun onHandlerFailure(errorCode: Int, desc: String?) {
        LogUtil.e("ReqCallbackHandler", "queryOnlineCount.onHandlerFailure: $errorCode, $desc")
        callback.onFailure(errorCode, desc)
    }

}
