/*
 * Answers ILiveInfoApi queries from the live info list held by viewerComponentApi, reading it
 * again on every call. These queries count video views, look for a lianmai type, check for audio
 * or video, and report the mix player's current stream and URL. Video count listeners are handed
 * to viewerComponentApi's video count manager. checkLiveInfoP2pEnable parses a JSON live info at
 * the last preferred gear and picks a matching stream line through mStreamLineSelector. It then
 * combines the stream's flag, system config, a local override, an IPv6 AB test and the IP stack
 * value to decide on P2P.
 */
package tv.athena.live.component.liveinfo

import tv.athena.live.api.liveinfo.ILiveInfoApi
import tv.athena.live.api.liveinfo.LiveInfoUtils
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.player.vodplayer.VodPlayerPreference
import tv.athena.live.streamaudience.VodPlayerInit
import tv.athena.live.streamaudience.audience.streamline.StreamLineSelector
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streamaudience.model.VideoGearInfo
import tv.athena.live.streambase.abtest.YLKAbTest
import tv.athena.live.streambase.config.ipv6.IPv6Manager
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.services.utils.FP
import tv.athena.live.utils.ALog

class LiveInfoApiImpl(private val viewerComponentApi: YYViewerComponentApiImpl) : ILiveInfoApi {

    companion object {
        const val TAG = "LiveInfoApiImpl"
    }

    /**
     * Used only by findMatchGearStreamInfo to choose a gear and then a stream line.
     */
    private val mStreamLineSelector = StreamLineSelector()
    /**
     * 这个视频数量可能不准确，取决于liveInfoList已经覆盖的范围。
     */
    override fun getVideoCount(): Int {
        // A non-mix LiveInfo with video adds 1. A mix one adds the number of params in the
        // mixLayout of its first video stream. For example, two plain infos plus a mix whose
        // layout has 4 params give 6.
        var videoCount = 0
        val liveInfos: List<LiveInfo> = getLiveInfoList()
        for (info: LiveInfo in liveInfos) {
            if (info.hasVideo()) {
                if (info.isMultiSource()) {
                    // Any multi-source LiveInfo with video returns 1 at once, discarding whatever
                    // was counted so far.
                    return getVideoStreamListSizeOnMultiSource(liveInfos)
                } else {
                    if (info.isMix) {
                        // 只统计第一个带视频的流的混画布局
                        for (streamInfo in info.streamInfoList) {
                            if (streamInfo.video != null) {
                                // A missing layout is only logged, so this LiveInfo adds 0.
                                if (streamInfo.video.mixLayout == null) {
                                    ALog.i(
                                        TAG,
                                        "bug!!!!getVideoStreamListSize failed, video is not null while mix layout is null"
                                    )
                                } else {
                                    videoCount += FP.size(
                                        streamInfo.video.mixLayout.params
                                    )
                                }
                                // Stops after the first stream with video, whether or not its
                                // layout was present.
                                break
                            }
                        }
                    } else {
                        ++videoCount
                    }
                }
            }
        }
        return videoCount
    }

