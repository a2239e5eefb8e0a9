/*
 * Joins the signal channel for the param's sid and ssid and passes the same param on when the
 * result is RES_SUC. Any other result code, or unavailable data, fails the step with code 1.
 * rollback leaves the signal channel again. A missing ssid becomes "0" here rather than the sid.
 */
package tv.athena.live.step

import tv.athena.live.api.IAthLiveRoom
import tv.athena.live.api.IBaseStartLiveComponentApi
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.entity.AbsLiveParam
import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.framework.arch.flows.IRollbackStep
import tv.athena.live.internal.StartLiveBaseData
import tv.athena.live.internal.StepDelegate

class SignalJoinChannelStep(startLiveBaseData: StartLiveBaseData) : StepDelegate<AbsLiveParam, AbsLiveParam>(), IRollbackStep {
    private val api: IBaseStartLiveComponentApi = startLiveBaseData.baseStartLiveApi

    override fun name() = "SignalJoinChannelStep"

    override fun process(input: AbsLiveParam) {
        val sid = input.channelInfo?.sid ?: "0"
        val ssid = input.channelInfo?.ssid ?: "0"
        LiveLog.i(TAG, "sid = $sid, ssid = $ssid")
        // Both ids must parse as Long; the other arguments are the same on every call: null, 1, 0
        // and null.
        api.joinSignalChannel(sid.toLong(), ssid.toLong(), null, 1, 0, null, object : IDataCallback<IAthLiveRoom.JoinResult> {
            override fun onDataLoaded(result: IAthLiveRoom.JoinResult) {
                LiveLog.i(TAG, "onDataLoaded , code =" + result.code)
                if (result.code == IAthLiveRoom.JoinResult.RES_SUC) {
                    consumeResult(input)
                } else {
                    // The failure message is the join result code (1 rejected, 2 kicked off,
                    // 3 timed out), and the step fails with code 1.
                    throwError(result.code.toString())
                }
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                LiveLog.e(TAG, "onDataNotAvailable , errorCode =" + errorCode + ", desc = " + desc)
                // The error text joins code and description with a comma, so 404 and "timeout"
                // give "404,timeout".
                throwError("$errorCode,$desc")
            }

        })
    }

    private fun throwError(errorMsg: String) {
        consumeError(
            1
            , errorMsg
            , null
        )
    }

    /**
     * Leaves unconditionally, without checking whether the join succeeded.
     */
    override fun rollback() {
        LiveLog.i(TAG, "rollback called")
        api.leaveSignalChannel()
    }

    companion object {
        private const val TAG = "SignalJoinChannelStep step=="
    }
}
