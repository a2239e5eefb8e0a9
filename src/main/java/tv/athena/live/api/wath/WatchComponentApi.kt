package tv.athena.live.api.wath

import android.graphics.Bitmap
import android.view.ViewGroup

import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2.LiveInterconnectStreamInfo

import java.util.ArrayList
import java.util.HashMap

import tv.athena.live.api.videoarea.VideoPositionWrapper
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.basesdk.thunderblotwrapper.AbscThunderEventListener
import tv.athena.live.player.AbsMediaPlayerEventHandler
import tv.athena.live.player.bean.PlayerStatisticsInfo

/**
 * Most player calls below take the ViewGroup the player was set on, so later enable, update and
 * stop calls must pass that same view. The audio calls return Int?, so callers must handle null as
 * well as any returned code.
 */
interface WatchComponentApi : IComponentApi {

    /**
     * ATHCdnPlayerConfig
     */
    data class ATHCdnPlayerConfig(
            var volume : Int = 1000,
            var forceUse601ColorStandard : Boolean = false,
            val directRenderToSurface : Boolean = false,
            var samplerFilter: Int
    )

    /**
     * NORMAL is the default type used by stopBlitzMediaPlayer when no type is given.
     */
    enum class CdnStopType {
        NORMAL, CANNEL
    }

    /**
     * ATHRewriteResult
     */
    data class ATHRewriteResult(val isQuic: Boolean, val url: String)


    /**
     * The return type is non-nullable, so an implementation must always return an ATHRewriteResult
     * with both the QUIC flag and a URL, even when nothing is rewritten.
     */
    interface ATHRewriteListener {
        fun onRewriteQuicOrUrl(isStreamSupportQuic: Boolean, isConfigSupportQuic: Boolean, result: Boolean, url: String): ATHRewriteResult
    }

    fun startPreload(lineStreamInfo: LineStreamInfo)

    fun stopPreload()

    /**
     * 设置CDN播放器
     */
    fun setBlitzMediaPlayer(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, isAutoSwitchCodeRate: Boolean? = false, playerStatisticsInfo: PlayerStatisticsInfo, enableMediaExtraInfoCallBack: Boolean = false, athMediaPlayerEventHandler: AbsMediaPlayerEventHandler? = null)

    /**
     * 停止CDN播放
     * @param type 停止类型
     */
    fun stopBlitzMediaPlayer(viewGroup: ViewGroup, type: CdnStopType = CdnStopType.NORMAL)

    /**
     * 设置pull数据
     * @param viewGroup 设置播放的视图
     * @param lineStreamInfo pull流的参数
     */
    fun setThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo)

    /**
     * 设置pull数据
     * @param viewGroup 设置播放的视图
     * @param lineStreamInfo pull流的参数
     * @param listener 回调监听
     */
    fun setThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, listener: AbscThunderEventListener?)

    /**
     * 停止pull数据
     * @param viewGroup 设置playerview
     * @param lineStreamInfo pull流的参数
     * @param listener 回调监听
     */
    fun stopThunderPlayerView(viewGroup: ViewGroup, lineStreamInfo: LineStreamInfo, listener: AbscThunderEventListener)

    /**
     * The caller does not pass a listener object. The lambda receives a RoomInfoV2Listener to
     * configure, and the two setters below follow the same pattern.
     */
    fun setRoomInfoListener(listenerBuilder: (RoomInfoV2Listener) -> Unit)

    fun setMicInfoListener(micInfoListener: (MicInfoListener) -> Unit)

    fun setLineStreamInfoListener(listener: (AudienceLineStreamInfoListener) -> Unit)

    /**
     * May return null, which callers must treat apart from an empty list. The list is mutable, so
     * callers should not assume changes to it stay local.
     */
    fun getCdnLineStreamInfo(): MutableList<LineStreamInfo>?

    fun getMicInfos(): HashMap<Int, LiveInterconnectStreamInfo>?

    /**
     * 打开音频数据回调
     *
     * @param viewGroup 对应设置的playerView
     * @param enablePlay 是否使能
     */
    fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int?

    /**
     * 打开对应的播放频谱
     *
     * @param viewGroup 对应设置的playerView
     * @param enable 是否使能
     */
    fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int?

    /**
     * 打开渲染PCM数据回调
     *
     * @param viewGroup 对应设置的playerView
     * @param enable 是否使能
     * @param sampleRate 采样率
     * @param channel 声道数
     */
    fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int): Int?

    /**
     * 设置播放频谱参数
     *
     * @param viewGroup 对应设置的playerView
     * @param spectrumLen 频谱长度
     * @param notifyIntervalMS 通知间隔ms
     */
    fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup, spectrumLen: Int, notifyIntervalMS: Int): Int?

    /**
     * 设置音量上报
     *
     * @param viewGroup 对应设置的playerView
     * @param interval 更新频率ms
     * @param moreThanThd 上升阈值
     * @param lessThanThd 下降阈值
     * @param smooth 平滑
     */
    fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int?


    /**
     * @param videoPositionWrappers 视频位置信息
     * @param bgPositionWrapper 背景图位置信息
     * @param bgBitmap 背景图
     * @param viewContainer 视图容器
     */
    fun updateMultiVideoViewLayoutParam(videoPositionWrappers: ArrayList<VideoPositionWrapper>, bgPositionWrapper: VideoPositionWrapper?, bgBitmap: Bitmap?, viewContainer: ViewGroup?)

    /**
     * 开始远端预览
     */
    fun startMultiRemotePreview(sid: String, remoteUid: String, renderMode: Int = 2)

    /**
     * 停止远端预览
     */
    fun stopMultiRemotePreview(sid: String, remoteUid: String)

    fun setBlitzSceneId(sceneId: Long)

    fun setMultiVideoViewAmount(amount: Int)

    /**
     * Nullable, so callers must handle the case where no status is available.
     */
    fun getAudienceCDNStatus(): AudienceCDNStatus?

    /**
     * 设置ATH底层的rewrite监听
     */
    fun setATHRewriteListener(listener: ATHRewriteListener)

    /**
     * 更新ATH CDN播放器配置
     */
    fun updateATHCdnPlayerConfig(config : WatchComponentApi.ATHCdnPlayerConfig)

    /**
     * 设置ATH播放器模式
     */
    fun setATHPlayerMode(mode : ATHPlayerMode)

    /**
     * 切换清晰度
     */
    fun switchDefinition(definition: Int)

    /**
     * 设置Dash直播模式
     */
    fun setDashLiveMode(dashLiveMode: Int)

    /**
     * ATHPlayerMode
     */
    enum class ATHPlayerMode {
        /**
         * 播放器单例模式，全局唯一一个
         */
        SINGLETON,
        /**
         * 每个数据源持有一个播放器
         */
        MULTIINSTANCE
    }

}
