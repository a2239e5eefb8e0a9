/*
 * Routes video-effect requests either to a custom effect handler, when one is set, or to a
 * VideoEffectManager created by init and kept in the companion object. The manager, the
 * dynamic-beauty flag and its effect id are companion state, so every instance shares them. When
 * dynamic beauty is enabled and a storage directory from BaseDataConfig exists, an effect is built
 * from that directory on the custom handler, and its id is kept. While that id is valid, beauty
 * opacity and thin-face values go to updateEffect as keyed parameters instead of the dedicated
 * setters. Manager-backed calls do nothing until init has run.
 */
package tv.athena.live.component.videoeffect

import android.arch.lifecycle.Observer
import android.text.TextUtils
import java.io.File
import java.util.LinkedHashMap
import tv.athena.annotation.ServiceRegister
import tv.athena.live.basesdk.config.BaseDataConfig
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.live.component.videoeffect.render.VideoEffectConfig
import tv.athena.live.component.videoeffect.thunderbolt.util.LogWrapper
import tv.athena.live.utils.ALog
import tv.athena.live.vsprotocol.ATHFaceDetectionResult
import tv.athena.live.vsprotocol.IATHCustomVideoEffectHandler
import tv.athena.live.vsprotocol.IATHPlayARGiftEffectListener
import tv.athena.util.RuntimeInfo

@ServiceRegister(serviceInterface = IVideoEffectService::class)
class VideoEffectServiceImpl : IVideoEffectService {
    companion object {
        const val TAG = "VideoEffectServiceImpl"

        /**
         * Null before init and after deInit; every manager call uses a safe call, so calls made
         * then are dropped without error.
         */
        var sVideoEffectManager: VideoEffectManager? = null
        private var sEnableDynamicBeauty = false
        /**
         * -1 means no dynamic-beauty effect exists; removeDynamicBeauty only acts when the id is
         * above -1.
         */
        private var sDynamicBeautyEffectId: Int = -1

        fun createDefaultConfig(): VideoEffectConfig {
            return VideoEffectConfig.Builder()
                    .setFaceModelInitFromAssetsPath("facemodel/facemodel.zip")
                    .setFaceModelInitVersion("v1.1")
                    .setFaceRecognitionEnable(true)
                    .setIsCropOFVersion(false)
                    .setPhonePerformanceLevel(PerformanceLevel.Level_1)
                    .build()
        }
    }

    /**
     * While non-null, this handler takes precedence over the manager in consumeEffect, the
     * face-data observer calls, setFilterBeauty6Param and playARGiftEffect.
     */
    private var mCustomVideoEffectHandler: IATHCustomVideoEffectHandler? = null

    override fun init() {
        init(createDefaultConfig())
    }

    override fun init(config: VideoEffectConfig) {
        // Destroys any previous manager first, so calling init twice does not leave the older
        // manager alive.
        deInit()
        LogWrapper.i(TAG, "init: $config")

        sVideoEffectManager = VideoEffectManager(RuntimeInfo.getSAppContext(), config)
    }

    override fun deInit() {
        LogWrapper.i(TAG, "deInit")
        sVideoEffectManager?.destroy()
        sVideoEffectManager = null
    }

    override fun consumeEffect(effectRender: EffectRender) {
        LogWrapper.i(TAG, "consumeEffect")
        if (mCustomVideoEffectHandler != null) {
            handleConsumeEffect(effectRender)
        } else {
            sVideoEffectManager?.consumeFaceEffect(effectRender)
        }
    }

    /**
     * The string "invalid" and the value -1f act as markers for a value to leave unchanged, so
     * only fields with real values reach the handler.
     */
    private fun handleConsumeEffect(effectRender: EffectRender) {
        mCustomVideoEffectHandler?.apply {
            // The elvis branch runs when this let block yields null, which includes
            // faceLiftValueOpt being null; faceLiftValue is then the fallback.
            effectRender.faceLiftValueOpt?.let {
                LogWrapper.i(TAG, "handleConsumeEffect effectRender.faceLiftValueOpt =${effectRender.faceLiftValueOpt}")
                this.setFaceLiftValueOpt(effectRender.faceLiftValueOpt)
            } ?: effectRender.faceLiftValue?.let {
                LogWrapper.i(TAG, "handleConsumeEffect effectRender.faceLiftValue =${effectRender.faceLiftValue}")
                this.setFaceLiftValue(effectRender.faceLiftValue)
            }
            if ("invalid" != effectRender.lookupTablePath) {
                LogWrapper.i(TAG, "handleConsumeEffect lookupTablePath =${effectRender.lookupTablePath}")
                this.setLookupTablePath(effectRender.lookupTablePath)
            }
            if (-1f != effectRender.lookupTableParam) {
                LogWrapper.i(TAG, "handleConsumeEffect lookupTableParam =${effectRender.lookupTableParam}")
                this.setLookupTableParam(effectRender.lookupTableParam)
            }
            if ("invalid" != effectRender.stickerDirPath) {
                LogWrapper.i(TAG, "handleConsumeEffect stickerDirPath =${effectRender.stickerDirPath}")
                this.setStickerDirPath(effectRender.stickerDirPath)
            }
            if (-1f != effectRender.thinFaceParam) {
                LogWrapper.i(TAG, "handleConsumeEffect thinFaceParam =${effectRender.thinFaceParam}")
                // With a live dynamic-beauty effect, a thinFaceParam of 0.5 is sent as
                // {"1:Intensity"=0.5} to that effect instead of to setThinFaceParam.
                if (sEnableDynamicBeauty && sDynamicBeautyEffectId != -1) {
                    val paramMap = LinkedHashMap<String, Float>()
                    paramMap["1:Intensity"] = effectRender.thinFaceParam
                    this@apply.updateEffect(sDynamicBeautyEffectId, paramMap)
                } else {
                    this@apply.setThinFaceParam(effectRender.thinFaceParam)
                }
            }
        }
    }

