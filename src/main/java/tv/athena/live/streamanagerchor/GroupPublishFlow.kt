/*
 * Handles the live meta lookup for a group publish, like the audio flow but gated on groupState
 * and reporting with stream type 3. It stores the meta and ThunderMeta on the shared Publisher and
 * returns early unless groupState is Pending. Otherwise it sets the stream JSON, the optional
 * publish appid, the group audio routing and the audio config before starting inner audio
 * publishing.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.bean.GroupState
import tv.athena.live.streamanagerchor.bean.LiveMeta
import tv.athena.live.streamanagerchor.bean.ThunderMeta
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.YLKLive.MediaMode
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderManager

internal class GroupPublishFlow(private val outer: Publisher): Publisher.PublishFlow {

    override fun didGetLiveMeta(liveMeta: LiveMeta) {
        outer.mLiveMeta = liveMeta
        outer.mThunderMeta = ThunderMeta(outer.mChannel?.subStr ?: "0", outer.uid.toString())
        liveMeta.thunderMeta = outer.mThunderMeta

        AnchorLogWrapper.i("Publisher ", "anps== groupPublishFlow " +
            "[audioName : ${outer.mLiveMeta?.audio?.name}] " +
            "[videoName: ${outer.mLiveMeta?.video?.name}] " +
            "[groupName: ${outer.mLiveMeta?.group}]")

        // Unlike the audio flow, this check comes before the stream JSON, so a non-Pending state
        // leaves the Thunder parameters untouched.
        if (outer.groupState != GroupState.Pending) {
            AnchorLogWrapper.i("Publisher ", "anps== groupPublishFlow groupState != Pending ${outer.groupState}")
            return
        }

        // The video name is passed as null, so only the group and audio names are set.
        ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeCustomStreamJson(outer.mLiveMeta?.group, null, outer.mLiveMeta?.audio?.name ))
        //1.设置sceneId
        val sceneId = Env.instance().appIDs().ent
        if (sceneId != 0) {
            val sceneIdStr = Env.instance().appIDs().ent.toString()
            AnchorLogWrapper.i("Publisher ", "anps== groupPublishFlow ent: $sceneIdStr")
            ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeCustomPublishAppid(sceneIdStr))
        }

        val publishMode = outer.ylkLive.mediaMode

        // Only VIDEO_AUDIO mode routes the default audio stream to the group; other modes skip
        // this parameter.
        if (publishMode == MediaMode.VIDEO_AUDIO) {
            //正常上行视频音频 使用默认的音频流 上行发往群组
            ThunderManager.getInstance().setCompatParameter(ThunderCompat.makePublishAudioToGroupJson(true))
        }

        outer.setAudioConfigThd()
        val ret = outer.startInnerAudioPublish()
        // A nonzero result is reported as a failure, but groupState stays Pending here; the first
        // sent audio frame is what moves it to Publishing.
        if (ret != 0) {
            AnchorLogWrapper.e("Publisher ", "anps== groupPublishFlow can not use startInnerAudioPublish")
            // 3: group stream
            outer.eventHandler?.onPublishFailed(
                3,
                ret,
                "thunder 调用失败"
            )
        }
        Env.instance().incStreamManageVer()
    }

    override fun didFailGettingLiveMeta(code: Int, message: String) {
        AnchorLogWrapper.e("Publisher ", "anps== groupPublishFlow didFailGettingLiveMeta $message")
        outer.eventHandler?.onPublishFailed(
            3,
            code,
            message
        )
    }

}
