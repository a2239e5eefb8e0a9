/*
 * Contract for a video effect handler supplied by the business. It covers beauty, filter, sticker
 * and AR gift settings, effects created from a directory and addressed by the returned id, and
 * face data delivered to LiveData Observers.
 */
package tv.athena.live.vsprotocol

import android.arch.lifecycle.Observer

/**
 * 业务自定义的视频特效处理者: 设置后由它替代SDK内置特效处理美颜/滤镜/贴纸/AR礼物与人脸数据
 */
interface IATHCustomVideoEffectHandler {

    fun setFaceLiftValueOpt(value: Float)

    fun setFaceLiftValue(value: Float)

    fun setLookupTablePath(path: String)

    fun setLookupTableParam(param: Float)

    fun setStickerDirPath(path: String)

    fun setThinFaceParam(param: Float)

    fun setFilterBeautyParam(param: Float)

    /**
     * 更新指定特效的参数
     */
    fun updateEffect(effectId: Int, params: Map<String, Float>)

    /**
     * 从目录创建特效, 返回特效id
     */
    fun createEffectFromDirectory(path: String): Int

    /**
     * effectId is the id returned by createEffectFromDirectory.
     */
    fun removeEffect(effectId: Int)

    fun observeFaceFrameData(observer: Observer<ATHFaceDetectionResult>)

    fun removeObserveFaceFrameData(observer: Observer<ATHFaceDetectionResult>)

    fun playARGiftEffect(effectResDir: String, listener: IATHPlayARGiftEffectListener)
}
