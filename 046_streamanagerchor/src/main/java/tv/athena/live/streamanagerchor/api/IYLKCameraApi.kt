package tv.athena.live.streamanagerchor.api

import android.graphics.Bitmap
import android.view.View

import tv.athena.live.streamanagerchor.bean.PreviewParams
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.thunderapi.callback.IAthGPUProcess
import tv.athena.live.thunderapi.callback.IAthVideoCaptureObserver
import tv.athena.live.thunderapi.entity.AthThunderBoltImage

/**
 * Camera preview and capture controls. There are two flash setters: setCameraFlashMode returns
 * nothing, while setCameraTorchOn returns a code and is read back by isCameraTorchOn.
 * getVideoOrientation never returns null, but getCameraFacing may. setZoom can return a value
 * other than the one requested, and callers should use that value.
 */
interface IYLKCameraApi {

    /** 获取视频视图  */
    fun videoView(): View?

    /**
     * 获取当前视频方向（前后置）
     *
     * @return 视频方向（前后置）
     */
    fun getVideoOrientation(): VideoOrientation

    /**
     * 是否把视频渲染层显示在主音视频采集渲染层之上。
     *
     * @param isMediaOverlay true：视频渲染层显示在主各格之上；false：视频渲染层显示在主界面之下
     */
    fun setZOrderMediaOverlay(isMediaOverlay: Boolean)

    /**
     * 设置视频渲染层是否位于视图层级的最上层
     *
     * @param onTop true：视频渲染层显示在最上层；false：视频渲染层在视图层级的中间位置
     */
    fun setZOrderOnTop(onTop: Boolean)

    /**
     * 内部会根据 [PreviewParams.mCameraFace]
     * 使用 [PreviewParams.mResolution] 参数启动前置或后置摄像头
     *
     *
     * @param previewParams 预览参数
     */
    fun startPreview(previewParams: PreviewParams?)

    /**
     * Counterpart of startPreview.
     */
    fun stopPreview()

    /**
     * 是否开启前置摄像头采集

     * @param bFront         true开启前置摄像头，false开启后置摄像头
     */
    fun switchFrontCamera(bFront: Boolean)

    /**
     * 翻转摄像头
     */
    fun switchCamera()

    /**
     * 当前采集的摄像头方向
     */
    fun getCameraFacing(): VideoOrientation?

    /**
     * 判断摄像头是否打开成功
     */
    fun isCameraOpen(): Boolean

    /**
     * 当前是否是前置摄像头
     */
    fun isFrontCamera():Boolean

    /**
     * 设置闪光灯，可在预览后动态调用，在预览中打开或关闭
     *
     * @param enable 是否打开闪光灯
     */
    fun setCameraFlashMode(enable: Boolean)

    /** 截图  */
    fun takeScreenShot(): Bitmap?

    /**
     * 设置镜像
     * @param enable true 左右镜像，反之
     */
    fun enableMirror(enable: Boolean)

    /**
     * 判断是否是镜像
     */
    fun isUseMirror(): Boolean

    /**
     * 获取可放大最大值
     */
    fun getMaxZoom(): Float

    /**
     * 是否支持缩放
     */
    fun isZoomSupport(): Boolean

    /**
     * 设置相机缩放比例
     *
     * @param zoom 要缩放的比例值，建议变化区间参考[.getMaxZoom]
     * @return 实际设置的变焦值, 外部根据此值来调整进度条
     */
    fun setZoom(zoom: Float): Float

    /**
     * 设置后台进行音视频推流时，摄像头推的底图
     *
     * @param bitmap 底图bitmap
     */
    fun setBackgroundPublishBitmap(bitmap: Bitmap?): Int

    /**
     * 是否正在预览
     */
    fun isPreviewing():Boolean

    /**
     * 摄像头是否支持触屏对焦
     */
    fun isCameraFocusSupported(): Boolean

    /**
     * 设置摄像头对焦点
     */
    fun setCameraFocusPositionInPreview(posX: Float, posY: Float)

    /**
     * 设置摄像头水印
     */
    fun setVideoWaterMark(image: AthThunderBoltImage)

    /**
     * 设置摄像头采集数据的方向
     */
    fun setVideoCaptureOrientation(orientation: VideoOrientation): Int

    /**
     * 设置闪光灯，可在预览后动态调用，在预览中打开或关闭
     *
     * @param isOn 是否打开闪光灯
     */
    fun setCameraTorchOn(isOn: Boolean): Int

    /**
     * 返回 闪光灯是否打开
     */
    fun isCameraTorchOn(): Boolean

    /**
     * 注册纹理观察器
     */
    fun registerVideoCaptureTextureObserver(igpuProcess: IAthGPUProcess?)

    /**
     * 注册Frame观察器
     */
    fun registerVideoCaptureFrameObserver(videoCaptureObserver: IAthVideoCaptureObserver?)

    /**
     * 把摄像头传来的数据转换成YUV格式
     */
    fun enableCameraYUVCapture()

    /**
     * 释放所有资源
     */
    fun release()
}
