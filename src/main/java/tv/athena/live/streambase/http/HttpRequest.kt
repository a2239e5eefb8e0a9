/*
 * Holds what a runner needs to send one HTTP call: method, URL, optional body, retry policy and
 * query parameters. The setter methods return the same instance so that calls can be chained.
 */
package tv.athena.live.streambase.http

import tv.athena.live.streambase.http.concrete.HttpMethod
import tv.athena.live.streambase.http.concrete.HttpRetry
import tv.athena.live.streambase.http.concrete.RequestBody

/**
 * HTTP请求对象类
 */
class HttpRequest(
    /**
     * 请求方式
     */
    var method: HttpMethod? = null
) {
    /**
     * 请求地址
     */
    var requestUrl: String? = null

    /**
     * 请求体
     */
    var requestBody: RequestBody? = null

    /**
     * 重试策略
     */
    var httpRetry: HttpRetry? = null

    /**
     * URL拼接参数
     */
    var urlParams: HashMap<String, String> = HashMap()

    /**
     * 拼接GET类型的 URL 参数
     *
     * @param key
     * @param value
     */
    fun addUrlParam(key: String?, value: String?): HttpRequest {
        // A null or empty key or value is skipped, so addUrlParam("id", "") leaves urlParams
        // unchanged; a repeated key overwrites the earlier value.
        if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
            return this
        }
        urlParams[key] = value
        return this
    }

    /**
     * 重试策略
     *
     * @param retry
     * @see HttpRetry
     */
    fun setRetry(retry: HttpRetry?): HttpRequest {
        httpRetry = retry
        return this
    }

    /**
     * 设置请求体
     *
     * @param body
     * @see RequestBody
     */
    fun setBody(body: RequestBody?): HttpRequest {
        requestBody = body
        return this
    }

    override fun toString(): String {
        // The body and the URL parameters are left out of this text.
        return "HttpRequest(method=$method, requestUrl=$requestUrl, httpRetry=$httpRetry)"
    }
}
