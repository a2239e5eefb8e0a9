package tv.athena.live.streambase.http.concrete

import tv.athena.live.streambase.http.HttpError
import tv.athena.live.streambase.http.HttpResponse

/**
 * The result of one request an IHttpRunner runs: a response or an error.
 */
interface HttpResponseListener {
    fun onReceiveResponse(response: HttpResponse?)

    fun onRequestError(error: HttpError?)
}
