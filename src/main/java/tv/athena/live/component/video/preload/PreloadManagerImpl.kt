package tv.athena.live.component.video.preload

import tv.athena.core.axis.Axis
import tv.athena.live.api.video.preload.IPreloadManager
import tv.athena.live.component.YYViewerComponentApiImpl
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.bean.P2pLiveDataSourceParam
import tv.athena.live.player.vodplayer.VodPlayerPreference
import tv.athena.live.streamaudience.VodPlayerInit
import tv.athena.live.streamaudience.audience.streamline.StreamLineSelector
import tv.athena.live.streamaudience.model.LiveInfo
import tv.athena.live.streamaudience.model.StreamInfo
import tv.athena.live.streambase.abtest.YLKAbTest
import tv.athena.live.streambase.config.ipv6.IPv6Manager
import tv.athena.live.streambase.config.system.SystemConfigManager
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.utils.ALog

/**
 * DESC : IPreloadManager
 */
class PreloadManagerImpl(private val componentApi: YYViewerComponentApiImpl) : IPreloadManager {

    // used to find best gear
    private val mStreamLineSelector = StreamLineSelector()

    init {
        ALog.i("PreloadManagerImpl", "PreloadManagerImpl init")
    }

    override fun enablePreload(enable: Boolean) {
    }

    override fun startPreload(liveInfoJson: String?, preferGear: Int, qualitySwitchStrategy: Int, isSupportQuic: Boolean): Boolean {
        return false
    }

    override fun startPreload(liveInfoJson: String?, uid: Long?, preferGear: Int, qualitySwitchStrategy: Int): Boolean {
        ALog.i("PreloadManagerImpl", "startPreload: preferGear=$preferGear, qualitySwitchStrategy=$qualitySwitchStrategy")

        // -- step 1: get target gear --
        val targetGear =
                if (preferGear == -1) {
                    // A preferGear of -1 means follow the gear last recorded by the live
                    // component. If none is recorded, gear 0 is used.
                    componentApi.getYLKLive().lastGear?.gear ?: 0
                } else {
                    preferGear
                }
        val liveInfo = parseInputSource(liveInfoJson, targetGear)
        if (liveInfo == null) {
            ALog.e("PreloadManagerImpl", "startPreload: ignore, invalid input json")
            return false
        }

        // -- step 2: match best gear. --
        val streamInfo: StreamInfo? = findMatchGearStreamInfo(liveInfo, targetGear, qualitySwitchStrategy)
        if (streamInfo == null) {
            ALog.e("PreloadManagerImpl", "startPreload: ignore, findMatchGearStreamInfo is null, targetGear=$targetGear")
            return false
        }

        // -- step 3: chose p2p or not. --
        val isP2pEnable = isP2pEnable(streamInfo)

        // -- step 4: get play url. --
        val url: String? = findPlayUrl(streamInfo)
        if (url.isNullOrEmpty()) {
            ALog.e("PreloadManagerImpl", "startPreload: ignore, findPlayUrl is null, targetGear=$targetGear")
            return false
        }

        // -- step 5: start pre load. --
        val mediaPlayerEngine = Axis.getService(IAthLivePlayerEngine::class.java) ?: run {
            ALog.w("PreloadManagerImpl", "startPreload: ignore, IAthLivePlayerEngine is null")
            return false
        }

        ALog.i("PreloadManagerImpl", "startPreload: $url, isP2pEnable=$isP2pEnable, uid=$uid")

        // P2P download needs a uid. With a null uid the plain download is used even when P2P is
        // allowed.
        if (isP2pEnable && uid != null) {
            val customerType = "";
            val playUrlSplit = url.split("?")
            // The share URL is the part before the first "?". For example, "host/a.flv?x=1" gives
            // "host/a.flv". A URL without "?" is used whole.
            val pShareUrl = playUrlSplit.getOrNull(0)
            val param = P2pLiveDataSourceParam(url, pShareUrl, customerType, uid.toString())
            mediaPlayerEngine.startDownloadMedia(param)
        } else {
            mediaPlayerEngine.startDownloadMedia(url, false)
        }
        // True only means the download was requested; the result of the download is not awaited.
        return true
    }

