/*
 * Relays callbacks from a live media player into numbered PlayerMessage objects posted to the
 * shared PlayerMessageCenter singleton, each tagged with the channel held when the message is
 * built. Callbacks for play start, pause and resume, size, decoder, bitrate, frame rate, delay,
 * volume, SEI data, network request status, P2P stats and statistics text each build a
 * PlayerMessageObj payload and post it, while the other overrides only delegate to
 * AbsMediaPlayerEventHandler. Video payloads use the fixed id "0", both as the constructor
 * argument and as the map key. Volume, SEI and delay messages come from
 * PlayerMessage.obtainFromCycle, and the others from PlayerMessage.obtain. The only state shared
 * across callbacks is the channel field, so setChannel should run before playback events arrive if
 * their messages are to carry a channel.
 */
package tv.athena.live.streamaudience.audience.play.cdn

import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.DECODE_TYPE_AVC_HW
import tv.athena.live.player.DECODE_TYPE_AVC_SW
import tv.athena.live.player.DECODE_TYPE_HEVC_HW
import tv.athena.live.player.DECODE_TYPE_HEVC_SW
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.ATHLiveMixVideoInfo
import tv.athena.live.player.bean.ATHMixLayoutVideoInfo
import tv.athena.live.player.bean.NetRequestStatusInfoSM
import tv.athena.live.player.bean.ProxyAudioVolumeInfo
import tv.athena.live.player.bean.ProxyBlitzMixVideoInfo
import tv.athena.live.player.bean.ProxyPullStreamInfos
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessage
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageCenter
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel

/**
 * Turns player callbacks into PlayerMessage posts on PlayerMessageCenter, each tagged with the
 * current channel. Overrides that only call super add nothing beyond the base handler.
 */
open class CdnEventHandler : AbsMediaPlayerEventHandler() {
     private val TAG = "CdnEventHandler"

    /**
     * Stays null until setChannel is called, and messages posted before that carry a null channel.
     */
    private var channel: Channel? = null

    /**
     * Each callback reads the field when it builds its message, so a new channel applies only to
     * messages built after this call.
     */
    fun setChannel(channel: Channel?) {
        this.channel = channel
    }

    override fun onATHRecMixFrameContentType(
        player: IAthLiveMediaPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ArrayList<ATHLiveMixVideoInfo>
    ) {
        super.onATHRecMixFrameContentType(player, width, height, scaleType, infos)
    }

    override fun onATHRecMixVideoInfo(
        player: IAthLiveMediaPlayer?,
        width: Int,
        height: Int,
        scaleType: Int,
        infos: ArrayList<ATHMixLayoutVideoInfo>
    ) {
        super.onATHRecMixVideoInfo(player, width, height, scaleType, infos)
    }

    override fun onAudioPlayData(player: IAthLiveMediaPlayer?, data: ByteArray?, cpt: Long, pts: Long, duration: Long) {
        super.onAudioPlayData(player, data, cpt, pts, duration)
    }

    override fun onAudioPlaySpectrumData(player: IAthLiveMediaPlayer?, data: ByteArray?) {
        super.onAudioPlaySpectrumData(player, data)
    }

    override fun onAudioRenderPcmData(
        player: IAthLiveMediaPlayer?,
        data: ByteArray?,
        dataSize: Int,
        duration: Long,
        sampleRate: Int,
        channel: Int
    ) {
        super.onAudioRenderPcmData(player, data, dataSize, duration, sampleRate, channel)
    }

    override fun onAutoSwitchCodeRate(player: IAthLiveMediaPlayer?, oldUrl: String?, newUrl: String?) {
        super.onAutoSwitchCodeRate(player, oldUrl, newUrl)
    }

    override fun onNetworkQuality(player: IAthLiveMediaPlayer?, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(player, txQuality, rxQuality)
    }

    override fun onNotifyPullStreamInfo(player: IAthLiveMediaPlayer?, infos: ProxyPullStreamInfos?) {
        super.onNotifyPullStreamInfo(player, infos)
    }

