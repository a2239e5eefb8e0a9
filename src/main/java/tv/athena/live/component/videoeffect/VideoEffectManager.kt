/*
 * Keeps the effect parameters in force and the latest filter, default-face, face-point and AR gift
 * values. When the config enables face recognition, the constructor creates and initialises a
 * Venus face detection wrapper and forwards observers to it. destroy deinitialises the wrapper and
 * drops the AR gift request.
 */
package tv.athena.live.component.videoeffect

import android.arch.lifecycle.Observer
import android.content.Context
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig
import tv.athena.live.component.videoeffect.thunderbolt.face.VenusMobileFaceDetectionWrapper
import tv.athena.live.component.videoeffect.thunderbolt.util.LogWrapper
import tv.athena.live.vsprotocol.ATHFaceDetectionResult

/**
 * SDK内置的视频特效: 保存当前生效的特效参数, 开启人脸识别时由 Venus 人脸检测提供人脸数据
 */
class VideoEffectManager(context: Context?, private val config: VideoEffectConfig) {

    companion object {
        private const val TAG = "VideoEffectManager"
    }

    private var mFaceDetection: VenusMobileFaceDetectionWrapper? = null

    /**
     * 当前生效的特效参数
     */
    var currentEffect = EffectRender()
        private set
    var filterBeauty6Param: Float = -1f
        private set
    var needDefaultFace = false
        private set
    var facePointsPortrait: FloatArray? = null
        private set
    var facePointsHorizontal: FloatArray? = null
        private set
    /**
     * Holds only the latest request: a second playARGiftEffect replaces the first along with its
     * listener, and destroy clears it.
     */
    private var mARGiftEffect: Pair<String, PlayARGiftEffectListener?>? = null

    init {
        if (config.faceRecognitionEnable) {
            mFaceDetection = VenusMobileFaceDetectionWrapper(context).also { it.init() }
        }
        LogWrapper.i(TAG, "init faceDetection = $mFaceDetection")
    }

    /**
     * 未给出的项("invalid" 路径, -1f 数值, 空值)保持原值
     */
    fun consumeFaceEffect(effectRender: EffectRender) {
        // Example: with the current lookupTablePath "a.dat", an incoming "invalid" keeps "a.dat",
        // while an incoming thinFaceParam of 0.5f replaces the old one and -1f keeps it. Null
        // face-lift values also keep the previous ones, so once set, a field cannot be reset to
        // null or -1f here.
        val last = currentEffect
        currentEffect = EffectRender(
            faceLiftValueOpt = effectRender.faceLiftValueOpt ?: last.faceLiftValueOpt,
            faceLiftValue = effectRender.faceLiftValue ?: last.faceLiftValue,
            lookupTablePath = effectRender.lookupTablePath.takeIf { it != "invalid" } ?: last.lookupTablePath,
            lookupTableParam = effectRender.lookupTableParam.takeIf { it != -1f } ?: last.lookupTableParam,
            stickerDirPath = effectRender.stickerDirPath.takeIf { it != "invalid" } ?: last.stickerDirPath,
            thinFaceParam = effectRender.thinFaceParam.takeIf { it != -1f } ?: last.thinFaceParam
        )
        LogWrapper.i(TAG, "consumeFaceEffect $currentEffect")
    }

    fun observeFaceFrameData(observer: Observer<ATHFaceDetectionResult>) {
        // Does nothing when face recognition was off in the config, or after destroy, so the
        // observer then receives no results.
        mFaceDetection?.observeFaceFrameData(observer)
    }

    fun removeObserveFaceFrameData(observer: Observer<ATHFaceDetectionResult>) {
        mFaceDetection?.removeObserveFaceFrameData(observer)
    }

    fun setFilterBeauty6Param(param: Float) {
        filterBeauty6Param = param
    }

    fun playARGiftEffect(effectResDir: String, listener: PlayARGiftEffectListener?) {
        LogWrapper.i(TAG, "playARGiftEffect $effectResDir")
        mARGiftEffect = Pair(effectResDir, listener)
    }

    fun setNeedDefaultFace(need: Boolean) {
        needDefaultFace = need
    }

    fun setFacePoints(facePointsPortrait: FloatArray, facePointsHorizontal: FloatArray) {
        this.facePointsPortrait = facePointsPortrait
        this.facePointsHorizontal = facePointsHorizontal
    }

    fun destroy() {
        LogWrapper.i(TAG, "destroy")
        // Deinitialises before dropping the reference; a second destroy finds null and only logs.
        mFaceDetection?.deInit()
        mFaceDetection = null
        mARGiftEffect = null
    }
}
