/*
 * Adapts a VodPlayer to the IAthLiveMediaPlayer interface. Playback calls such as start, stop,
 * data source, volume and extra-info go straight to the player, while view, statistics, callback
 * and lifecycle calls go to a VodPlayerEventHandler. That handler has to be supplied through
 * setVodPlayerEventHandler first; until then those calls do nothing. The audio indication and
 * spectrum methods return 0 without acting, and setParameters and setUserData ignore their input.
 */
package tv.athena.live.player.vodplayer

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import com.yy.transvod.player.DataSource
import com.yy.transvod.player.VodPlayer
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.IAthLiveMediaPlayer
import tv.athena.live.player.bean.PlayerStatisticsExtraInfo
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.utils.ALog

class VodPlayerProxy(private val player: VodPlayer?) : IAthLiveMediaPlayer {

    /**
     * renderMode is not used; the view always comes from the player and is cast to SurfaceView.
     */
    override fun getPlayerView(renderMode: Int): View {
        return player?.playerView as SurfaceView
    }

    /**
     * Set only by setVodPlayerEventHandler; while null, every handler-bound call is skipped by the
     * safe calls.
     */
    private var mVodPlayerEventHandler: VodPlayerEventHandler? = null

    /**
     * The player argument is not used; only the handler receives the container.
     */
    override fun setContainer(viewGroup: ViewGroup, player: IAthLiveMediaPlayer?) {
        mVodPlayerEventHandler?.setContainer(viewGroup)
        // The scale type is reset to the fixed value 2 on every container change.
        mVodPlayerEventHandler?.setScaleType(2)
        ALog.i(TAG, "setContainer $viewGroup")
    }

    override fun setATHPlayerPlayerStatistics(playerStatisticsInfo: PlayerStatisticsInfo, playerStatisticsExtraInfo: PlayerStatisticsExtraInfo) {
        mVodPlayerEventHandler?.setATHPlayerPlayerStatistics(playerStatisticsInfo, playerStatisticsExtraInfo)
    }

    override fun setCallback(callback: AbsMediaPlayerEventHandler?) {
        mVodPlayerEventHandler?.setCallback(callback)
    }

    override fun startPlayStream(): Int {

        // Returns -1 when there is no player, otherwise the player's own start result.
        return player?.start() ?: -1
    }

    override fun stopPlayStream() {
        (player)?.stop()
    }

    override fun setDataSource(url: String) {
        // Delegates with QUIC off, so the DataSource gets proto 0.
        setDataSource(url, false)
    }

    override fun setDataSource(url: String, isSupportQuic: Boolean) {
        // Source format and cache policy are fixed constants passed positionally into DataSource.
        val srcFmt = 2
        val cachePolicy: Int = 2
        // 100 selects QUIC transport, 0 the default protocol
        val proto: Int = if (isSupportQuic) 100 else 0

        player?.setDataSource(DataSource(url, proto, srcFmt, cachePolicy, true))
        player?.setDisplayMode(2)

        ALog.i(TAG, "setDataSource [url : $url]," + "[isSupportQuic : " + isSupportQuic + ']')
    }

    override fun setParameters(params: String) {
    }

    override fun setUserData(key: String, value: Any) {
    }

    override fun setAudioStreamsVolume(volume: Int) {
        ALog.i(TAG, "setAudioStreamsVolume volume = $volume")
        player?.setVolume(volume)
    }

    override fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int? {
        // Returns 0 without touching the player.
        return 0
    }

    override fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int? {
        return 0
    }

    override fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int): Int? {
        return 0
    }

    override fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup, spectrumLen: Int, notifyIntervalMS: Int): Int? {
        return 0
    }

    override fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int? {
        return 0
    }

    override fun releasePlayer() {

        ALog.i(TAG, "releasePlayer start ---------------------")
        // The handler is released before the player. Stop and release each sit in their own try,
        // so a failing stop still lets release run.
        mVodPlayerEventHandler?.release()
        try {
            stopPlayStream()
        } catch (e: Exception) {
            // We don't wanna to crash the client
            ALog.e(TAG, "releasePlayer")
        }
        try {
            player?.release()
        } catch (e: Exception) {
            // We don't wanna to crash the client
            ALog.e(TAG, "releasePlayer")
        }
    }

    override fun unregister() {
        mVodPlayerEventHandler?.unregister()
    }

    override fun leave(playerUUid: Int) {
        mVodPlayerEventHandler?.leave(playerUUid)
    }

    override fun setSceneId(sceneId: Long) {
        mVodPlayerEventHandler?.setSceneId(sceneId)
    }

    override fun updateCannelType(playerUUid: Int, flag: Boolean) {
        mVodPlayerEventHandler?.updateCannelType(playerUUid, flag)
    }

    override fun enableMediaExtraInfoCallBack(enableMediaExtraInfoCallBack: Boolean): Int {
        // Always returns 0, even when there is no player.
        player?.setVideoExtrasInfoEnable(enableMediaExtraInfoCallBack)
        return 0
    }

    companion object {
        private const val TAG = "VodPlayerProxy"
    }

    /**
     * Call this before setContainer, setCallback and the other handler-bound methods.
     */
    fun setVodPlayerEventHandler(handler: VodPlayerEventHandler) {
        mVodPlayerEventHandler = handler
    }
}
