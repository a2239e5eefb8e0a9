/*
 * Keeps an Audience, a StreamLineRepo and a FastLineInfoHandler for each YLKLive in three maps
 * keyed by that YLKLive. AudienceKit's create listener fills the entries, and the YLKLive's
 * destroy listener removes them again. Getters return null for a YLKLive that was never created or
 * has already been destroyed. The maps are plain mutable maps with no locking.
 */
package tv.athena.live.streamaudience

import tv.athena.live.streamaudience.audience.fortest.FastLineInfoHandler
import tv.athena.live.streamaudience.audience.streamline.StreamLineRepo
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.log.YLKLog

/**
 * Declared at top level, so it is visible throughout the package; objects that declare their own
 * TAG shadow it.
 */
const val TAG = "ap==AudienceProvider"

/**
 * Desc: Audience 创建控制类
 */
object AudienceProvider {

    private val audienceMap: MutableMap<YLKLive, Audience> = mutableMapOf()
    private val streamLineRepoMap = mutableMapOf<YLKLive, StreamLineRepo>()
    private val fastLineHandlerMap = mutableMapOf<YLKLive, FastLineInfoHandler>()

    fun getAudience(ylkLive: YLKLive): Audience? {
        return audienceMap[ylkLive]
    }

    fun getFastLineInfoHandler(ylkLive: YLKLive): FastLineInfoHandler? {
        return fastLineHandlerMap[ylkLive]
    }

    fun getStreamLineRepo(ylkLive: YLKLive): StreamLineRepo? {
        return streamLineRepoMap[ylkLive]
    }

    internal fun onYLKLiveCreate(ylkLive: YLKLive) {
        // A second create for the same YLKLive replaces all three entries, and the earlier objects
        // are not destroyed or cleared here.
        audienceMap.put(ylkLive, Audience(ylkLive))
        streamLineRepoMap.put(ylkLive, StreamLineRepo(ylkLive))
        fastLineHandlerMap.put(ylkLive, FastLineInfoHandler())
        ylkLive.setDestroyListener(object : YLKLive.DestroyListener {
            override fun onDestroy() {
                // On destroy, each entry is removed before it is released: the Audience is
                // destroyed and the repo and handler are cleared. A missing entry is skipped
                // through the safe calls.
                val removeAdc = audienceMap.remove(ylkLive)
                removeAdc?.destroy()
                streamLineRepoMap.remove(ylkLive)?.clear()
                fastLineHandlerMap.remove(ylkLive)?.clear()
                YLKLog.i(TAG, "onYLKLiveCreate: remove ylkLive:$ylkLive, audienceMap:$audienceMap,streamLineRepoMap:$streamLineRepoMap, fastLineHandlerMap:$fastLineHandlerMap")
            }
        })

        YLKLog.i(TAG, "onYLKLiveCreate: add ylkLive:$ylkLive, audienceMap:$audienceMap,streamLineRepoMap:$streamLineRepoMap, fastLineHandlerMap:$fastLineHandlerMap")
    }

}
