/*
 * Base class for requests sent through HttpManager.launch. Subclasses override url, urlParams,
 * requestMethod and requestType, each returning null by default. HttpManager also calls the
 * inherited packRequest to fill the body and processResponse to deliver the reply.
 */
package tv.athena.live.streambase.http

import tv.athena.live.streambase.hiidoreport.SMHttpReportUtil
import tv.athena.live.streambase.http.concrete.HttpMethod
import tv.athena.live.streambase.services.base.Operation

/**
 * 请求基础封装类
 *
 */
abstract class HttpOperation : Operation() {

    /**
     * HTTP url
     */
    open fun url(): String? {
        return null
    }

    /**
     * HTTP url 参数
     */
    open fun urlParams(): Map<String, String>? {
        return null
    }

    /**
     * HTTP 请求方式(GET/POST...)
     *
     * @see tv.athena.live.streambase.http.concrete.HttpMethod
     */
    open fun requestMethod(): HttpMethod? {
        return null
    }

    /**
     * @see SMHttpReportUtil.HttpRequestType
     */
    open fun requestType(): SMHttpReportUtil.HttpRequestType? {
        return null
    }
}
