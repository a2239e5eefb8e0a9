/*
 * Immutable effect settings that can only be made through Builder, because the constructor is
 * private. Each Builder setter returns the builder for chaining, and build copies its current
 * values into a new config; values never set stay null or false. VideoEffectManager reads
 * faceRecognitionEnable to decide whether to create a face detector.
 */
package tv.athena.live.component.videoeffect.render

import tv.athena.live.component.videoeffect.PerformanceLevel

/**
 * 视频特效的初始化配置
 */
class VideoEffectConfig private constructor(builder: Builder) {

    val faceModelInitFromAssetsPath: String? = builder.faceModelInitFromAssetsPath
    val faceModelInitVersion: String? = builder.faceModelInitVersion
    val faceRecognitionEnable: Boolean = builder.faceRecognitionEnable
    val isCropOFVersion: Boolean = builder.isCropOFVersion
    val phonePerformanceLevel: PerformanceLevel? = builder.phonePerformanceLevel

    override fun toString(): String {
        return "VideoEffectConfig(faceModelInitFromAssetsPath=$faceModelInitFromAssetsPath, " +
                "faceModelInitVersion=$faceModelInitVersion, faceRecognitionEnable=$faceRecognitionEnable, " +
                "isCropOFVersion=$isCropOFVersion, phonePerformanceLevel=$phonePerformanceLevel)"
    }

    class Builder {
        internal var faceModelInitFromAssetsPath: String? = null
        internal var faceModelInitVersion: String? = null
        internal var faceRecognitionEnable = false
        internal var isCropOFVersion = false
        internal var phonePerformanceLevel: PerformanceLevel? = null

        fun setFaceModelInitFromAssetsPath(path: String) = apply { faceModelInitFromAssetsPath = path }

        fun setFaceModelInitVersion(version: String) = apply { faceModelInitVersion = version }

        fun setFaceRecognitionEnable(enable: Boolean) = apply { faceRecognitionEnable = enable }

        fun setIsCropOFVersion(isCrop: Boolean) = apply { isCropOFVersion = isCrop }

        fun setPhonePerformanceLevel(level: PerformanceLevel) = apply { phonePerformanceLevel = level }

        /**
         * The builder can be reused; setter calls after build do not change configs already built,
         * since their fields are vals copied at construction.
         */
        fun build(): VideoEffectConfig = VideoEffectConfig(this)
    }
}
