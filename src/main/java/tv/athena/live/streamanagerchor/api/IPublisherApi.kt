package tv.athena.live.streamanagerchor.api

import tv.athena.live.streamanagerchor.bean.AudioConfigExtra
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.BusinessLiveConfigs
import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoState
import tv.athena.live.streambase.model.MetaData

/**
 * 管理推流的编码相关信息
 */
interface IPublisherApi {
    /**
     * 根据分辨率切换编码分辨率
     */
    fun switchQuality(liveConfig: LiveConfig?): Int?

    /**
     * 获取视频编码状态信息
     */
    val videoState: VideoState

    /**
     * 获取音频编码状态信息
     */
    val audioState: AudioState

    /**
     * 获取组播推流状态
     */
    val groupState: GroupState

    /**
     * 获取当前码率配置信息
     */
    val currentLiveConfig: LiveConfig?

    /**
     * 根据码率配置信息获取编码格式
     */
    fun getVideoEncoderType(liveConfig: LiveConfig?): VideoEncoderType?

    /**
     * 设置直播后台信息
     */
    fun setExtraMetaData(metaData: MetaData): Int

    /**
     * 获取频道对应的编码配置信息
     */
    val singleLiveConfig: List<LiveConfig>?

    /**
     * 获取默认码率类配置信息
     */
    val liveConfigDefaultQuality: LiveConfig?

    /**
     * 获取码率类型和业务映射表
     */
    val businessConfig: BusinessLiveConfigs?

    /**
     * 设置音频配置
     */
    fun setAudioConfig(config: String?)

    /**
     * 设置音频配置
     */
    fun setAudioConfig(config: String?, extra: AudioConfigExtra?)

    /**
     * 清理音频配置
     */
    fun clearAudioConfig()

    /**
     * 获取音频配置
     */
    val audioConfigMap: Map<String, String>?
}
