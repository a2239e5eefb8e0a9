package tv.athena.live.api.wath

import android.view.ViewGroup
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import java.util.HashMap
import kotlin.Unit
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.base.arch.IComponentApi

/**
 * <p/>description: 该Api对应的是播放器控制器层，主要功能对外接口
 *
 */
interface WatchComponentApi : IComponentApi {


    /**
     * samplerFilter has no default, so every construction must pass it. Because it comes last, the
     * other fields can only be left out when it is given by name. For example,
     * ATHCdnPlayerConfig(samplerFilter = f) yields volume 1000 and both flags false.
     * directRenderToSurface is a val, so use copy() to change it. The var fields take part in
     * equals and hashCode, so mutating an instance used as a hash key breaks lookups.
     */
    data class ATHCdnPlayerConfig(
        var volume: Int = 1000,
        var forceUse601ColorStandard: Boolean = false,
        val directRenderToSurface: Boolean = false,
        var samplerFilter: Int
    )

    /**
     *   设置直播间信息监听器
     *
     * @param listenerBuilder  直播间信息监听器
     */
    fun setRoomInfoListener(listenerBuilder: RoomInfoV2Listener.() -> Unit)


    /**
     *   设置直播间麦位信息监听
     *
     * @param micInfoListener  麦位信息监听器
     *
     */
    fun setMicInfoListener(micInfoListener: MicInfoListener.() -> Unit)

    /**
     *   设置拉流信息监听
     *
     * @param listener  观众拉流监听器
     *
     */
    fun setLineStreamInfoListener(listener: AudienceLineStreamInfoListener.() -> Unit)

    fun getCdnLineStreamInfo(): List<LineStreamInfo>?

    fun getMicInfos(): HashMap<Int, LpfLiveroomtemplateV2.LiveInterconnectStreamInfo>?

    /**
     *  通知指定的容器播放音频数据的时候，自动回调播放的音频数据的PCM data和fft data
     *
     * @param viewGroup  指定的容器
     * @param enablePlay  true 开启; false 关闭
     *
     */
    fun enableAudioDataIndication(viewGroup: ViewGroup, enablePlay: Boolean): Int?

    /**
     *  指定容器的音频频谱回调开启/关闭。
     *
     *  @param  viewGroup  指定的容器
     *  @param  enable 是否开启音频频谱回调。
     */
    fun enableAudioPlaySpectrum(viewGroup: ViewGroup, enable: Boolean): Int?

    /**
     *  指定容器播放音频数据是否开启PCM数据回调
     * @param viewGroup  指定的容器
     * @param enable  是否开启本地播放PCM数据状态回调
     * @param sampleRate    PCM数据采样率。
     * @param channel   PCM数据声道数。单声道：1 双声道：2
     */
    fun enableRenderPcmDataCallBack(viewGroup: ViewGroup, enable: Boolean, sampleRate: Int, channel: Int): Int?


    /**
     *  设置音频频谱信息的参数
     * @param viewGroup  指定的容器
     * @param spectrumLen   频谱数据个数。
     * @param notifyIntervalMS   频谱回调间隔，单位为ms。
     */
    fun setAudioPlaySpectrumInfo(viewGroup: ViewGroup, spectrumLen: Int, notifyIntervalMS: Int): Int?


    /**
     *  辨别播放远端的音频是否有声音
     * @param viewGroup  指定的容器
     * @param interval  回调间隔，单位(ms)，最小间隔 300ms。
     * @param moreThanThd    在与原始音量的比较中，如果提高率大于设定阈值，小于等于 255 个整型数字。
     * @param lessThanThd   在与原始音量的比较中，如果降低率大于设定阈值，小于等于 255 个整型数字。
     * @param smooth        波动平滑因子。建议取值为 3。取值范围是 [0,9]。数字越大，波动越平滑。
     */
    fun setAudioVolumeIndication(viewGroup: ViewGroup, interval: Int, moreThanThd: Int, lessThanThd: Int, smooth: Int): Int?


    /**
     * 获取观众CDN拉流的各项状态信息
     */
    fun getAudienceCDNStatus(): AudienceCDNStatus?

    enum class CdnStopType {
        /**
         * Renaming CANNEL changes the string that name() returns and valueOf accepts. New
         * constants go after it so that the existing ordinals stay the same.
         */
        NORMAL,// 正常停止
        CANNEL//  取消
    }
}
