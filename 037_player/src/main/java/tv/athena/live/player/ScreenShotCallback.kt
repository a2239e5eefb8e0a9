package tv.athena.live.player

import android.graphics.Bitmap

/**
 * 截屏结果回调
 */
interface ScreenShotCallback {
    fun onTargetReach(bitmap: Bitmap?)

    fun onError(type: Int, msg: String?)
}
