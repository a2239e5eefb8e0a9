/*
 * Sends a protobuf request through ServiceUtils and reports the reply to a PbCallback. enqueue
 * first runs the base class checks, which throw if reqParam or rspClazz is null. It then fills a
 * ServiceReq with the server name, function name and request body. ServiceUtils gets an empty
 * response object through get, and its success or failure is turned into a SuccessBody or
 * FailureBody for the caller.
 */
package tv.athena.live.request.internal

import android.util.Log

import com.google.protobuf.nano.MessageNano

import tv.athena.live.request.callback.FailureBody
import tv.athena.live.request.callback.PackUnpackCallback
import tv.athena.live.request.callback.PbCallback
import tv.athena.live.request.callback.SuccessBody
import tv.athena.live.utils.ServiceUtils
import tv.athena.service.api.MessageResponse
import tv.athena.service.api.ServiceFailResult

/**
 * <p> CallAdapter used by new protocol
 * <p> 新协议使用的 CallAdapter
 *
 */
class NewCallAdapter<RSP : MessageNano> : AbsCall<RSP>() {

    /**
     * 方法名
     * Method name
     */
    var funcName: String? = null

    /**
     * 该方法声明的类的名字
     * The name of the class where the method is declared
     */
    var declaringClassServerName: String? = null

    /**
     * 方法的服务名
     * Server name of the method
     */
    var methodServerName: String? = null

    override fun enqueue(callback: PbCallback<RSP>?) {
        Log.i("CallAdapter", "enqueue called, param = $this")
        super.enqueue(callback)
        // The method's own server name wins over the one declared on the api interface.
        val req = ServiceUtils.ServiceReq()
        req.mServerName = if (methodServerName.isNullOrEmpty()) declaringClassServerName else methodServerName
        req.mFunctionName = funcName
        req.mReqParam = reqParam
        ServiceUtils.send(req, object : ServiceUtils.CallBack<RSP> {
            // rspClazz is non-null here because super.enqueue has already thrown otherwise.
            // newInstance needs an accessible no-argument constructor on the response class.
            override fun get(): RSP = rspClazz!!.newInstance()

            override fun onMessageSuccess(response: MessageResponse<RSP>) {
                callback?.onMessageSuccess(SuccessBody(response.message))
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                // The failure's description and result code are copied into the FailureBody along
                // with the exception, which may be null.
                callback?.onMessageFail(FailureBody(errorCode.description, errorCode.resultCode, ex))
            }
        })
    }

    override fun enqueue(callback: PackUnpackCallback?) {

    }

    private fun toArrayList(arr: IntArray?): ArrayList<Int> {
        val arrayList = ArrayList<Int>()
        arr?.forEach {
            arrayList.add(it)
        }
        return arrayList
    }

    override fun toString(): String {
        // retryRange is printed with contentToString, so the array's values appear rather than its
        // reference.
        return "CallAdapter(reqParam=$reqParam, funcName=$funcName, serverName=$methodServerName, " +
                "retryRange=${retryRange?.contentToString()}, timeout=$timeout," +
                " clazz=$rspClazz, retryStrategy=$retryStrategy)"
    }

}
