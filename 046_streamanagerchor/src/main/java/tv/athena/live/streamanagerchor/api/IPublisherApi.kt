/*
 * Declares the publisher operations: switching quality from a LiveConfig, reading video, audio and
 * group state, starting and stopping server-side video recording, reading the current config and
 * encoder type, and attaching extra metadata.
 */
package tv.athena.live.streamanagerchor.api

import tv.athena.live.streamanagerchor.Publisher
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streambase.model.MetaData

interface IPublisherApi {
    fun switchQuality(liveConfig: LiveConfig?): Int?

    fun getVideoState(): Publisher.VideoState

    fun getAudioState(): Publisher.AudioState

    fun getGroupState(): Publisher.GroupState

    fun startVideoServerRecord(uid: Long, programId: String)

    fun stopVideoServerRecord()

    fun getCurrentLiveConfig(): LiveConfig?

    fun getVideoEncoderType(liveConfig: LiveConfig?): VideoEncoderType?

    fun setExtraMetaData(metaData: MetaData): Int
}
