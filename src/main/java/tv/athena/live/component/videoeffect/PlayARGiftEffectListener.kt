/*
 * Callback handed to playARGiftEffect; onComplete receives a nullable effect path.
 */
package tv.athena.live.component.videoeffect

/**
 * AR礼物特效播放完成的回调
 */
interface PlayARGiftEffectListener {
    fun onComplete(effectPath: String?)
}
