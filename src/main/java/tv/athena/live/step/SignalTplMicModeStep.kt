/*
 * Updates the channel info of the param's sid and ssid with two properties: the mic channel style
 * and the param's templateId. When the result code is 0 it passes the param on unchanged. A
 * nonzero code or unavailable data fails the step with code 2, the text being the code or
 * "errorCode,desc". The class does not implement IRollbackStep, so it has no rollback of its own.
 */
package tv.athena.live.step

import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.internal.StepDelegate
import tv.athena.live.signalapi.entity.AthSDKParam as SDKParam
import tv.athena.live.signalapi.entity.AthSessEvent as SessEvent
import tv.athena.live.signalapi.entity.AthSessRequest as SessRequest

class SignalTplMicModeStep(startLiveBaseData: StartLiveBaseData) : StepDelegate<AbsLiveParam, AbsLiveParam>() {
    private val api: IBaseStartLiveComponentApi = startLiveBaseData.baseStartLiveApi

    override fun name() = "SignalTplMicModeStep"

    override fun process(input: AbsLiveParam) {
        val sid = input.channelInfo?.sid ?: "0"
        val ssid = input.channelInfo?.ssid ?: "0"
        LiveLog.i(TAG, "uid = ${input.uid}, sid = $sid, ssid = $ssid, templateId = ${input.templateId}")
        // Both ids must parse as Long; a missing channel sends 0 for each.
        val req = SessRequest.SessUpdateChInfoReq(sid.toLong(), ssid.toLong())

        // The MIC_STYLE value is sent as the bytes of its toString text under property key 275.
        req.setProps(
                275.toShort()
                , SDKParam.SessChannelStyle.MIC_STYLE.toString().toByteArray()
        )

        // The templateId text goes under key 8196; a null templateId passes null to setProps.
        req.setProps(
                8196.toShort()
                , input.templateId?.toByteArray()
        )
        api.updateChInfo(req, object : IDataCallback<SessEvent.ERequestOperRes> {
            override fun onDataLoaded(result: SessEvent.ERequestOperRes) {
                LiveLog.i(TAG, "onDataLoaded,  code = ${result.mResCode}")
                // Only code 0 passes; any other code becomes the error text as a plain number.
                if (result.mResCode == 0)
                    consumeResult(input)
                else
                    throwError(result.mResCode.toString())
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                LiveLog.e(TAG, "onDataLoaded, errorCode = $errorCode, desc = $desc")
                throwError("$errorCode,$desc")
            }

        })
    }

    private fun throwError(errorMsg: String) {
        consumeError(
            2
            , errorMsg
            , null
        )
    }

    companion object {
        private const val TAG = "SignalTplMicModeStep step=="
    }

}
