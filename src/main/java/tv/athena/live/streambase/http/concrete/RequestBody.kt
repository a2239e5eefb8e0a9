/*
 * Holds a request payload and its kind; STREAM is the only kind.
 */
package tv.athena.live.streambase.http.concrete

/**
 * HTTP请求体内容
 */
class RequestBody {

    var type: Type? = null
    var bytes: ByteArray? = null

    enum class Type {
        STREAM
    }
}
