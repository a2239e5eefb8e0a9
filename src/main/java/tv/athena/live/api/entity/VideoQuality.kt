/*
 * Immutable description of one video quality option, pairing gear and name with a default flag.
 */
package tv.athena.live.api.entity

data class VideoQuality(
    /**
     * 清晰度档位
     */
    val gear: Int,
    /**
     * 清晰度名
     */
    val name: String,
    /**
     * 是否为默认清晰度
     */
    val isDefault: Boolean
)
