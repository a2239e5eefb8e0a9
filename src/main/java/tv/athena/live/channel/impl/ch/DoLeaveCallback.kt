/*
 * Logs the outcome of a leave request, tagging each line with the sid it targeted. The caller's
 * callback goes only to the ReqCallbackHandler constructor, and neither override here passes the
 * result or the error to it.
 */
package tv.athena.live.channel.impl.ch

import tv.athena.easysignal.log.LogUtil
import tv.athena.live.channel.callback.ChannelCallback
import tv.athena.live.channel.callback.ReqCallbackHandler
import tv.athena.live.signalapi.entity.AthSessEvent.ERequestOperRes

internal class DoLeaveCallback(private val sid: Long,
        callback: ChannelCallback<ERequestOperRes>?) : ReqCallbackHandler<ERequestOperRes>(callback) {

    override fun onHandlerSuccess(result: ERequestOperRes) {
        LogUtil.i("ReqCallbackHandler", "doLeave.onHandlerSuccess: ${result.mResCode}, target=$sid")
    }

    override fun onHandlerFailure(errorCode: Int, desc: String?) {
        LogUtil.e("ReqCallbackHandler", "doLeave.onHandlerFailure: $errorCode, $desc, target=$sid")
    }
}
