/*
 * Declares the calls a live media player offers behind one interface. A caller picks a source
 * through one of the setDataSource overloads, which differ only in how many options they take.
 * Playback is then driven with the start, pause, resume and stop calls. Events come back through
 * the handler given to setCallback, while statistics, audio indication and view setup are separate
 * groups of calls.
 */
package tv.athena.live.player

import android.view.View
import android.view.ViewGroup
import java.util.concurrent.Executor
import tv.athena.live.player.bean.ATHJoyPkPipParameter
import tv.athena.live.player.bean.ChannelStatusEvent
import tv.athena.live.player.bean.P2pLiveDataSourceParam
import tv.athena.live.player.bean.PlayerStatisticsInfo

/**
 * Desc:Player外观模式
 */
interface IAthLiveMediaPlayer {
    /**
     * 获取播放链接
     */
    fun getPlayingUrl(): String?

    /**
     * init method  will create player
     */
    fun getPlayerView(renderMode: Int): View?

    /**
     * 设置播放器容器
     */
    fun setContainer(viewGroup: ViewGroup, player: IAthLiveMediaPlayer?)

    /**
     * Set Player real-time statistics
     */
    fun setATHPlayerPlayerStatistics(
        playerUUid: Int,
        playerStatisticsInfo: PlayerStatisticsInfo,
        url: String,
        supportQuic: Boolean
    )

    /**
     * The parameter is nullable, so null is an accepted value in the signature.
     */
    fun setCallback(callback: AbsMediaPlayerEventHandler?)

    /**
     * Returns an Int, unlike the stop, pause and resume calls, which return nothing.
     */
    fun startPlayStream(): Int

    fun requestPlayStatusCallbackAgain()

    fun stopPlayStream()

    fun enableVideo(enable: Boolean)

    fun enableAudio(enable: Boolean)

    fun pausePlayStream()

    fun resumePlayStream()

    fun setDataSource(url: String)

    fun setDataSource(isLiveMode: Boolean, url: String)

    fun setDataSource(url: String, isSupportQuic: Boolean)

    fun setDataSource(url: String, isSupportQuic: Boolean, fastAccess: Boolean)

    /**
     * decode265, width and height are nullable, so a caller may leave any of them unset while
     * still giving the QUIC and fast-access flags.
     */
    fun setDataSource(url: String, isSupportQuic: Boolean, fastAccess: Boolean, decode265: Boolean?, width: Int?, height: Int?)

    /**
     * Takes the same optional decode and size options as the URL overload above, but the source is
     * a P2pLiveDataSourceParam instead of a URL string.
     */
    fun setDataSource(p2pParam: P2pLiveDataSourceParam, decode265: Boolean?, width: Int?, height: Int?)

    fun setDataSource(p2pParam: P2pLiveDataSourceParam)

    fun setDynamicParams(parameter: ATHJoyPkPipParameter?)

    fun setParameters(params: String)

    fun setUserData(key: String, value: Any)

    fun setAudioStreamsVolume(volume: Int)

    /**
     * These audio calls return a nullable Int, so callers must handle null as well as a number.
     */
    fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int?

    fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int?

    fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int): Int?

    fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup, spectrumLen: Int, notifyIntervalMS: Int): Int?

    fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int?

    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    fun setZOrderTop(isZOrderTop: Boolean)

    fun isH264HwDecodeEnabled(): Boolean

    fun isH265HwDecodeEnabled(): Boolean

    fun setScale(displayMode: Int)

    /**
     * Stops the stream but keeps the player for reuse.
     */
    fun stopForLaterUse()

    fun releasePlayer()

    /**
     * The statistics of the player's current Int id (the key the statistics service uses) are
     * reported as a leave.
     */
    fun leave()

    fun setSceneId(sceneId: Long)

    /**
     * Returns an Int, like startPlayStream, while most setters here return nothing.
     */
    fun enableMediaExtraInfoCallBack(enableMediaExtraInfoCallBack: Boolean): Int

    /**
     * Both the callback and the executor are nullable in the signature.
     */
    fun screenShot(callback: ScreenShotCallback?, executor: Executor?)

    fun onChannelStatusEvent(event: ChannelStatusEvent)

    fun setNumberOfLoops(numberOfLoops: Int)

    fun setPlayerTag(tag: String?)

    fun getPlayerTag(tag: String?)

}
