package tv.athena.live.api.playstatus

import tv.athena.live.api.entity.VideoPlayInfo
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.NetRequestStatusInfoSM

/**
 * 描述: 增加播放状态的事件，可以监听的player和信息有所扩展
 */
abstract class AbsPlayStatusListener: VideoPlayStatusListener {

    /**
     * 仅音频播放中
     *
     */
    open fun onOnlyAudioPlaying(playInfo: VideoPlayInfo) {

    }

    /**
     * 播放器的获取到的播放的时间毫秒
     *
     * @param [extra] 播放的时间
     */
    open fun onPlayerDuration(extra: Long) {

    }

    /**
     * 上层感知网络请求
     */
    open fun onPlayerNetRequestStatus(player: IAthLiveMediaPlayer?, status: Int, info: NetRequestStatusInfoSM?) {

    }

    /**
     * 播放器码流码率信息
     */
    open fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, videoBitrateBps: Int, audioBitrateBps: Int) {

    }

    /**
     * 播放器解码类型信息
     */
    open fun onPlayDecodeType(player: IAthLiveMediaPlayer?, decodeType: Int, codecId: Int) {

    }

    /**
     * 播放器P2P信息
     */
    open fun onP2pStats(player: IAthLiveMediaPlayer?, info: String?) {

    }

    /**
     * 播放器视频大小信息
     */
    open fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, width: Int, height: Int) {

    }

    /**
     * 播放器视频帧率信息
     */
    open fun onPlayFrameRate(player: IAthLiveMediaPlayer?, frameRate: Int) {

    }
}
