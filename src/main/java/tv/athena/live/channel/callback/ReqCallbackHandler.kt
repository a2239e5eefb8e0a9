/*
 * Adapts job results to a typed ChannelCallback. onSuccess casts the AthProtoEvent to T and hands
 * it to onHandlerSuccess. If that throws, the event's type picks an error code, which goes through
 * onFailure to onHandlerFailure. Subclasses override the two handler methods, and the defaults
 * forward to the optional callback.
 */
package tv.athena.live.channel.callback

import android.util.Log

import tv.athena.easysignal.JobCallback
import tv.athena.easysignal.log.LogUtil
import tv.athena.live.signalapi.entity.AthProtoEvent
import tv.athena.live.signalapi.entity.AthReportEvent
import tv.athena.live.signalapi.entity.AthSessEvent

open class ReqCallbackHandler<T : Any>(
    private val callback: ChannelCallback<T>? = null
) : JobCallback<AthProtoEvent> {

    final override fun onSuccess(result: AthProtoEvent) {
        try {
            onHandlerSuccess(result as T)
        } catch (e: Exception) {
            // For example, an ERequestOperRes with mResCode 0 gives code -2, and one with mResCode
            // 5 passes 5 on. An ETReportTimeout gives -3, and any other event gives -1 with the
            // stack trace.
            if (result is AthSessEvent.ERequestOperRes) {
                if (result.mResCode == 0) {
                    LogUtil.w(TAG, "ERequestOperRes.mResCode=0, bug not match input <T>")
                    onFailure(-2, "操作成功，但callback指定泛型类型不对，无法转换，请直接使用<SessEvent.ERequestOperRes>")
                } else {
                    onFailure(result.mResCode, "ERequestOperRes result")
                }
            } else if (result is AthReportEvent.ETReportTimeout) {
                onFailure(-3, "timeout from ETReportTimeout event")
            } else {
                onFailure(-1, "Event case error: " + Log.getStackTraceString(e))
            }
        }
    }

    fun onFailure(errorCode: Int, desc: String?) {
        LogUtil.e(TAG, "onFailure: $errorCode, $desc")
        onHandlerFailure(errorCode, desc)
    }

    open fun onHandlerSuccess(result: T) {
        callback?.onSuccess(result)
    }

    open fun onHandlerFailure(errorCode: Int, desc: String?) {
        callback?.onFailure(errorCode, desc)
    }

    companion object {
        const val TAG = "ReqCallbackHandler"
    }
}