    override fun onPlayStatus(player: IAthLiveMediaPlayer?, status: Int, reason: Int) {
        super.onPlayStatus(player, status, reason)
    }

    /**
     * Player errors are only logged at error level after the base handler runs, and no
     * PlayerMessage is posted for them.
     */
    override fun onPlayerError(player: IAthLiveMediaPlayer?, what: Int, extra: Int, url: String?) {
        super.onPlayerError(player, what, extra, url)
        YLKLog.e(TAG, "onPlayerError: what:$what, extra:$extra, url:$url")
    }

    override fun onPlayVolumeIndication(
        player: IAthLiveMediaPlayer?,
        speakers: ArrayList<out ProxyAudioVolumeInfo>?,
        totalVolume: Int
    ) {
        super.onPlayVolumeIndication(player, speakers, totalVolume)
        // Volume updates use code 404. A null speakers list still posts, with only the total
        // volume and an empty list.
        val what = 404
        // For two speakers (uid 1, volume 30) and (uid 2, volume 50) with a total of 80,
        // totalVolumes becomes 80 and mVolumeInfos gains two entries in the list's order.
        val obj = PlayerMessageObj.AudioRenderVolumeInfo().apply {
            this.totalVolumes = totalVolume
            speakers?.forEach {
                this.mVolumeInfos.add(PlayerMessageObj.AudioVolumeInfo(it.uid, it.volume))
            }
        }
        PlayerMessageCenter.INSTANCE.post(PlayerMessage.obtainFromCycle(what, obj, channel))
    }

