/*
 * Runs the start-live request as one step of a StepDelegate chain. It first replaces null fields
 * of the live parameter with empty strings or a fresh BaseReq, then checks the sid, builds a
 * StartLiveReq and sends it through baseStartLive. A zero base response code makes it write stream
 * token, special param and channel type back into the same input object and pass that on with
 * consumeResult. Any other outcome goes to consumeError with the server's codes and messages.
 * ensureLiveParam must run before the request is built, since the request reads templateId,
 * bzExtend and baseReq straight from the param.
 */
package tv.athena.live.step

import android.text.TextUtils
import android.util.Log
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientBase
import com.yy.lpfm2.clientproto.nano.Lpfm2ClientLivepublish
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.LiveConstants
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.api.entity.LinkMicParam
import tv.athena.live.api.entity.LunMicParam
import tv.athena.live.api.entity.StartLiveParam
import tv.athena.live.api.entity.StartLiveStepInput
import tv.athena.live.api.entity.StepResult
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.internal.StepDelegate
import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody

class StartLiveStep(startLiveBaseData: StartLiveBaseData) :
        StepDelegate<StartLiveStepInput, StartLiveStepInput>() {

    /**
     * Taken once at construction, so every request this step sends goes through the same api
     * instance.
     */
    private val api: IBaseStartLiveComponentApi = startLiveBaseData.baseStartLiveApi

    override fun name() = "StartLiveStep"

    companion object {
        private const val TAG = "StartLiveStep step=="
    }

    override fun process(input: StartLiveStepInput) {

        ensureLiveParam(input.liveParam)

        // sid becomes "0" when channelInfo or its sid is null, and ssid falls back to that sid. A
        // missing channel gives "0"/"0", and a channel with only sid "123" gives "123"/"123".
        val sid = input.liveParam.channelInfo?.sid ?: "0"
        val ssid = input.liveParam.channelInfo?.ssid ?: sid
        LiveLog.i(TAG, "sid = $sid, ssid = $ssid, input = $input")

        // An invalid sid ends the step here with code 7 before any request is sent. The step code
        // and originCode are both 7.
        if (!LiveConstants.Param.checkSidValidation(sid)) {
            consumeError(
                    7,
                    "\u65e0\u6548sid",
                    StepResult().apply {
                        originCode = 7
                        originMsg = "\u65e0\u6548sid"
                    })
            return
        }

        val req = Lpfm2ClientLivepublish.StartLiveReq()
        req.sid = sid
        req.ssid = ssid
        req.liveBzType = input.liveParam.liveBzType
        val templateId = input.liveParam.templateId
        // ensureLiveParam has already turned a null templateId into "", so here it is never null.
        // An empty id sends 0L, and "1234" sends 1234L.
        req.channelTemplateId = if (TextUtils.isEmpty(templateId)) 0L else templateId!!.toLong()
        req.mediaType = input.mediaType
        req.baseReq = input.liveParam.baseReq
        req.bzExtend = input.liveParam.bzExtend
        //默认全部结束其他直播间再开播
        req.forceEndExistLive = true
        //特化参数填充
        fillSpecificParam(req, input.liveParam)

        // The callback fires later, after process has returned, so the step's outcome is reported
        // only from inside these two methods.
        api.baseStartLive(req, object : PbCallback<Lpfm2ClientLivepublish.StartLiveResp> {

            override fun onMessageFail(failureBody: FailureBody) {
                LiveLog.e(TAG, "onMessageFail, failureBody = $failureBody ${"\nthrowable=${Log.getStackTraceString(failureBody.throwable)}"}")
                val stepResult = StepResult().apply {
                    originCode = failureBody.errorCode
                    originMsg = failureBody.msg
                }
                // Transport failures use step code 4, the same as server rejections. originCode
                // and originMsg keep the failure body's own code and message so callers can tell
                // them apart.
                consumeError(4, failureBody.toString(), stepResult)
            }

            override fun onMessageSuccess(response: SuccessBody<Lpfm2ClientLivepublish.StartLiveResp>) {
                val resCode = response.rsp?.baseResp?.code
                LiveLog.i(TAG, "onMessageSuccess, code = $resCode, response = $response")
                // Only an explicit code of 0 counts as success. A null rsp, a null baseResp or any
                // non-zero code goes to the error branch.
                if (resCode != null && resCode == 0) {
                    // The input object itself is changed and forwarded, so later steps read
                    // streamToken, yySpecialParam and channelType from it. channelType becomes 0
                    // when the response has none.
                    input.streamToken = response.rsp?.streamAuthExtend
                    input.yySpecialParam = response.rsp?.yySpecialParam
                    input.channelType = response.rsp?.channelType ?: 0
                    consumeResult(input)
                } else {
                    val bzCode = response.rsp?.baseResp?.bzCode
                    val bzMsg = response.rsp?.baseResp?.bzMessage
                    val msg = response.rsp?.baseResp?.message
                    consumeError(4, "StartLiveStep error", StepResult().apply {
                        originCode = resCode
                        originMsg = msg
                        originBzCode = bzCode
                        originBzMsg = bzMsg
                    })
                }
            }
        })
    }

    /**
     * publishType is 1 only for LinkMicParam and 0 for StartLiveParam and LunMicParam. Cover and
     * title come only from StartLiveParam, and the auth token only from LinkMicParam.
     */
    private fun fillSpecificParam(req: Lpfm2ClientLivepublish.StartLiveReq, liveParam: AbsLiveParam) {
        when (liveParam) {
            is StartLiveParam -> {
                req.uploadCoverUrl = liveParam.uploadedCoverUrl
                req.title = liveParam.liveTitle
                //正常
                req.publishType = 0
            }
            is LinkMicParam -> {
                req.liveAuthToken = liveParam.liveAuthToken
                //连麦（radio）模式
                req.publishType = 1
            }
            is LunMicParam -> {
                //正常模式
                req.publishType = 0
            }
        }
    }

    /**
     * Changes the caller's param in place, so the empty-string replacements stay after the step.
     * When baseReq is null, a new BaseReq is assigned instead, and this code does not fill its
     * fields.
     */
    private fun ensureLiveParam(liveParam: AbsLiveParam) {

        if (liveParam.bzExtend == null) {
            liveParam.bzExtend = ""
        }

        if (liveParam.templateId == null) {
            liveParam.templateId = ""
        }

        liveParam.baseReq?.let {

            if (it.city == null) {
                it.city = ""
            }

            if (it.country == null) {
                it.country = ""
            }

            if (it.department == null) {
                it.department = ""
            }

            if (it.latitude == null) {
                it.latitude = ""
            }

            if (it.longitude == null) {
                it.longitude = ""
            }

            if (it.province == null) {
                it.province = ""
            }
        } ?: run {
            liveParam.baseReq = Lpfm2ClientBase.BaseReq()
        }

        // The type-specific fields that fillSpecificParam copies are normalized here too.
        // LunMicParam has none to fix.
        when (liveParam) {
            is StartLiveParam -> {
                if (liveParam.uploadedCoverUrl == null) {
                    liveParam.uploadedCoverUrl = ""
                }
                if (liveParam.liveTitle == null) {
                    liveParam.liveTitle = ""
                }
            }
            is LinkMicParam -> {
                if (liveParam.liveAuthToken == null) {
                    liveParam.liveAuthToken = ""
                }
            }
        }
    }
}
