/*
 * Handles the live meta lookup for an audio-only publish on behalf of the shared Publisher. On
 * success it stores the meta and a ThunderMeta built from the channel's subStr (or "0") and the
 * uid. It then sets a custom stream JSON and starts inner audio publishing only while audioState
 * is Pending. Lookup or start failures go to onPublishFailed with stream type 1.
 */
package tv.athena.live.streamanagerchor

import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.LiveMeta
import tv.athena.live.streamanagerchor.bean.ThunderMeta
import tv.athena.live.streambase.Env
import tv.athena.live.streambase.thunder.ThunderCompat
import tv.athena.live.streambase.thunder.ThunderManager

internal class AudioPublishFlow(private val outer: Publisher): Publisher.PublishFlow {

    override fun didGetLiveMeta(liveMeta: LiveMeta) {
        outer.mLiveMeta = liveMeta
        outer.mThunderMeta = ThunderMeta(outer.mChannel?.subStr ?: "0", outer.uid.toString())
        liveMeta.thunderMeta = outer.mThunderMeta

        AnchorLogWrapper.i("Publisher ", "anps== audioPublishFlow " +
            "[audioName : ${outer.mLiveMeta?.audio?.name}] " +
            "[videoName: ${outer.mLiveMeta?.video?.name}] " +
            "[groupName: ${outer.mLiveMeta?.group}]")

        // This runs before the Pending check, so a repeated meta delivery still replaces the
        // stream names even when publishing is not started again.
        ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeCustomStreamJson(outer.mLiveMeta?.group, outer.mLiveMeta?.video?.name, outer.mLiveMeta?.audio?.name))

        if (outer.audioState != AudioState.Pending) {
            AnchorLogWrapper.i("Publisher ", "anps== audioPublishFlow audioState != Pending ${outer.videoState}")
            return
        }

        //1.设置sceneId
        val sceneId = Env.instance().appIDs().ent
        // An ent id of 0 skips the custom publish appid.
        if (sceneId != 0) {
            val sceneIdStr = Env.instance().appIDs().ent.toString()
            AnchorLogWrapper.i("Publisher ", "anps== audioPublishFlow sceneId: $sceneIdStr")
            ThunderManager.getInstance().setCompatParameter(ThunderCompat.makeCustomPublishAppid(sceneIdStr))
        }

        outer.setAudioConfigThd()

        val ret = outer.startInnerAudioPublish()
        if (ret != 0) {
            AnchorLogWrapper.e("Publisher ", "anps== can not use startInnerAudioPublish")
            // 1: audio stream
            outer.eventHandler?.onPublishFailed(
                1,
                ret,
                "thunder 调用失败"
            )
        }
        // The version is incremented on both the success and failure paths of the start call.
        Env.instance().incStreamManageVer()
    }

    override fun didFailGettingLiveMeta(code: Int, message: String) {
        AnchorLogWrapper.e("Publisher ", "anps== audioPublishFlow didFailGettingLiveMeta")
        outer.eventHandler?.onPublishFailed(
            1,
            code,
            message
        )
    }

}
