package tv.athena.live.player

import android.graphics.Bitmap

/**
 * 截屏结果回调: 截屏失败时 bitmap 为 null
 */
interface ScreenShotCallback {
    fun onScreenShot(bitmap: Bitmap?)
}
