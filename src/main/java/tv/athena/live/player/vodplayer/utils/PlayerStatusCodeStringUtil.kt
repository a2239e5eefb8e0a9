/*
 * Turns integer codes into readable log labels for network request status, player errors, player
 * state and play reason. Each function returns a name with the code in parentheses, and any code
 * it does not list falls back to its plain decimal string, so callers always get non-empty text.
 * VodPlayerStatusHolder uses getPlayerErrorStr when it logs a replayed error.
 */
package tv.athena.live.player.vodplayer.utils

object PlayerStatusCodeStringUtil {

    /**
     * 获取连接请求状态描述
     *
     */
    fun getNetRequestStatusStr(status: Int): String {
        // Only codes 1 to 9 have names: 4 gives "CONNECTION_FAILED(4)", while 0 or 10 give "0" and
        // "10".
        return when (status) {
            1 -> {
                "HOST_RESOLVE(1)"
            }
            2 -> {
                "CONNECTING(2)"
            }
            3 -> {
                "CONNECTION_SUCCESS(3)"
            }
            4 -> {
                "CONNECTION_FAILED(4)"
            }
            5 -> {
                "CONNECTION_CLOSED(5)"
            }
            6 -> {
                "RECV_TIMEOUT(6)"
            }
            7 -> {
                "HTTP_RESCODE(7)"
            }
            8 -> {
                "PULL_STREAM(8)"
            }
            9 -> {
                "PULL_PEER_P2P(9)"
            }
            else -> {
                "$status"
            }
        }

    }

    /**
     * 获取错误码字符串描述
     *
     */
    fun getPlayerErrorStr(playerErrorWhat: Int): String {
        // Codes are grouped by thousands, with connection errors in the 1000s, probing and reading
        // in the 2000s, seek in 3000, cache in the 4000s, decoding in the 5000s and 6001 on its
        // own. 1006 is not listed, so it prints as "1006".
        return when (playerErrorWhat) {
            6001 -> {
                "player_error_resource_unavailable(6001)"
            }
            1000 -> {
                "player_error_dnsresolve_error(1000)"
            }
            1001 -> {
                "player_error_http_error(1001)"
            }
            1002 -> {
                "player_error_connect_error(1002)"
            }
            //播放器连接超时
            1003 -> {
                "player_error_connect_timeout_error(1003)"
            }
            //接受响应超时
            1004 -> {
                "player_error_response_timeout_error(1004)"
            }
            //接受数据超时
            1005 -> {
                "player_error_rev_data_timeout_error(1005)"
            }
            //P2P解析 FLV URL 失败
            1007 -> {
                "player_error_parse_url_fail_p2p(1007)"
            }
            //P2P解析 FLV URL 失败
            1008 -> {
                "player_error__parse_url_v4_fail_p2p(1008)"
            }
            //探测视频错误
            2000 -> {
                "player_error_probe_video_error(2000)"
            }
            //读取视频信息头部信息错误
            2001 -> {
                "player_error_read_video_header_error(2001)"
            }
            // Like the other reading errors in the 2000s, this code is listed only for its label
            // and affects nothing else.
            2002 -> {
                "player_error_read_video_frame_error(2002)"
            }
            //seek 错误
            3000 -> {
                "player_error_seek_error(3000)"
            }
            //读取本地视频缓存错误
            4000 -> {
                "player_error_cache_read_error(4000)"
            }
            //写入本地视频缓存错误
            4001 -> {
                "player_error_cache_write_error(4001)"
            }
            //解码错误
            5000 -> {
                "player_error_decode_error(5000)"
            }
            //创建解码器错误
            5001 -> {
                "player_error_create_codec_error(5001)"
            }
            else -> {
                "$playerErrorWhat"
            }
        }

    }

    /**
     * States 0 through 7 are covered, with 0 as the unknown state; anything outside that range,
     * including negative values, prints as the bare number, so -1 gives "-1".
     */
    fun getPlayerStatusStr(players: Int): String {
        return when (players) {
            0 -> {
                "player_state_unknow(0)"
            }
            1 -> {
                "player_state_idle(1)"
            }
            2 -> {
                "player_state_ready(2)"
            }
            3 -> {
                "player_state_loading(3)"
            }
            4 -> {
                "player_state_playing(4)"
            }
            5 -> {
                "player_state_paused(5)"
            }
            6 -> {
                "player_state_ended(6)"
            }
            7 -> {
                "player_state_invalid(7)"
            }
            else -> {
                "$players"
            }
        }
    }

    /**
     * Only reasons 0 to 3 have names: 0 gives "playreason_ok(0)", 2 gives
     * "playreason_anchor_network_bad(2)", and 4 gives "4".
     */
    fun getPlayerStatusReasonStr(playReason: Int): String {
        return when (playReason) {
            0 -> {
                "playreason_ok(0)"
            }
            // 主播和观众网络都差
            1 -> {
                "playreason_both_network_bad(1)"
            }
            // 主播网络差
            2 -> {
                "playreason_anchor_network_bad(2)"
            }
            // 观众网络差
            3 -> {
                "playreason_audience_network_bad(3)"
            }
            else -> {
                "$playReason"
            }
        }
    }


}