    override fun observeFaceFrameData(observer: Observer<ATHFaceDetectionResult>) {
        LogWrapper.i(TAG, "observeFaceFrameData")
        if (mCustomVideoEffectHandler != null) {
            mCustomVideoEffectHandler?.observeFaceFrameData(observer)
        } else {
            sVideoEffectManager?.observeFaceFrameData(observer)
        }
    }

    override fun removeObserveFaceFrameData(observer: Observer<ATHFaceDetectionResult>) {
        LogWrapper.i(TAG, "removeObserveFaceFrameData")
        if (mCustomVideoEffectHandler != null) {
            mCustomVideoEffectHandler?.removeObserveFaceFrameData(observer)
        } else {
            sVideoEffectManager?.removeObserveFaceFrameData(observer)
        }
    }

    override fun setFilterBeauty6Param(param: Float) {
        LogWrapper.i(TAG, "setFilterBeauty6Param $param $sEnableDynamicBeauty $sDynamicBeautyEffectId")
        if (mCustomVideoEffectHandler != null) {
            if (sEnableDynamicBeauty && sDynamicBeautyEffectId != -1) {
                val paramMap = LinkedHashMap<String, Float>()
                // The same effect takes the beauty value under the key "0:Opacity", so this map
                // and the thin-face map address separate parameters of one effect.
                paramMap["0:Opacity"] = param
                mCustomVideoEffectHandler?.updateEffect(sDynamicBeautyEffectId, paramMap)
            } else {
                mCustomVideoEffectHandler?.setFilterBeautyParam(param)
            }
        } else {
            sVideoEffectManager?.let {
                it.setFilterBeauty6Param(param)
            }
        }
    }

    override fun playARGiftEffect(effectResDir: String, listener: PlayARGiftEffectListener?) {
        LogWrapper.i(TAG, "playARGiftEffect $effectResDir")
        if (mCustomVideoEffectHandler != null) {
            // Adapts the handler's callback to the caller's listener; with a null listener,
            // completion is ignored.
            mCustomVideoEffectHandler?.playARGiftEffect(effectResDir, object : IATHPlayARGiftEffectListener {
                override fun onComplete(effectPath: String?) {
                    listener?.onComplete(effectPath)
                }
            })
        } else {
            sVideoEffectManager?.let {
                it.playARGiftEffect(effectResDir, listener)
            }
        }
    }

    /**
     * Goes only to the manager, even while a custom handler is set.
     */
    override fun setNeedDefaultFace(need: Boolean) {
        LogWrapper.i(TAG, "setNeedDefaultFace $need")
        sVideoEffectManager?.let {
            it.setNeedDefaultFace(need)
        }
    }

    override fun setFacePoints(facePointsPortrait: FloatArray, facePointsHorizontal: FloatArray) {
        LogWrapper.i(TAG, "setFacePoints facePointsPortrait = $facePointsPortrait  facePointsHorizontal = $facePointsHorizontal")
        sVideoEffectManager?.let {
            it.setFacePoints(facePointsPortrait, facePointsHorizontal)
        }
    }

    /**
     * The order matters: the effect is removed from the old handler before the swap and rebuilt on
     * the new one, so removeEffect never receives an id that belongs to a different handler.
     */
    override fun setCustomVideoEffectHandler(customVideoEffectHandler: IATHCustomVideoEffectHandler?) {
        removeDynamicBeauty()
        mCustomVideoEffectHandler = customVideoEffectHandler
        createDynamicBeauty()

    }

    override fun enableDynamicBeauty(enable: Boolean) {
        LogWrapper.i(TAG, "enableDynamicBeauty $enable")
        // The flag is stored before createDynamicBeauty runs because that method checks it.
        sEnableDynamicBeauty = enable
        if (sEnableDynamicBeauty) {
            createDynamicBeauty()
        } else {
            removeDynamicBeauty()
        }
    }

    private fun createDynamicBeauty() {
        val tmpDynamicBeautyConfig = BaseDataConfig.getDynamicBeautyConfig()
        tmpDynamicBeautyConfig?.let {
            // Needs a non-empty storage path that exists on disk and dynamic beauty to be enabled;
            // otherwise the current id is left as it is.
            if (!TextUtils.isEmpty(it.storgePath) && File(it.storgePath).exists() && sEnableDynamicBeauty) {
                // Drops any existing effect first, so enabling twice does not leave a second
                // effect behind.
                removeDynamicBeauty()
                // With no custom handler the id becomes -1, which turns off the updateEffect
                // routing.
                sDynamicBeautyEffectId = mCustomVideoEffectHandler?.createEffectFromDirectory(it.storgePath)
                        ?: -1
                LogWrapper.i(TAG, "createEffectFromDirectory sDynamicBeautyEffectId $sDynamicBeautyEffectId")
            }
        }
    }

    private fun removeDynamicBeauty() {
        ALog.i(TAG, "removeDynamicBeauty sDynamicBeautyEffectId = $sDynamicBeautyEffectId")
        if (sDynamicBeautyEffectId > -1) {
            mCustomVideoEffectHandler?.removeEffect(sDynamicBeautyEffectId)
            sDynamicBeautyEffectId = -1
        }
    }
}
