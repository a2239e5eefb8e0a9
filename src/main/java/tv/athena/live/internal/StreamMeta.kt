/*
 * Reports foreground or background state to the stream by sending one extra metadata entry through
 * the publish API.
 */
package tv.athena.live.internal

import tv.athena.live.utils.ALog as LiveLog
import tv.athena.live.api.stream.ILiveStreamPublishApi

class StreamMeta(private val publishApi: ILiveStreamPublishApi) {

    private val TAG: String = "StreamMeta"


    fun updateForeBackground(background: Boolean) {
        LiveLog.i(TAG, "updateForeBackground, background = $background")
        // key 95 对应前后台标记：1 后台，0 前台
        val streamMeta = mapOf(Pair(95.toShort(), if(background) 1 else 0 ))
        // Each call sends a map that holds only this one key.
        publishApi.setExtraMetaData(streamMeta)

    }

}
