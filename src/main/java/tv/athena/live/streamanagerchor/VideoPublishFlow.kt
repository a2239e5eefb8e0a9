/*
 * Handles the result of fetching live meta for video publishing. On success it caches the meta,
 * attaches thunder meta built from the channel and uid, and passes the stream names to
 * ThunderManager. Only if videoState is still Pending does it then set the publish app id, bump
 * the stream manager version, apply the quality config and start the inner video publish. Both
 * failure paths report through eventHandler.onPublishFailed with 2 as the first argument.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.bean.LiveMeta
import tv.athena.live.streamanagerchor.bean.ThunderMeta
import tv.athena.live.streamanagerchor.bean.VideoState
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderManager

class VideoPublishFlow(val publisher: Publisher) : Publisher.PublishFlow {
    override fun didGetLiveMeta(liveMeta: LiveMeta) {
        publisher.mLiveMeta = liveMeta

        // Without a channel the substring falls back to "0", and the uid is passed as its string
        // form.
        publisher.mThunderMeta = ThunderMeta(publisher.mChannel?.subStr ?: "0", publisher.uid.toString())
        liveMeta.thunderMeta = publisher.mThunderMeta
        AnchorLogWrapper.i(
            "Publisher ",
            "anps== videoPublishFlow " + "[audioName : " + publisher.mLiveMeta?.audio?.name + "] " + "[videoName: " + publisher.mLiveMeta?.video?.name
                                                                                           + "] " + "[groupName: " + publisher.mLiveMeta?.group + "]"
        )
        // 设置thunder compat parameter
        ThunderManager.getInstance().setCompatParameter(
            ThunderCompat.makeCustomStreamJson(
            publisher.mLiveMeta?.group, publisher.mLiveMeta?.video?.name, publisher.mLiveMeta?.audio?.name
        ))

        // The compat parameters above are set before this check runs, so they still change when
        // the state check rejects the meta.
        if (publisher.videoState != VideoState.Pending) {
            AnchorLogWrapper.e(
                "Publisher ",
                "anps== videoPublishFlow " + "videoState != Pending " + publisher.videoState
            )
            return
        }

        // When ent equals 0, the custom publish app id is skipped.
        if (Env.instance().appIDs().ent != 0) {
            val appid = Env.instance().appIDs().ent.toString()
            AnchorLogWrapper.i("Publisher ", "anps== videoPublishFlow ent: $appid")
            ThunderManager.getInstance().run {
                setCompatParameter(ThunderCompat.makeCustomPublishAppid(appid))
            }
        }
        Env.instance().incStreamManageVer()

        publisher.switchQuality(publisher.mCurrentLiveConfig)
        val code = publisher.startInnerVideoPublish()
        // A nonzero code from startInnerVideoPublish is forwarded as the failure code, and
        // videoState is not reset here.
        if (code != 0) {
            AnchorLogWrapper.e("Publisher ", "anps== can not use startInnerVideoPublish")
            publisher.eventHandler?.onPublishFailed(
                2,
                code,
                "thunder 调用失败"
            )
        }
    }

    override fun didFailGettingLiveMeta(code: Int, message: String) {
        AnchorLogWrapper.e("Publisher ", "anps== videoFlow didFailGettingLiveMeta $message")
        publisher.eventHandler?.onPublishFailed(2, code, message)
    }


}
