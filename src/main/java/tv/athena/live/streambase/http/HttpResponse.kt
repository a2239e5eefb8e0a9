package tv.athena.live.streambase.http

/**
 * HTTP返回包装类
 */
class HttpResponse {

    /**
     * 返回结果
     */
    var result: ByteArray? = null
}
