package tv.athena.live.api.video.quality

import tv.athena.live.streamaudience.model.VideoGearInfo

/**
 *
 * @Description: 视频清晰度，线路，切换
 */
interface IVideoQualityLineEventHandler {
    /**
     * 增加视频线路切换监听
     *
     * @param listener listener
     */
    fun addVideoQualityLineChangeListener(listener: VideoQualityLineChangeListener?)

    /**
     * 移除视频线路切换监听
     *
     * @param listener listener
     */
    fun removeVideoQualityLineChangeListener(listener: VideoQualityLineChangeListener?)
    /**
     * 获取当前视频所在的线路
     */
    fun getCurrentVideoLine(): Int

    /**
     * 获取当前视频所属Source
     */
    fun getCurrentVideoSource(): Int

    /**
     * 获取当前视频所在的清晰度
     */
    fun getCurrentVideoQuality(): VideoGearInfo?
}
