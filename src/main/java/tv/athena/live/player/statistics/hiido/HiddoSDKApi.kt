package tv.athena.live.player.statistics.hiido

import android.content.Context
import com.yy.hiidostatis.api.HiidoSDK
import tv.athena.live.streambase.services.logutil.SLog

/**
 * 海度SDK的封装: 播放统计经由它发往海度上报地址
 */
object HiddoSDKApi {
    private const val TAG = "HiddoSDKApi"

    fun initHiddoSdk(context: Context?, ver: String) {
        SLog.i(TAG, "initHiddoSdk ver=$ver")
        // The SDK takes the app's context with the first device id, made (and kept) before the first report.
        HiidoSDK.instance().getHdid(context?.applicationContext ?: context)
    }

    fun report(hiidoUrl: String?, content: String) {
        HiidoSDK.instance().reportContent(hiidoUrl, content)
    }
}
