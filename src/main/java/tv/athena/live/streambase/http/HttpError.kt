/*
 * Carries the error message given to a listener when an HTTP request fails.
 */
package tv.athena.live.streambase.http

/**
 * HTTP请求回调错误
 */
class HttpError {
    /**
     * 错误信息
     */
    var errorMsg: String? = null

    override fun toString(): String {
        return "HttpError(errorMsg=$errorMsg)"
    }
}
