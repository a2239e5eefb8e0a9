/*
 * Turns each HttpOperation into an HttpRequest, hands it to the runner set through setIHttpRunner,
 * and routes the reply back into the operation. launch builds the request, creates a one-off
 * listener, records it in listenerSet under the object lock, then forwards it. When a response or
 * error arrives the listener is removed, and processResponse runs only if it was still present.
 * leave clears the set, so replies to requests launched before it are dropped, while the report
 * calls still fire.
 */
package tv.athena.live.streambase.http

import tv.athena.live.streambase.hiidoreport.SMHttpReportUtil
import tv.athena.live.streambase.http.concrete.HttpResponseListener
import tv.athena.live.streambase.http.concrete.HttpRetry
import tv.athena.live.streambase.http.concrete.IHttpRunner
import tv.athena.live.streambase.http.concrete.RequestBody
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.services.core.Pack
import tv.athena.live.streambase.services.core.Unpack

/**
 * HTTP请求管理类
 */
object HttpManager {

    private const val TAG = "HttpManager"

    /**
     * Stays null until setIHttpRunner is called; until then request does nothing and launched
     * listeners stay in the set until leave.
     */
    private var httpRunner: IHttpRunner? = null

    /**
     * Listeners of requests still waiting for a reply; changed only inside synchronized(this).
     */
    private val listenerSet = HashSet<HttpResponseListener>()

    /**
     * 传入实现的请求方式
     *
     * @param runner
     */
    fun setIHttpRunner(runner: IHttpRunner) {
        YLKLog.i(TAG, "setIHttpRunner:$runner")
        this.httpRunner = runner
    }

    /**
     * 发起请求
     *
     * @param operation
     */
    fun launch(operation: HttpOperation?) {
        if (operation == null) {
            YLKLog.e(TAG, "null operation")
            return
        }

        // 请求体构造
        val req = makeHttpRequest(operation)
        val responseListener = object : HttpResponseListener {
            override fun onReceiveResponse(response: HttpResponse?) {
                YLKLog.i(TAG, "launch onReceiveResponse, url:${operation.url()}, method:${operation.requestMethod()}")
                // Because the check removes the listener, only the first reply for a request, and
                // none after leave, reaches the operation.
                if (shouldProcessResponse(this)) {
                    // A missing result is passed on as a null Unpack; the first argument is 0 in
                    // both callbacks.
                    operation.processResponse(
                        0,
                        response?.result?.let { Unpack(it) }
                    )
                }
                // The report counts a success only when a result is present, keyed by this
                // listener's hash code to match onRequest in launch.
                SMHttpReportUtil.onResponse(response?.result != null, operation.requestType(), hashCode().toString())
            }

            override fun onRequestError(error: HttpError?) {
                YLKLog.i(TAG, "launch onRequestError:$error, url:${operation.url()}, method:${operation.requestMethod()}")
                if (shouldProcessResponse(this)) {
                    operation.processResponse(0, null)
                }
                SMHttpReportUtil.onResponse(false, operation.requestType(), hashCode().toString())
            }
        }

        YLKLog.i(TAG, "launch url:${operation.url()}, method:${operation.requestMethod()}, listener:$responseListener")
        // The listener is registered before request is called, so a reply delivered at once still
        // finds it in the set.
        synchronized(this) {
            listenerSet.add(responseListener)
        }
        request(req, responseListener)
        SMHttpReportUtil.onRequest(operation.requestType(), responseListener.hashCode().toString())
    }

    /**
     * 请求转发
     *
     * @param request
     * @param listener
     */
    fun request(request: HttpRequest?, listener: HttpResponseListener?) {

        httpRunner?.runRequest(request, listener)
    }

    /**
     * 离开频道
     */
    fun leave() {
        YLKLog.i(TAG, "leave, set size:${listenerSet.size}")
        synchronized(this) {
            // Pending requests are not cancelled; their later replies fail shouldProcessResponse
            // and are ignored.
            listenerSet.clear()
        }
        SMHttpReportUtil.clean()
    }

    // listener is exists
    private fun shouldProcessResponse(listener: HttpResponseListener): Boolean {
        synchronized(this) {
            // remove both checks and consumes the entry, so a second callback for the same
            // listener returns false.
            val isListenerExist = listenerSet.remove(listener)
            if (isListenerExist) {
                return true
            }
            YLKLog.i(TAG, "shouldProcessResponse ignore response, listener:$listener")
            return false
        }
    }

    // 构造请求体
    private fun makeHttpRequest(operation: HttpOperation): HttpRequest {
        val request = HttpRequest(
            method = operation.requestMethod()
        )
        request.requestUrl = operation.url()

        val pack = Pack()
        operation.packRequest(pack)
        // A null or empty packed payload leaves requestBody null, so the request goes out with no
        // body; otherwise the bytes are sent as a STREAM body.
        pack.toBytes()?.takeIf { it.isNotEmpty() }?.let {
            val body = RequestBody()
            body.type = RequestBody.Type.STREAM
            body.bytes = it
            request.requestBody = body
        }
        // Null or empty params leave urlParams as the empty map that HttpRequest creates.
        operation.urlParams()?.takeIf { it.isNotEmpty() }?.let {
            request.urlParams.putAll(it)
        }
        // Every request built by launch carries a retry count of 0 and an interval of 0 ms.
        request.httpRetry = HttpRetry(0, 0L)
        return request
    }
}
