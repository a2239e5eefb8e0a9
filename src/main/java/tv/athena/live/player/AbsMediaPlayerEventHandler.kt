/*
 * Gives every player event an empty open callback, so a subclass overrides only the events it
 * needs and the rest are ignored. Most callbacks pass the reporting player first as a nullable
 * IAthLiveMediaPlayer, followed by the event data. A Kotlin override must keep each parameter's
 * nullability and variance exactly as declared here.
 */
package tv.athena.live.player

import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.ATHVideoExtraInfo
import tv.athena.live.player.bean.NetRequestStatusInfoSM
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import tv.athena.live.player.bean.ProxyBlitzMixVideoInfo
import tv.athena.live.player.bean.ProxyPullStreamInfos

/**
 * Decode types reported by onPlayDecodeType: H.264 (AVC) or H.265 (HEVC), hardware or software.
 */
const val DECODE_TYPE_AVC_HW = 0
const val DECODE_TYPE_AVC_SW = 1
const val DECODE_TYPE_HEVC_HW = 2
const val DECODE_TYPE_HEVC_SW = 3

/**
 * Desc: 播放器事件回调, 每个回调默认不做处理
 */
abstract class AbsMediaPlayerEventHandler {

    open fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?) {}

    open fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int) {}

    open fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, width: Int, height: Int) {}

    open fun onPlayStatus(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {}

    open fun onPlayerNetRequestStatus(player: IAthLiveMediaPlayer?, status: Int, info: NetRequestStatusInfoSM?) {}

    open fun onP2pStats(player: IAthLiveMediaPlayer?, info: String?) {}

    open fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, videoBitrateBps: Int, audioBitrateBps: Int) {}

    open fun onPlayDecodeType(player: IAthLiveMediaPlayer?, decodeType: Int) {}

    open fun onPlayDelay(player: IAthLiveMediaPlayer?, delay: Int) {}

    open fun onPlayFrameRate(player: IAthLiveMediaPlayer?, frameRate: Int) {}

    /**
     * speakers is declared ArrayList<out ProxyAudioVolumeInfo>, so it accepts lists of subtypes
     * and an override can only read from it.
     */
    open fun onPlayVolumeIndication(player: IAthLiveMediaPlayer?, speakers: ArrayList<out ProxyAudioVolumeInfo>?, totalVolume: Int) {}

    open fun onPlayerResumePauseStatus(player: IAthLiveMediaPlayer?, isResume: Boolean) {}

    open fun onPlayStatistics(player: IAthLiveMediaPlayer?, statistics: String?) {}

    /**
     * Both mix callbacks report the canvas width, height and scale type. The next one wraps each
     * ATHMixLayoutVideoInfo in an ATHLiveMixVideoInfo that adds a content type per stream. Unlike
     * most parameters here, infos is non-nullable in both.
     */
    open fun onATHRecMixVideoInfo(player: IAthLiveMediaPlayer?, width: Int, height: Int, scaleType: Int, infos: ArrayList<ATHMixLayoutVideoInfo>) {}

    open fun onATHRecMixFrameContentType(player: IAthLiveMediaPlayer?, width: Int, height: Int, scaleType: Int, infos: ArrayList<ATHLiveMixVideoInfo>) {}

    /**
     * The two onRecvMediaExtraInfo overloads are separate methods: one gives raw byte arrays, the
     * other parsed ATHVideoExtraInfo items. Overriding one does not receive events sent to the
     * other.
     */
    open fun onRecvMediaExtraInfo(player: IAthLiveMediaPlayer?, data: List<ByteArray>?) {}

    open fun onRecvMediaExtraInfo(player: IAthLiveMediaPlayer?, infos: ArrayList<ATHVideoExtraInfo>) {}

    open fun onRecvMixVideoInfo(player: IAthLiveMediaPlayer?, infos: ArrayList<ProxyBlitzMixVideoInfo>?) {}

    open fun onNotifyPullStreamInfo(player: IAthLiveMediaPlayer?, infos: ProxyPullStreamInfos?) {}

    open fun onAutoSwitchCodeRate(player: IAthLiveMediaPlayer?, oldUrl: String?, newUrl: String?) {}

    open fun onNetworkQuality(player: IAthLiveMediaPlayer?, txQuality: Int, rxQuality: Int) {}

    open fun onAudioPlayData(player: IAthLiveMediaPlayer?, data: ByteArray?, cpt: Long, pts: Long, duration: Long) {}

    open fun onAudioPlaySpectrumData(player: IAthLiveMediaPlayer?, data: ByteArray?) {}

    open fun onAudioRenderPcmData(player: IAthLiveMediaPlayer?, data: ByteArray?, dataSize: Int, duration: Long, sampleRate: Int, channel: Int) {}

    /**
     * From here on the callbacks carry no player argument, so a handler shared by several players
     * cannot tell them apart in these events.
     */
    open fun onPlayerLoading(percent: Int) {}

    open fun onPlayerPlayCompletion() {}

    open fun onPlayerPlayCompletionOneLoop() {}

    open fun onPlayerPlayPositionUpdate(position: Long) {}

    open fun onPlayerDuration(duration: Long) {}

    open fun onPlayerExtraInfo(infoType: Int, videoTotalTime: Long, currentPlayPos: Long, currentCachePos: Long, bitrate: String?, quality: Any?) {}
}