    override fun onRecvMediaExtraInfo(player: IAthLiveMediaPlayer?, data: List<ByteArray>?) {
        super.onRecvMediaExtraInfo(player, data)
        val liveStreamSeiData = PlayerMessageObj.LiveStreamSeiData().apply {
            this.data = data
        }
        // SEI payloads go out under code 201 exactly as received, including a null list.
        val message = PlayerMessage.obtainFromCycle(201, liveStreamSeiData, channel)
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onRecvMixVideoInfo(player: IAthLiveMediaPlayer?, infos: ArrayList<ProxyBlitzMixVideoInfo>?) {
        super.onRecvMixVideoInfo(player, infos)
    }

    override fun onPlayerNetRequestStatus(player: IAthLiveMediaPlayer?, status: Int, info: NetRequestStatusInfoSM?) {
        super.onPlayerNetRequestStatus(player, status, info)
        YLKLog.i(TAG, "onPlayerNetRequestStatus: status=$status, info=$info")
        // Built before the switch so that cases 3 to 5 can set its status, while case 2 keeps
        // whatever status the constructor gives.
        val flvHttpStatusInfo = PlayerMessageObj.FlvHttpStatusInfo()
        // Status 2 maps to net status 0 and leaves the FLV status at its default. Status 3 maps to
        // 1 and 0, and statuses 4 and 5 both map to 2 and 1.
        var netStatus = 0
        when (status) {
            2 -> {
                netStatus = 0
            }
            3 -> {
                netStatus = 1;flvHttpStatusInfo.status = 0
            }
            4 -> {
                netStatus = 2;flvHttpStatusInfo.status = 1
            }
            5 -> {
                netStatus = 2;flvHttpStatusInfo.status = 1
            }
            else -> {
                // Any other status returns here, so none of the three messages below is posted for
                // it.
                YLKLog.d(TAG, "ignore this status[$status]");return
            }
        }
        // All three are posted in the order 400, 402, 601. The IP in 601 is null when info is
        // null.
        val netLinkInfoMessage = PlayerMessage.obtain(
            400,
            PlayerMessageObj.NetLinkInfo(Env.instance().appIDs().ent, netStatus),
            channel
        )
        // The 400 payload pairs the ent app ID from Env with the mapped netStatus, and this 402
        // payload carries the FLV status chosen in the switch.
        val flvLinkInfoMessage = PlayerMessage.obtain(
            402,
            flvHttpStatusInfo,
            channel
        )
        val ipMessage = PlayerMessage.obtain(
            601,
            PlayerMessageObj.CdnIpInfo(info?.mServerIp),
            channel
        )
        // The messages are posted only after all three are built, and the posting order 400, 402,
        // 601 is fixed.
        PlayerMessageCenter.INSTANCE.post(netLinkInfoMessage)
        PlayerMessageCenter.INSTANCE.post(flvLinkInfoMessage)
        PlayerMessageCenter.INSTANCE.post(ipMessage)
    }

    /**
     * Posts 402 with status 3 and the raw stats text as JSON.
     */
    override fun onP2pStats(player: IAthLiveMediaPlayer?, info: String?) {
        // Unlike most overrides here, this one does not call super, so the base handler never sees
        // P2P stats.
        YLKLog.i(TAG, "onP2pStats: info:$info")
        val flvHttpStatusInfo = PlayerMessageObj.FlvHttpStatusInfo()
        // Status 3 is set only here, which keeps P2P stats apart from the 0 and 1 that
        // onPlayerNetRequestStatus sets on the same 402 payload type.
        flvHttpStatusInfo.status = 3
        flvHttpStatusInfo.flvJson = info
        val message = PlayerMessage.obtain(402, flvHttpStatusInfo, channel)
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onVideoPlay(player: IAthLiveMediaPlayer?, width: Int, height: Int, elapsed: Int) {
        // Only width and height are logged, and elapsed reaches nothing but the base handler.
        YLKLog.i(TAG, "onVideoPlay: width:$width, height:$height")
        super.onVideoPlay(player, width, height, elapsed)
        // The playing payload and the first-frame payload are both built with the id "0", and no
        // size or timing data goes into either.
        val info = PlayerMessageObj.VideoStreamStatus("0")
        val playingMessage = PlayerMessage.obtain(
            101,
            info,
            channel
        )
        val firstFrameMessage = PlayerMessage.obtain(
            300,
            PlayerMessageObj.FirstFrameSeeInfo("0"),
            channel
        )
        // The first-frame message (300) is posted before the playing message (101).
        PlayerMessageCenter.INSTANCE.post(firstFrameMessage)
        PlayerMessageCenter.INSTANCE.post(playingMessage)
    }

    override fun onVideoSizeChanged(player: IAthLiveMediaPlayer?, width: Int, height: Int) {
        YLKLog.i(TAG, "onVideoSizeChanged: width:$width, height:$height")
        super.onVideoSizeChanged(player, width, height)
        // The size payload always uses id "0", so a 1280 by 720 change posts code 302 with ("0",
        // 1280, 720).
        val uid = "0"
        val sizeInfo = PlayerMessageObj.VideoSizeInfo(uid, width, height)
        val message = PlayerMessage.obtain(302, sizeInfo, channel)
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onPlayDelay(player: IAthLiveMediaPlayer?, delay: Int) {
        super.onPlayDelay(player, delay)
        // The delay value goes into the payload unchanged, with no unit conversion or clamping.
        val message = PlayerMessage.obtainFromCycle(
            303,
            PlayerMessageObj.VideoPlayDelayInfo(delay),
            channel
        )
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onPlayDecodeType(player: IAthLiveMediaPlayer?, decodeType: Int) {
        YLKLog.i(TAG, "onPlayDecodeType: $decodeType")
        super.onPlayDecodeType(player, decodeType)
        // An unrecognised decodeType keeps both values at 0. Otherwise decode is 1 for hardware or
        // 2 for software, and codec is 2 for AVC or 3 for HEVC.
        var decode = 0
        var codec = 0
        // For example, DECODE_TYPE_HEVC_SW gives decode 2 and codec 3, and DECODE_TYPE_AVC_HW
        // gives decode 1 and codec 2.
        when (decodeType) {
            DECODE_TYPE_AVC_HW -> {
                decode = 1;codec = 2
            }
            DECODE_TYPE_AVC_SW -> {
                decode = 2;codec = 2
            }
            DECODE_TYPE_HEVC_HW -> {
                decode = 1;codec = 3
            }
            DECODE_TYPE_HEVC_SW -> {
                decode = 2;codec = 3
            }
        }
        // A message is still posted for an unknown decode type, and its single map entry under "0"
        // holds (0, 0).
        val decoderInfo = PlayerMessageObj.VideoDecoderInfo("0")
        decoderInfo.map["0"] = PlayerMessageObj.VideoDecoderInfo.InnerInfo(decode, codec)
        val message = PlayerMessage.obtain(
            301,
            decoderInfo,
            channel
        )
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onPlayBitRateBps(player: IAthLiveMediaPlayer?, videoBitrateBps: Int, audioBitrateBps: Int) {
        super.onPlayBitRateBps(player, videoBitrateBps, audioBitrateBps)
        val bitRateInfo = PlayerMessageObj.BitRateInfo("0")
        // Integer division truncates bps to kbps, so 1,500,999 becomes 1500 and anything under
        // 1000 becomes 0.
        bitRateInfo.map["0"] = videoBitrateBps / 1000
        // Audio uses the same truncation, so an audio rate of 64,000 bps is stored as 64 in
        // audioMap under "0".
        bitRateInfo.audioMap["0"] = audioBitrateBps / 1000
        val message = PlayerMessage.obtain(308, bitRateInfo, channel)
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onPlayFrameRate(player: IAthLiveMediaPlayer?, frameRate: Int) {
        super.onPlayFrameRate(player, frameRate)
        val fpsInfo = PlayerMessageObj.FpsInfo("0")
        // Frame rate is stored as received under key "0", with no unit conversion, unlike bitrate.
        fpsInfo.map["0"] = frameRate
        val message = PlayerMessage.obtain(307, fpsInfo, channel)
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onPlayerResumePauseStatus(player: IAthLiveMediaPlayer?, isResume: Boolean) {
        super.onPlayerResumePauseStatus(player, isResume)
        // Resume reuses code 101, the same code onVideoPlay posts for playing. Pause posts 102.
        val what = if (isResume) 101 else 102
        // Resume and pause send the same payload with id "0", so listeners can tell them apart
        // only by the code.
        val message = PlayerMessage.obtain(what, PlayerMessageObj.VideoStreamStatus("0"), channel)
        PlayerMessageCenter.INSTANCE.post(message)
    }

    override fun onPlayStatistics(player: IAthLiveMediaPlayer?, statistics: String?) {
        super.onPlayStatistics(player, statistics)
        // Nothing is posted when statistics is null or has no "chpi".
        val ipIdx = statistics?.indexOf("chpi")
        if (statistics == null || ipIdx == null || ipIdx == -1) {
            return
        }
        // The search for "&" starts at the "chpi" match, so separators earlier in the text are
        // ignored.
        val andIdx = statistics.indexOf("&", ipIdx)
        val valueIdx = ipIdx + "chpi".length + 1
        val ipStr = if (andIdx != -1) {
            // Clamping to andIdx keeps the start at or before the end. With "chpi&x", valueIdx is
            // 5 and andIdx is 4, so the substring is (4, 4) and an empty string is posted rather
            // than an exception being thrown.
            statistics.substring(valueIdx.coerceAtMost(andIdx), andIdx)
        } else {
            // Without a following "&" the value runs to the end of the text, and the clamp handles
            // a trailing "chpi". For "x&chpi", valueIdx 7 is clamped to the length 6, which gives
            // an empty string.
            statistics.substring(valueIdx.coerceAtMost(statistics.length))
        }
        // The parsed value goes out under code 601, the same code onPlayerNetRequestStatus uses
        // for the server IP, so both paths feed the same CdnIpInfo message type.
        val ipMessage = PlayerMessage.obtain(
            601,
            PlayerMessageObj.CdnIpInfo(ipStr),
            channel
        )
        PlayerMessageCenter.INSTANCE.post(ipMessage)
    }
}
