/*
 * Called when an AR gift effect finishes playing; the path may be null.
 */
package tv.athena.live.vsprotocol

/**
 * AR礼物特效播放完成的回调
 */
interface IATHPlayARGiftEffectListener {
    fun onComplete(effectPath: String?)
}