    /**
     * @param lianMaiType 连麦类型
     */
    override fun containsLianMaiType(lianMaiType: Int): Boolean {
        // Returns true at the first video stream whose buzInfo extend entry "lianmaiType" equals
        // the type as a decimal string, e.g. 3 matches "3"; LiveInfos without video are skipped.
        for (info in getLiveInfoList()) {
            if (info.hasVideo()) {
                for (streamInfo in info.streamInfoList) {
                    if (streamInfo.video != null && streamInfo.video.buzInfo != null) {
                        if (FP.eq(
                                lianMaiType.toString(),
                                streamInfo.video.buzInfo.extend["lianmaiType"]
                            )
                        ) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun hasAudio(): Boolean {
        val hasAudio = LiveInfoUtils.hasAudio(getLiveInfoList())
        ALog.i(TAG, "hasAudio: called: $hasAudio")
        return hasAudio
    }

    override fun hasVideo(): Boolean {
        val hasVideo = LiveInfoUtils.hasVideo(getLiveInfoList())
        ALog.i(TAG, "hasVideo() called: $hasVideo")
        return hasVideo
    }

    override fun hasVideo(uid: Long): Boolean {
        val liveInfoList = getLiveInfoList()
        val resultLiveInfo = LiveInfoUtils.getLiveInfosByUid(
            liveInfoList,
            uid, true
        )
        // A uid counts as having video whenever the lookup returns at least one LiveInfo.
        val hasVideoStream = !resultLiveInfo.isNullOrEmpty()
        ALog.i(
            TAG,
            "hasVideoStream called with: uid = [" + uid + "], hasVideoStream: %b",
            hasVideoStream
        )
        return hasVideoStream
    }

    override fun addVideoCountChangeListener(listener: VideoCountChangeListener) {
        viewerComponentApi.mVideoCountManager.addVideoCountChangeListener(listener)
    }

    override fun removeVideoCountChangeListener(listener: VideoCountChangeListener) {
        viewerComponentApi.mVideoCountManager.removeVideoCountChangeListener(listener)
    }

    /**
     * liveInfos is only logged; the result is fixed.
     */
    private fun getVideoStreamListSizeOnMultiSource(liveInfos: List<LiveInfo>): Int {
        ALog.i(TAG, "getVideoStreamListSizeOnMultiSource called with: liveInfos = [$liveInfos]")
        // 多路流时视频数量固定按1计算。
        return 1
    }

    override fun getLiveInfoList(): List<LiveInfo> {
        return viewerComponentApi.getLiveInfoListHolder().getLiveInfoList()
    }

    override fun getCurPlayStreamInfo(): StreamInfo? {
        // The first player reporting isMix decides the answer; null when no mix player exists.
        viewerComponentApi.mPlayerListHolder.getPlayers().forEach {
            if (it.isMix()) {
                return it.getCurStreamInfo()
            }
        }
        return null
    }

    override fun getCurPlayingUrl(): String? {
        // Same rule as getCurPlayStreamInfo: the URL comes from the first mix player, else null.
        viewerComponentApi.mPlayerListHolder.getPlayers().forEach {
            if (it.isMix()) {
                return it.getCurrentPlayUrl()
            }
        }
        return null
    }

    override fun checkLiveInfoP2pEnable(liveInfoJson: String?): Boolean {
        // Null or empty JSON means no P2P.
        if (liveInfoJson.isNullOrEmpty()) {
            ALog.w(TAG, "parseInputSource: ignore, json is empty")
            return false
        }
        // With no last gear, nothing is parsed and the answer is false.
        val curPreferGear = viewerComponentApi.getYLKLive().lastGear
        if (curPreferGear != null) {
            val liveInfoList = LiveInfo.generateByJson(
                liveInfoJson,
                curPreferGear.gear
            )
            if (liveInfoList.isNullOrEmpty()) {
                ALog.w(
                    TAG, "parseInputSource: ignore, json parse result is empty," +
                            " curPreferGear=$curPreferGear"
                )
                return false
            }
            // Only the first parsed LiveInfo is considered.
            val liveInfo: LiveInfo = liveInfoList.first() ?: return false
            val
                    target: StreamInfo = findMatchGearStreamInfo(
                liveInfo,
                curPreferGear.gear
            ) ?: run {
                ALog.e(
                    TAG, "startPlay: ignore, findMatchGearStreamInfo is null, " +
                            "curPreferGear=$curPreferGear"
                )
                return false
            }
            val p2pEnable: Boolean = isP2pEnable(target)
            ALog.w(TAG, "checkWillPlayWithP2p: isP2pEnable=$p2pEnable, target=$target")
            return p2pEnable
        }

        return false
    }

    private fun isP2pEnable(streamInfo: StreamInfo): Boolean {
        // Base decision: the line is marked isP2p == 1 and CDN P2P is enabled in system config.
        var configP2p: Boolean = (streamInfo.lineHasUrl?.isP2p == 1 && SystemConfigManager.INSTANCE.isCdnP2p )
        // A local option of 1 forces P2P on and 2 forces it off; any other value keeps the config
        // result.
        if (VodPlayerPreference.localP2pOption == 1) {
            YLKLog.i(TAG, "Local force open p2p")
            configP2p = true
        } else if (VodPlayerPreference.localP2pOption == 2) {
            YLKLog.i(TAG, "Local force close p2p")
            configP2p = false
        }
        val ipv6AbValue: Int? = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6)
        // Only AB value 2 counts as hitting the IPv6 test.
        val hitIpV6 = ipv6AbValue == 2
        val ipStack: Long = IPv6Manager.getInstance().ipStack
        // P2P also needs VodPlayerInit.useP2p and a video stream, plus ip stack 1, or ip stack 3
        // when the IPv6 test is not hit. Example: ip stack 3 with AB value 2 gives false even when
        // forced on locally.
        return VodPlayerInit.useP2p && configP2p && (ipStack == 1L || (ipStack == 3L && !hitIpV6)) &&
                streamInfo.video != null
    }

    private fun findMatchGearStreamInfo(
        liveInfo: LiveInfo?,
        curPreferGear: Int
    ): StreamInfo? {
        if (liveInfo != null) {
            val qualitySwitchStrategy: Int =
                viewerComponentApi.getYLKLive()?.qualitySwitchStrategy!!
            val availableVideoQuality = liveInfo.videoQuality
            // A gear is chosen first from the info's offered qualities, then a stream line with a
            // usable URL for that gear; a null from either step makes the caller return false.
            val bestMatch: VideoGearInfo? = mStreamLineSelector.findBestMatch(
                availableVideoQuality,
                curPreferGear, qualitySwitchStrategy
            )
            val availableStreamLines = liveInfo.streamsForCurrentProperties()
            val bestStreamInfo: StreamInfo? = mStreamLineSelector.findAvailableUrlStreamInfo(
                availableStreamLines,
                bestMatch
            )
            ALog.i(TAG, "findMatchGearStreamInfo: needGear=$curPreferGear, bestMatch=$bestMatch, bestStreamInfo=$bestStreamInfo")
            return bestStreamInfo
        }
        return null
    }
}
