package tv.athena.live.player

import android.view.View
import android.view.ViewGroup
import tv.athena.live.player.bean.PlayerStatisticsExtraInfo
import tv.athena.live.player.bean.PlayerStatisticsInfo

/**
 * Desc:Player外观模式
 */
interface IAthLiveMediaPlayer {
    /**
     * init method  will create player
     */
    fun getPlayerView(renderMode: Int): View

    /**
     * 设置播放器容器
     */
    fun setContainer(viewGroup: ViewGroup, player: IAthLiveMediaPlayer?)

    /**
     * Set Player real-time statistics
     */
    fun setATHPlayerPlayerStatistics(
        playerStatisticsInfo: PlayerStatisticsInfo,
        playerStatisticsExtraInfo: PlayerStatisticsExtraInfo
    )

    fun setCallback(callback: AbsMediaPlayerEventHandler?)

    fun startPlayStream(): Int

    fun stopPlayStream()

    fun setDataSource(url: String)

    fun setDataSource(url: String, isSupportQuic: Boolean)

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

    fun releasePlayer()

    /**
     * Players are keyed here by an Int id, the same key the statistics service uses, while
     * createPlayer takes String ids.
     */
    fun leave(playerUUid: Int)

    fun setSceneId(sceneId: Long)

    /**
     * flag is the channel type, stored by the statistics service as isMultiCannel: true means
     * multi-channel.
     */
    fun updateCannelType(playerUUid: Int, flag: Boolean)

    fun enableMediaExtraInfoCallBack(enableMediaExtraInfoCallBack: Boolean): Int
    fun unregister()

}
