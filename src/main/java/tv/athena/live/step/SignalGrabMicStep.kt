/*
 * Sends a grab-mic request, micAdd2TopFirst, for the param's channel and user, stamped with the
 * current time. On result code 0 it wraps the param in a StartLiveStepInput, the input the publish
 * step works on. A nonzero code or unavailable data fails the step with code 3. The error text is
 * the result code alone or "errorCode,desc".
 */
package tv.athena.live.step

import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.api.entity.StartLiveStepInput
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.internal.StepDelegate
import tv.athena.live.signalapi.entity.AthSessEvent as SessEvent
import tv.athena.live.signalapi.entity.AthSessRequest as SessRequest

class SignalGrabMicStep(startLiveBaseData: StartLiveBaseData) : StepDelegate<AbsLiveParam, StartLiveStepInput>() {
    private val api: IBaseStartLiveComponentApi = startLiveBaseData.baseStartLiveApi

    override fun name() = "SignalGrabMicStep"

    override fun process(input: AbsLiveParam) {
        val sid = input.channelInfo?.sid ?: "0"
        val uid = input.uid
        LiveLog.i(TAG, "sid = $sid, uid = $uid")
        // The sid must parse as a Long, and a missing channel sends 0; the time is epoch
        // milliseconds divided by 1000 and cut to Int, so 12345678 ms becomes 12345.
        val req = SessRequest.SessAdd2TopFirstReq(
            sid.toLong(),
            uid,
            (System.currentTimeMillis() / 1000).toInt()
        )

        api.micAdd2TopFirst(req, object : IDataCallback<SessEvent.ERequestOperRes> {
            override fun onDataLoaded(result: SessEvent.ERequestOperRes) {
                LiveLog.i(TAG, "onDataLoaded , code =" + result.mResCode)
                // Only code 0 passes; any other code becomes the error text as a plain number.
                if (result.mResCode == 0) {
                    val startLiveInput = StartLiveStepInput(input)
                    consumeResult(startLiveInput)
                } else {
                    throwError(result.mResCode.toString())
                }
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                LiveLog.e(TAG, "onDataNotAvailable , errorCode =" + errorCode + ", desc = " + desc)
                throwError("$errorCode,$desc")
            }

        })
    }

    private fun throwError(errorMsg: String) {
        consumeError(
            3
            , errorMsg
            , null
        )
    }

    companion object {
        private const val TAG = "SignalGrabMicStep step=="
    }
}
