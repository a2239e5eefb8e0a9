/*
 * Turns a Base64-encoded protobuf room-info message into a flat list of LineStreamInfo entries for
 * audience playback. The configured selection strategy decides which service providers are kept
 * and their order. It also decides which media protocols each provider may use and whether QUIC is
 * flagged. Every stream entry that passes these checks becomes one LineStreamInfo. Any failure is
 * logged and gives null.
 */
package tv.athena.live.component.business.utils

import android.text.TextUtils
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplateV2
import java.util.LinkedList
import tv.athena.live.api.wath.MediaProtocol
import tv.athena.live.api.wath.MediaType
import tv.athena.live.api.wath.bean.LineStreamInfo
import tv.athena.live.basesdk.config.BaseDataConfig
import tv.athena.live.utils.ALog
import tv.athena.util.encode.Base64Utils

object ATHVideoUtils {
    const val TAG = "VideoUtils"
    /**
     * Returns null when the input is empty, when no strategy is configured, or when anything
     * throws. Otherwise it returns a list, possibly empty, ordered by provider priority and then
     * by message order.
     */
    fun parseLineStreamInfo(roomInfV2Msg: String?): MutableList<LineStreamInfo>? {
        return try {
            if (TextUtils.isEmpty(roomInfV2Msg)) {
                ALog.e(TAG, "roomInfV2Msg is empty")
                return null
            }

            val message = Base64Utils.decode(roomInfV2Msg, 0)
            val roomInfoV2 = LpfLiveroomtemplateV2.LiveRoomInfoV2.parseFrom(message)
            ALog.i(TAG, "handleRoomInfoV2 [ streamRoomId : ${roomInfoV2.channelInfo?.streamRoomId}  ; " +
                    " audienceCdnStatus ${roomInfoV2.audienceCdnStatus} ]")
            val audienceStreamInfos = roomInfoV2.audienceLineStreamInfos
            val mNewAudienceStreamInfos = LinkedList<LineStreamInfo>()

            // Maps each provider to its allowed protocol codes. If a provider appears twice,
            // associateBy keeps the last value but keeps the key at its first position. That key
            // order is the priority used when sorting below.
            val selectionStrategies: Map<Int, IntArray>? = BaseDataConfig.getStrategy()?.selectionStrategies?.let {
                val map = it.associateBy({ item -> item.serviceProvider }, { item -> item.mediaProtocols })
                map.keys.forEach { key ->
                    ALog.i(TAG, "selectionStrategies [key: $key ] - [value : ${map.getValue(key)} ]")
                }
                map
            }

            // Built from the same strategy list; a provider missing from this map is treated as
            // not supporting QUIC.
            val selectionQuicStrategies: Map<Int, Boolean>? = BaseDataConfig.getStrategy()?.selectionStrategies?.let {
                val map = it.associateBy({ item -> item.serviceProvider }, { item -> item.isSupportQuic })
                map.keys.forEach { key ->
                    ALog.i(TAG, "selectionQuicStrategies [key: $key ] - [value : ${map.getValue(key)}")
                }
                map
            }

            // Without protocol strategies no stream can be selected, so null is returned rather
            // than an empty list.
            if (selectionStrategies == null) {
                ALog.i(TAG, "handleRoomInfoV2 selectionStrategies == null")
                return null
            }

            // Drops providers that have no strategy and sorts the rest by the position of their
            // key. For example, keys [3, 1] put provider 3's lines before provider 1's. The sort
            // is stable, so lines from the same provider keep their message order.
            val audienceLineStreamInfoFilters: List<LpfLiveroomtemplateV2.AudienceLineStreamInfo> =
                    audienceStreamInfos.filter {
                        selectionStrategies.containsKey(it.serviceProvider)
                    }.sortedBy {
                        selectionStrategies.keys.indexOf(it.serviceProvider)
                    }

            audienceLineStreamInfoFilters.forEach { audienceLineStreamInfo ->


                val provider = audienceLineStreamInfo.serviceProvider
                val mediaProtocols = selectionStrategies[provider]?.toList()
                val isSupportQuic = selectionQuicStrategies?.get(provider) ?: false

                audienceLineStreamInfo.audienceStreamInfos.forEach { audienceStreamInfo ->
                    val joinStreamUids = audienceStreamInfo.joinStreamUids.toList()
                    // This is null when the message carries no channelInfo, and the same value is
                    // shared by every entry built from this message.
                    val streamRoomId = roomInfoV2.channelInfo?.streamRoomId
                    // Keeps only streams whose protocol code is in the provider's allowed array.
                    // For example, allowed [1, 2] keeps codes 1 and 2 and skips code 0.
                    audienceStreamInfo.streamInfos.filter {
                        mediaProtocols?.contains(it.mediaProtocol) == true
                    }.forEach { info ->
                        val streamUrls = info.streamUrls.toList()
                        val streamDefinition = info.streamDefinition

                        // Unknown protocol codes fall back to THUNDER_BOLOT and unknown media
                        // types to MT_AV, so these streams are kept rather than dropped.
                        val mp = when (info.mediaProtocol) {
                            0 -> MediaProtocol.THUNDER_BOLOT
                            1 -> MediaProtocol.RTMP
                            2 -> MediaProtocol.FLV
                            3 -> MediaProtocol.HLS
                            else -> MediaProtocol.THUNDER_BOLOT
                        }

                        val mt = when (info.mediaType) {
                            0 -> MediaType.MT_AV
                            1 -> MediaType.MT_AUDIO
                            2 -> MediaType.MT_VIDEO
                            3 -> MediaType.NONE
                            else -> MediaType.MT_AV
                        }


                        val streamInfo = LineStreamInfo(
                                provider, streamRoomId, joinStreamUids,
                                mt, mp, streamUrls,
                                streamDefinition, info.videoWidth, info.videoHeight,
                                info.videoBitrate, info.videoFrameRate,
                                isSupportQuic = isSupportQuic,
                                configResolution = info.configResolution
                        )

                        mNewAudienceStreamInfos.add(streamInfo)
                    }
                }
            }
            mNewAudienceStreamInfos
        } catch (e: Throwable) {
            // Because Throwable is caught, decode errors, protobuf parse errors and errors alike
            // end here and return null.
            ALog.e(TAG, "parseLineInfo", e)

            null
        }
    }

}
