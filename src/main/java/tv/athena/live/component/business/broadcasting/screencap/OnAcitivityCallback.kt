/*
 * Gets the consent screen's result code and returned intent.
 */
package tv.athena.live.component.business.broadcasting.screencap

import android.content.Intent

/**
 * 录屏授权页面的结果
 */
interface OnAcitivityCallback {
    fun onResult(resultCode: Int, data: Intent?)
}
