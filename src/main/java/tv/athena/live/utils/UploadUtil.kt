package tv.athena.live.utils

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * 直播封面的上传
 */
class UploadUtil private constructor() {

    companion object {
        private const val TAG = "UploadUtil"
        private val sInstance = UploadUtil()

        @JvmStatic
        fun getInstance(): UploadUtil = sInstance
    }

    interface UploadCallBack {
        fun onSuccess(url: String?)

        fun onFail()
    }

    /**
     * The SDK holds no file server of its own: an existing image is handed back by its file URI,
     * which the start-live request carries as the cover; a missing file fails.
     */
    fun upload(context: Context, imagePath: String, callBack: UploadCallBack) {
        val file = File(imagePath)
        ALog.i(TAG, "upload [$imagePath] exists = ${file.isFile}")
        if (file.isFile) {
            callBack.onSuccess(Uri.fromFile(file).toString())
        } else {
            callBack.onFail()
        }
    }
}
