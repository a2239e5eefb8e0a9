/*
 * Immutable inputs for starting a viewer player, with audio and video on by default.
 */
package tv.athena.live.api.entity

data class BasePlayerStartParams(
    val inputLiveInfoJson: String?,
    val uid : Long, // 登录用户的uid
    val enableVideo : Boolean = true,
    val enableAudio: Boolean = true,
    val videoGear: Int = -1,
    val qualitySwitchStrategy: Int = -1,
    val cdps: String?)
