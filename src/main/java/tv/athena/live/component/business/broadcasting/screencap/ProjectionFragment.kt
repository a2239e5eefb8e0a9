/*
 * Starts the system screen-capture consent activity from this fragment and delivers its result
 * once.
 */
package tv.athena.live.component.business.broadcasting.screencap

import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.support.v4.app.Fragment
import tv.athena.live.utils.ALog

/**
 * 无界面的Fragment: 打开系统录屏授权页面, 并把结果交给回调
 */
class ProjectionFragment : Fragment() {

    companion object {
        private const val TAG = "ProjectionFragment"
        private const val REQUEST_CODE_RECORD_SCREEN = 0x1001
    }

    private var mCallback: OnAcitivityCallback? = null

    fun requestRecordScreen(mediaProjectionManager: MediaProjectionManager?, callback: OnAcitivityCallback) {
        // With a null manager the method returns before storing the callback, so that callback
        // never fires.
        val intent = mediaProjectionManager?.createScreenCaptureIntent() ?: return
        ALog.i(TAG, "requestRecordScreen")
        // Only one callback is held, so a second request before the first result replaces it.
        mCallback = callback
        startActivityForResult(intent, REQUEST_CODE_RECORD_SCREEN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ALog.i(TAG, "onActivityResult $requestCode $resultCode")
        // Other request codes are ignored. Clearing the callback after delivery means each request
        // reports once.
        if (requestCode == REQUEST_CODE_RECORD_SCREEN) {
            mCallback?.onResult(resultCode, data)
            mCallback = null
        }
    }
}