    private fun parseInputSource(liveInfoJson: String?, curPreferGear: Int): LiveInfo? {
        if (liveInfoJson.isNullOrEmpty()) {
            ALog.w("PreloadManagerImpl", "parseInputSource: ignore, json is empty")
            return null
        }

        // try parse multi source json
        val result = LiveInfo.generateByJson(liveInfoJson, curPreferGear)
        if (result.isNullOrEmpty()) {
            ALog.w("PreloadManagerImpl", "parseInputSource: ignore, json parse result is empty, curPreferGear=$curPreferGear")
            return null
        }
        // Only the first parsed LiveInfo is used, and any further entries are ignored.
        val sourceType: LiveInfo = result.first()

        return sourceType
    }

    /**
     * find best streamInfo compared by stream`s gear.
     *
     * @param liveInfo vp analyse json result
     * @param curPreferGear source`s preferGear
     * @param qualitySwitchStrategy the caller's gear strategy
     */
    private fun findMatchGearStreamInfo(liveInfo: LiveInfo?, curPreferGear: Int, qualitySwitchStrategy: Int): StreamInfo? {
        if (liveInfo == null) {
            return null
        }

        // find best gear
        val bestMatch = mStreamLineSelector.findBestMatch(liveInfo.videoQuality, curPreferGear, qualitySwitchStrategy)

        // find best streamInfo compared by stream`s gear.
        val streamInfos = liveInfo.streamsForCurrentProperties()
        // This is null when no stream carries a usable URL for the matched gear, and the caller
        // then aborts the preload.
        val bestStreamInfo: StreamInfo? = mStreamLineSelector.findAvailableUrlStreamInfo(streamInfos, bestMatch)

        ALog.i("PreloadManagerImpl", "findMatchGearStreamInfo: needGear=$curPreferGear, bestMatch=$bestMatch, bestStreamInfo=$bestStreamInfo")
        return bestStreamInfo
    }

    /**
     * get stream`s play url by line.
     * if stream has url.
     *
     * @param si vp analyse json stream result
     */
    private fun findPlayUrl(si: StreamInfo?): String? {
        val curPreferGear = componentApi.getYLKLive().lastGear

        // A null stream, or a line without a URL, yields null, and the caller treats that as a
        // failure.
        val playUrl = si?.lineHasUrl?.url
        if (playUrl != null) {
            return generateFinalUrl(playUrl)
        }

        ALog.w("PreloadManagerImpl", "findPlayUrl: ignore, not find preferGear($curPreferGear)")
        return null
    }

    /** check what can chose p2p or not.
     *
     * 1. using local force p2p setting.
     * 2. check server p2p config
     * 3. IPv6 config
     */
    private fun isP2pEnable(streamInfo: StreamInfo): Boolean {
        // The server decision needs both the line's isP2p flag and the system CDN P2P switch. It
        // can then be overridden locally: option 1 forces it on, option 2 forces it off, and any
        // other value keeps the server result.
        var configP2p = streamInfo.lineHasUrl?.isP2p == 1 && SystemConfigManager.INSTANCE.isCdnP2p // server p2p config

        // force p2p
        if (VodPlayerPreference.localP2pOption == 1) {
            YLKLog.i("PreloadManagerImpl", "Local force open p2p")
            configP2p = true
        }
        // force cdn.
        else if (VodPlayerPreference.localP2pOption == 2) {
            YLKLog.i("PreloadManagerImpl", "Local force close p2p")
            configP2p = false
        }

        // IPv6 config
        val abTestValue = YLKAbTest.INSTANCE.getAbTestValue(YLKAbTest.IPV6)
        val hitIpV6 = abTestValue != null && abTestValue == 2
        val ipStack = IPv6Manager.getInstance().ipStack

        // P2P is chosen only when all of these hold: the global switch is on, configP2p is set
        // after the local override, ipStack is 1 (or 3 while the IPv6 AB value is not 2), and the
        // stream has video.
        return VodPlayerInit.useP2p && configP2p && (ipStack == 1L || (ipStack == 3L && !hitIpV6)) && streamInfo.video != null
    }

    /** generate final url.
     */
    private fun generateFinalUrl(inputUrl: String): String {
        // The marker is joined with "&" to a query string the URL already has, else with "?".
        val separator = if (inputUrl.contains("?")) "&" else "?"
        return "${inputUrl}${separator}ptype=preload"
    }
}
