package tv.athena.live.api.player

import android.graphics.Bitmap
import android.util.Pair
import android.view.ViewGroup

import tv.athena.live.api.entity.VideoLocation
import tv.athena.live.api.player.callback.UpdateVideoSeatCallback

/**
 * 描述： 多人连麦拉流
 */
interface IViewerMultiPlayerApi {

    /**
     * 初始化多人连麦拉流业务
     *
     * @param videoContainer : 拉流容器
     * @param videoLocations : 拉流小麦容器区域
     * @param videoBgLocation : 拉流背景坐标
     * @param videoBackground : 拉流背景
     */
    fun initVideoView(
        videoContainer: ViewGroup,
        videoLocations: Array<VideoLocation>,
        videoBgLocation: VideoLocation?,
        videoBackground: Bitmap?
    )

    /**
     * 播放视频内容
     * @param position : 视频区域
     * @param uid : 片源ID
     */
    fun playVideo(position: Int, uid: Long)

    /**
     * 停止视频内容
     * @param uid : 片源ID
     */
    fun stopVideoByUid(uid: Long)

    /**
     * 停止视频内容
     * @param position : 视频区域
     */
    fun stopVideoByPosition(position: Int)

    /**
     * 更新背景图
     */
    fun updateBackground(bitmap: Bitmap)

    /**
     * 更新播放器背景图和小窗口的位置
     */
    fun updateMultiVideoLayout(
        videoLocations: Array<VideoLocation>,
        videoBgLocation: VideoLocation?,
        videoBackground: Bitmap?
    )

    /**
     * 设置视频坐标更新回调
     */
    fun setUpdateSeatCallback(updateSeatCallback: UpdateVideoSeatCallback?)

    /**
     * 停止当前的所有播放
     */
    fun stopAll()

    /**
     * 释放资源
     * @param needAudio : 是否继续保持发声
     */
    fun release(needAudio: Boolean, )

    /**
     * 设置视频是否可用
     */
    fun setVideoEnable(enable: Boolean)

    /**
     * 设置Z轴
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    /**
     * 获取当前视频截图
     */
    fun getVideoScreenshot(): Bitmap?

    /**
     * 获取指定位置视频截图
     * @param seatIndex : 比如总共6个位置，seatIndex属于0到5
     */
    fun getVideoScreenShot(seatIndex: Int): Bitmap?

    /**
     * 设置SurfaceView等视图显示在其顶端
     */
    fun setZOrderOnTop(onTop: Boolean)

    /**
     * 批量更新位置
     * @param positions：包含了片源uid和position，position分别是0~5（代表6个位置）
     */
    fun batchUpdateSeat(positions: List<Pair<Long, Int>>)
}
