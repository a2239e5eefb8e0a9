/*
 * Wraps one integer code that tells why a CDN line request or playback failed. The companion lists
 * the known codes.
 */
package tv.athena.live.streamaudience.audience.streamline

/**
 * desc : 线路切换错误
 */
data class CdnPlayFailEvent(val code: Int) {

    /**
     * The codes are grouped by range: 101–104 cover line requests and availability, 1000s
     * connection and network, 2000s stream parsing, 3000 seek, 4000s cache and 5000s decoding. The
     * constructor does not check code against these constants, so any Int is accepted.
     */
    companion object {
        /**
         * 因调用 stage 切换而请求线路错误
         */
        const val LINE_REQ_FAIL_ON_STAGE_CHANGE = 101

        /**
         * 因调用 subscribe 而请求线路错误
         */
        const val LINE_REQ_FAIL_ON_SUBSCRIBE = 102

        /**
         * 当前播放线路不可用
         */
        const val BACK_UP_LINE_UN_USABLE = 103

        /**
         * 播放时网络错误
         */
        const val LINE_PLAY_NET_ERROR = 104

        /**
         * 解析链接错误
         */
        const val PLAYER_ERROR_DNSRESOLVE_ERROR = 1000

        /**
         * http错误
         */
        const val PLAYER_ERROR_HTTP_ERROR = 1001

        /**
         * 链接服务器错误
         */
        const val PLAYER_ERROR_CONNECT_ERROR = 1002

        /**
         * 连接服务器超时
         */
        const val PLAYER_ERROR_CONNECT_TIMEOUT_ERROR = 1003

        /**
         * 服务器响应超时
         */
        const val PLAYER_ERROR_RESPONSE_TIMEOUT_ERROR = 1004

        /**
         * 收不到数据超时
         */
        const val PLAYER_ERROR_REV_DATA_TIMEOUT_ERROR = 1005

        /**
         * 解析数据错误
         */
        const val PLAYER_ERROR_PROBE_VIDEO_ERROR = 2000

        /**
         * 读取视频头错误
         */
        const val PLAYER_ERROR_READ_VIDEO_HEADER_ERROR = 2001

        /**
         * 读取视频帧错误
         */
        const val PLAYER_ERROR_READ_VIDEO_FRAME_ERROR = 2002

        /**
         * 跳转错误
         */
        const val PLAYER_ERROR_SEEK_ERROR = 3000

        /**
         * 读取缓存错误
         */
        const val PLAYER_ERROR_CACHE_READ_ERROR = 4000

        /**
         * 写入缓存错误
         */
        const val PLAYER_ERROR_CACHE_WRITE_ERROR = 4001

        /**
         * 解码错误
         */
        const val PLAYER_ERROR_DECODE_ERROR = 5000

        /**
         * 创建解码器失败
         */
        const val PLAYER_ERROR_CREATE_CODEC_ERROR = 5001
    }
}
