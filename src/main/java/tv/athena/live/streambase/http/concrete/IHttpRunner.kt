package tv.athena.live.streambase.http.concrete

import tv.athena.live.streambase.http.HttpRequest

/**
 * The host's HTTP client (YLKEngine.setHttpRunner): runs a request and answers its listener.
 */
interface IHttpRunner {
    fun runRequest(request: HttpRequest?, listener: HttpResponseListener?)
}
