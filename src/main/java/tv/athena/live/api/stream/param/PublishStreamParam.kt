/*
 * Stream parameters for video publishing, with an added first-mic flag.
 */
package tv.athena.live.api.stream.param

/**
 * 视频推流参数
 */
class PublishStreamParam : AbsStreamParam() {
    /**
     * 是否首麦，默认为 true
     */
    var firstMic: Boolean = true

    /**
     * Java-style getter that returns firstMic.
     */
    fun isFirstMic(): Boolean = firstMic

    override fun toString(): String {
        return "PublishStreamParam(firstMic=$firstMic) ${super.toString()}"
    }
}
