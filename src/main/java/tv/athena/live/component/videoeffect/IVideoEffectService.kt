/*
 * Declares the video effect service contract. There are two init overloads, one taking a
 * VideoEffectConfig, and a deInit. Effect values arrive through consumeEffect and the setters,
 * face detection results reach registered observers, and playARGiftEffect reports through a
 * PlayARGiftEffectListener.
 */
package tv.athena.live.component.videoeffect

import android.arch.lifecycle.Observer
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig
import tv.athena.live.vsprotocol.ATHFaceDetectionResult
import tv.athena.live.vsprotocol.IATHCustomVideoEffectHandler

/**
 * 视频特效服务(Axis): 美颜/滤镜/贴纸参数, 人脸检测结果, AR礼物; 设置了自定义特效处理者时交给它处理
 */
interface IVideoEffectService {

    fun init()

    fun init(config: VideoEffectConfig)

    fun deInit()

    fun consumeEffect(effectRender: EffectRender)

    fun observeFaceFrameData(observer: Observer<ATHFaceDetectionResult>)

    fun removeObserveFaceFrameData(observer: Observer<ATHFaceDetectionResult>)

    fun setFilterBeauty6Param(param: Float)

    fun playARGiftEffect(effectResDir: String, listener: PlayARGiftEffectListener?)

    fun setNeedDefaultFace(need: Boolean)

    fun setFacePoints(facePointsPortrait: FloatArray, facePointsHorizontal: FloatArray)

    /**
     * The parameter is nullable, so callers can pass null as well as a handler.
     */
    fun setCustomVideoEffectHandler(customVideoEffectHandler: IATHCustomVideoEffectHandler?)

    fun enableDynamicBeauty(enable: Boolean)
}
