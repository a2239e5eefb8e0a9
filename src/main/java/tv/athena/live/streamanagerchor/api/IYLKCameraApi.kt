package tv.athena.live.streamanagerchor.api

import android.graphics.Bitmap
import android.view.View

import tv.athena.live.streamanagerchor.bean.PreviewParams
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.thunderapi.callback.AbsCameraEventHandler
import tv.athena.live.thunderapi.callback.IAthGPUProcess
import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver
import tv.athena.live.thunderapi.entity.AthThunderBoltImage

/**
 * 摄像头设置接口，负责摄像头设置相关
 */
interface IYLKCameraApi {
    /**
     * 获取video UI
     *
     * @return 返回实际的 videoView
     */
    fun videoView(): View?

    /**
     * 获取当前相机方向
     */
    val videoOrientation: VideoOrientation

    /**
     * 把view的调整到窗品遮挡层
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    /**
     * 把view的调整到窗品遮挡顶部
     */
    fun setZOrderOnTop(onTop: Boolean)

    /**
     * 开始预览
     *
     * @param previewParams PreviewParams
     * @return 0-成功
     */
    fun startPreview(previewParams: PreviewParams?): Int

    /**
     * 停止预览
     */
    fun stopPreview()

    /**
     * 暂停/重启本地视频流的发送
     *
     * @param pause true -- 暂停发送本地视频流; false -- 重启发送本地视频流
     * @return int 错误码
     */
    fun pauseLocalVideoCapture(pause: Boolean): Int

    /**
     * 切换是否是前置摄像头
     *
     * @param bFront 是不是前置摄像头
     * @return int 错误码
     */
    fun switchFrontCamera(bFront: Boolean): Int

    /**
     * 切换自拍和后置
     *
     * @return int 错误码
     */
    fun switchCamera(): Int

    /**
     * 获取摄像头方向-前置/后置
     */
    fun getCameraFacing(): VideoOrientation?

    /**
     * 摄像头是否已经打开
     *
     * @return true - 摄像头已经打开, false - 摄像头已经关闭
     */
    fun isCameraOpen(): Boolean

    /**
     * 是否为前置摄像头
     *
     * @return true - 前置摄像头, false - 后置摄像头
     */
    fun isFrontCamera(): Boolean

    /**
     * 获取采集视频方向
     */
    val videoCaptureOrientation: Int

    /**
     * 注：等手Y更新特效依赖改动之后，再删除
     */
    @Deprecated("等手Y更新特效依赖改动之后，再删除")
    fun getCameraOriginRotation(): Int

    /**
     * 注：等手Y更新特效依赖改动之后，再删除
     */
    @Deprecated("等手Y更新特效依赖改动之后，再删除")
    fun isDisplayRotationPortrait(): Boolean

    /**
     * 设置闪光灯
     *
     * @param enable true 开启，false 关闭
     */
    fun setCameraFlashMode(enable: Boolean)

    /**
     * 截图
     */
    fun takeScreenShot(): Bitmap?

    /**
     * enableMirror
     */
    fun enableMirror(enable: Boolean)

    /**
     * 是否用了镜像
     *
     * @return true false
     */
    val isUseMirror: Boolean

    /**
     * getMaxZoom
     *
     * @return zoom
     */
    val maxZoom: Float

    /**
     * 判断当前摄像头是否支持变焦
     *
     * @return true - 支持，否则反之
     */
    fun isZoomSupport(): Boolean

    /**
     * 设置摄像头变焦信息
     *
     * @param zoom 放大系数
     * @return float 放大系数
     */
    fun setZoom(zoom: Float): Float

    /**
     * 设置后台推流时图片
     *
     * @param bitmap bg bitmap
     * @return result
     */
    fun setBackgroundPublishBitmap(bitmap: Bitmap?): Int

    /**
     * 是否正在预览
     */
    fun isPreviewing(): Boolean

    /**
     * 当前摄像头是否支持手动聚焦
     *
     * @return true - 支持，否则为false
     */
    fun isCameraFocusSupported(): Boolean

    /**
     * 设置摄像头聚焦点
     *
     * @param posX 横坐标在预览区域内的比例
     * @param posY 纵坐标在预览区域内的比例
     */
    fun setCameraFocusPositionInPreview(posX: Float, posY: Float)

    /**
     * 设置视频流中的水印
     *
     * @param image 水印参数,图片地址/位置
     */
    fun setVideoWaterMark(image: AthThunderBoltImage)

    /**
     * 设置采集视频方向
     *
     * @param orientation 采集视频方向
     * @return int errorcode
     */
    fun setVideoCaptureOrientation(orientation: VideoOrientation): Int

    /**
     * 开启或关闭手电筒
     */
    fun setCameraTorchOn(isOn: Boolean): Int

    /**
     * 获取手电筒开启状态
     *
     * @return boolean
     */
    val isCameraTorchOn: Boolean

    /**
     * 注册自定义纹理处理 观察者，包含视频帧宽、高，GLES 纹理ID，视频帧渲染时间戳
     *
     * @param igpuProcess IAthGPUProcess
     */
    fun registerVideoCaptureTextureObserver(igpuProcess: IAthGPUProcess?)

    /**
     * 注册自定义视频Frame处理观察者
     */
    fun registerVideoCaptureFrameObserver(videoCaptureObserver: IAthVideoCaptureObserver?)

    /**
     * 启用摄像头YUV数据回调
     */
    fun enableCameraYUVCapture()

    /**
     * 获取当前的相机曝光补偿系数
     *
     * @return float 返回值为Java float类型
     */
    val cameraExposureCompensation: Float

    /**
     * 设置相机曝光补偿系数
     *
     * @param compensation 曝光补偿系数
     * @return 0 设置成功，小于0的值为设置出错
     */
    fun setCameraExposureCompensation(compensation: Float): Int

    /**
     * 设置视频本地渲染镜像
     *
     * @param mode 镜像模式
     * @return int 错误码
     */
    fun setLocalVideoMirrorMode(mode: Int): Int

    /**
     * 获取视频本地渲染镜像类型
     *
     * @return current mirrorMode
     */
    val localVideoMirrorMode: Int

    /**
     * 注册摄像头事件回调
     *
     * @param handler 回调
     */
    fun addCameraEventHandler(handler: AbsCameraEventHandler)

    /**
     * 取消摄像头事件回调
     *
     * @param handler 回调
     */
    fun removeCameraEventHandler(handler: AbsCameraEventHandler)

    /**
     * release when unused
     */
    fun release()
}
