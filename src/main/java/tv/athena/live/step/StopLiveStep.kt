/*
 * Sends an end-live request for the channel in the given param and then always hands the same
 * param onward, so the step chain continues whatever the outcome. Unlike the start step, ssid
 * defaults to "0" on its own rather than to sid, and the sid is not checked before sending. This
 * step never calls consumeError.
 */
package tv.athena.live.step

import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.internal.StepDelegate
import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody

class StopLiveStep(startLiveBaseData: StartLiveBaseData) : StepDelegate<AbsLiveParam, AbsLiveParam>() {

    private val api: IBaseStartLiveComponentApi = startLiveBaseData.baseStartLiveApi

    companion object {
        private const val TAG = "StopLiveStep step=="
    }

    override fun name() = "StopLiveStep"

    override fun process(input: AbsLiveParam) {
        val sid = input.channelInfo?.sid ?: "0"
        val ssid = input.channelInfo?.ssid ?: "0"
        LiveLog.i(TAG, "sid = $sid, ssid = $ssid, input = $input")

        val req = Lpfm2ClientLivepublish.EndLiveReq()
        req.sid = sid
        req.ssid = ssid

        // consumeResult runs once from whichever callback fires, after process has already
        // returned.
        api.baseEndLive(req, object : PbCallback<Lpfm2ClientLivepublish.EndLiveResp> {
            override fun onMessageFail(failureBody: FailureBody) {
                LiveLog.e(TAG, "onMessageFail, failureBody = $failureBody")
                //结束直播，app业务错误码依然消费，暂时不影响正常流程
                consumeResult(input)
            }

            override fun onMessageSuccess(response: SuccessBody<Lpfm2ClientLivepublish.EndLiveResp>) {
                val resCode = response.rsp?.baseResp?.code
                // A missing or non-zero code changes only the log message, not the flow.
                if (resCode != null && resCode == 0) {
                    LiveLog.i(TAG, "onMessageSuccess, code = $resCode, response = $response")
                } else {
                    LiveLog.i(TAG, "onMessageFail, code = $resCode, response = $response")
                }
                //结束直播，app业务错误码依然消费，暂时不影响正常流程
                consumeResult(input)
            }
        })
    }
}
