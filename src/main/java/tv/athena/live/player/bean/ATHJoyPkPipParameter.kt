package tv.athena.live.player.bean

/**
 * 画中画区域参数: 左下角与右上角坐标, forceEnable 是否强制开启
 */
data class ATHJoyPkPipParameter(
    val bottomLeftX: Float,
    val bottomLeftY: Float,
    val upperRightX: Float,
    val upperRightY: Float,
    val forceEnable: Boolean
)
