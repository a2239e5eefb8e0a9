package tv.athena.live.component.videoeffect.render

/**
 * 一次要应用的特效参数; "invalid" 路径与 -1f 数值表示该项不变
 */
data class EffectRender(
    val faceLiftValueOpt: Float? = null,
    val faceLiftValue: Float? = null,
    val lookupTablePath: String = "invalid",
    val lookupTableParam: Float = -1f,
    val stickerDirPath: String = "invalid",
    val thinFaceParam: Float = -1f
)
