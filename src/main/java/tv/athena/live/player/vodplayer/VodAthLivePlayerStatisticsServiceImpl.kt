/*
 * Collects per-player playback statistics and turns them into two kinds of report: a one-time
 * first-access report and repeated loop reports. Player records live in a concurrent map keyed by
 * an integer player or task id. The map is filled through addATHLivePlayerStatistics and then
 * enriched by the setters. init registers a listener with the playback SDK, and its events pick
 * the report type by number. Each report is built inside a Runnable handed to StatisticsReport by
 * chaining content builders, each wrapping the previous layer, then appending the URL-encoded SDK
 * text. leave either drops a record at once or first forces the pending first-access report after
 * a delay.
 */
package tv.athena.live.player.vodplayer

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.yy.transvod.preference.OnPlayerStatistics
import com.yy.transvod.preference.Preference
import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.IAthLivePlayerStatisticsService
import tv.athena.live.player.VodPlayerStatisticsCallback
import tv.athena.live.player.bean.ATHLivePlayerStatistics
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.statistics.StatisticsReport
import tv.athena.live.player.statistics.hiido.BaseHiidoContent
import tv.athena.live.player.statistics.hiido.fpflow.BasicDataContent
import tv.athena.live.player.statistics.hiido.fpflow.FpflowCommonContent
import tv.athena.live.player.statistics.hiido.fpflow.LinkCorrelationContent
import tv.athena.live.player.statistics.hiido.regularly.RegularlyBasicDataContent
import tv.athena.live.player.statistics.hiido.regularly.RegularlyCommonContent
import tv.athena.live.player.statistics.hiido.regularly.RegularlySystemContent
import tv.athena.live.streambase.services.logutil.SLog
import tv.athena.live.player.vodplayer.utils.BridgeRepo
import tv.athena.live.player.vodplayer.utils.DeviceUtil
import tv.athena.live.player.vodplayer.utils.GslbUtils
import tv.athena.live.player.vodplayer.utils.NetUtils
import tv.athena.live.player.vodplayer.utils.SystemUtil
import tv.athena.live.player.vodplayer.utils.UUidUtil

/**
 * Registered as the implementation of IAthLivePlayerStatisticsService; all state is per instance,
 * so records and callbacks are only visible through the same registered instance.
 */
@ServiceRegister(serviceInterface = IAthLivePlayerStatisticsService::class)
class VodAthLivePlayerStatisticsServiceImpl : IAthLivePlayerStatisticsService {
    /**
     * Main-looper handler; leave uses it to run the delayed first-access report and removal.
     */
    private var mHandler : Handler? = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write list, so doLiveingFirstAccess can iterate it while callbacks are added or
     * removed; duplicates are kept out by addStatisticsCallback.
     */
    private val mStatisticsCallbacks = CopyOnWriteArrayList<VodPlayerStatisticsCallback>()
    /**
     * Player records keyed by player/task id; every setter and report silently does nothing when
     * its id has no entry here.
     */
    private val mPlayserStatisticsMap = ConcurrentHashMap<Int, ATHLivePlayerStatistics>()

    companion object {
        private const val TAG = "VodAthLivePlayerStatisticsServiceImpl"
    }

    /**
     * Each new URL also gets a fresh 32-character id, so reports for the same player but a
     * different URL carry different ids.
     */
    override fun setPlayerUrl(playerUUid: Int, url: String) {
        SLog.i(TAG, "setPlayerUrl $playerUUid $url")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (null == playerStatistics) {
            SLog.i(TAG, "setPlayerUrl playerStatistics == null $playerUUid")
            return
        }
        playerStatistics.mUrl = url

        val uuid32 = UUidUtil.getUUID32()
        playerStatistics.mUUid = uuid32
    }

    override fun setIsSupportQuic(playerUUid: Int, supportQuic: Boolean) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (null == playerStatistics) {
            SLog.i(TAG, "setIsSupportQuic playerStatistics == null")
            return
        }
        playerStatistics.mIsSupportQuic = supportQuic
    }

    /**
     * The Long scene id is narrowed with toInt; nothing is stored if the record has no
     * PlayerStatisticsInfo yet.
     */
    override fun setSceneId(playerUUid: Int, sceneId: Long) {
        SLog.i(TAG, "setSceneId $playerUUid $sceneId")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (null == playerStatistics) {
            SLog.i(TAG, "setSceneId playerStatistics == null")
            return
        }
        playerStatistics.mPlayerStatisticsInfo?.scene = sceneId.toInt()
    }

    /**
     * The time is keyed by the record's current mUrl, so it must follow setPlayerUrl; a later URL
     * change makes the report look it up under the new URL and fall back to -1.
     */
    override fun setGslbTime(playerUUid: Int, gslbTime: Int) {
        SLog.i(TAG, "setGslbTime $playerUUid $gslbTime")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (null == playerStatistics) {
            SLog.i(TAG, "setGslbTime playerStatistics == null")
            return
        }
        playerStatistics.mGslbMap?.set(playerStatistics.mUrl, gslbTime)
    }

    /**
     * Appends the uid to a comma-joined list that always gains a leading comma, e.g. empty, then
     * "42", then "7" gives ",42,7"; doLivingLoop strips that first comma.
     */
    override fun addAnchorUid(playerUUid: Int, mUid: String?) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid] ?: return
        mUid?.let {
            // Duplicate check splits the current list, so adding "7" to ",42,7" changes nothing; a
            // null uid or a null list also leaves it unchanged.
            if (playerStatistics.mAnchorUid?.split(",")?.contains(it) == true) {
                return
            }
            playerStatistics.mAnchorUid?.append(",")
            playerStatistics.mAnchorUid?.append(it)
        }
    }

    override fun getATHLivePlayerStatistics(playerUUid: Int): ATHLivePlayerStatistics? {
        return mPlayserStatisticsMap[playerUUid]
    }

    override fun leave(playerUUid: Int) {
        leave(playerUUid, null)
    }

    /**
     * Ends tracking for the last task and purges the other listed ids, skipping the last task's
     * own id so its delayed report can still find its record.
     */
    override fun leave(lastPlayerTaskId: Int, uuids: ArrayList<Int>?, tag: String?) {
        SLog.i(TAG, "leave taskId=$lastPlayerTaskId, from=$tag")

        val playerStatistics = mPlayserStatisticsMap[lastPlayerTaskId]
        if (null == playerStatistics) {
            SLog.i(TAG, "leave playerStatistics == null, playerUUid=$lastPlayerTaskId")
            return
        }
        // If the first-access report is already sent, the record can go now; otherwise it is kept
        // 5000 ms so one final first-access report with code -2 and empty text goes out before
        // removal.
        if (playerStatistics.mFirstaccessReport) {
            removePlayerUid(lastPlayerTaskId)
        } else {
            mHandler?.postDelayed(
                {
                    doLiveingFirstAccess(lastPlayerTaskId, -2, "")

                    removePlayerUid( lastPlayerTaskId)

                }, 5000)
        }

        // These removals happen at once, even while the last task's removal is still pending on
        // the handler.
        uuids?.let {
            for (value in it) {
                if (lastPlayerTaskId != value) {
                    SLog.i(TAG, "clearTask: $value, from=$tag")
                    mPlayserStatisticsMap.remove(value)
                }
            }
        }
    }

    /**
     * Removes only records whose first-access report is flagged as sent; called after
     * doLiveingFirstAccess has set that flag in the delayed path.
     */
    private fun removePlayerUid(playerUUid: Int) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        SLog.i(TAG, "removePlayerUid " + playerUUid + ", " + playerStatistics)
        if (null == playerStatistics) {
            return
        }
        if (playerStatistics.mFirstaccessReport) {
            mPlayserStatisticsMap.remove(playerUUid)
        }
    }

    /**
     * Replaces the whole info object; fields it leaves null are reported as "-1" (or -1 for
     * scene).
     */
    override fun setPlayerStatisticsInfo(playerUUid: Int, playerStatisticsInfo: PlayerStatisticsInfo) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (null == playerStatistics) {
            SLog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }

        playerStatistics.mPlayerStatisticsInfo = playerStatisticsInfo
    }

    /**
     * Must run before any report can be triggered by the playback SDK, since only this listener
     * forwards its events here.
     */
    override fun init() {
        SLog.i(TAG, "init()")

        // 播放SDK全链路上报相关
        Preference.setStatisticsCallback(object : OnPlayerStatistics {
            override fun onStatistics(taskId: Int, type: Int, text: String?) {
                SLog.i(TAG, "onStatistics: taskId=$taskId, type=$type, text=$text")
                // Type 1 sends the first-access report with code 0, type 2 a loop report; any
                // other type is only logged.
                when (type) {
                    // fpflow
                    1 -> doLiveingFirstAccess(taskId, 0, text)

                    // regularly
                    2 -> doLivingLoop(taskId, text)
                }
            }
        })
    }

    /**
     * Null callbacks are ignored and the same instance is never added twice.
     */
    override fun addStatisticsCallback(callback: VodPlayerStatisticsCallback?) {
        callback?.let {
            if (!mStatisticsCallbacks.contains(it)) {
                mStatisticsCallbacks.add(it)
            }
        }
    }

    override fun removeStatisticsCallback(callback: VodPlayerStatisticsCallback?) {
        callback?.let { mStatisticsCallbacks.remove(it) }
    }

    /**
     * A null record is ignored, and a second record under the same id replaces the first.
     */
    override fun addATHLivePlayerStatistics(playerUUid: Int, playerStatistics: ATHLivePlayerStatistics?) {
        playerStatistics?.let { mPlayserStatisticsMap.put(playerUUid, it) }
    }

    /**
     * Sends at most one first-access report per record, but notifies every callback on each call,
     * including calls after the report went out.
     */
    override fun doLiveingFirstAccess(playerUUid: Int, code: Int, vodPlayerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (null == playerStatistics) {
            SLog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }
        for (callback in mStatisticsCallbacks) {
            callback.onStatistics(playerUUid, vodPlayerStatis)
        }
        // Locking on the record makes the check-and-set atomic, so concurrent calls (SDK event and
        // delayed leave) cannot both pass and report twice.
        synchronized(playerStatistics) {
            if (playerStatistics.mFirstaccessReport) {
                SLog.i(TAG, "doLiveingFirstAccess " + playerStatistics.mFirstaccessReport)
                return
            }
            playerStatistics.mFirstaccessReport = true
        }
        // Everything below reads the record when the Runnable runs, not when it is queued, so
        // later setter calls can still show up in this report.
        StatisticsReport.getInstance().doReport(
            Runnable {
                val abstractHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerfirstaccess")
                    .build()

                val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(abstractHiidoContent)
                    .setAppid(VodPlayerStatisticsConfig.mAppid.toLong())
                    .setScene(playerStatistics.mPlayerStatisticsInfo?.scene ?: -1)
                    .setEuid(playerStatistics.mPlayerStatisticsInfo?.euid ?: "-1")
                    .setUrl(playerStatistics.mUrl)
                    .setUUid(playerStatistics.mUUid)
                    .setHdid(playerStatistics.mPlayerStatisticsInfo?.hdid ?: "-1")
                    .setCln(playerStatistics.mPlayerStatisticsInfo?.cln ?: "-1")
                    .setAppinfo(playerStatistics.mPlayerStatisticsInfo?.appinfo ?: "-1")
                    .setVer(VodPlayerStatisticsConfig.mVodVersion)
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .setPkg(playerStatistics.mPlayerStatisticsInfo?.pkg ?: "-1")
                    .setLsq(playerStatistics.mPlayerStatisticsInfo?.lsq ?: "-1")
                    .setQxd(playerStatistics.mPlayerStatisticsInfo?.qxd ?: "-1")
                    .setFbl(playerStatistics.mPlayerStatisticsInfo?.fbl ?: "-1")
                    .setOsv(playerStatistics.mPlayerStatisticsInfo?.osv ?: "-1")
                    .setCdps(playerStatistics.mPlayerStatisticsInfo?.cdps ?: "-1")
                    .setSubPros(if ((BridgeRepo.bridge?.getIsPlayerSubProcess() == true)) 1 else 0)
                    .build()

                // Elapsed ms since mFirstPtTime; a negative value (start time after now) is sent
                // as 1 instead.
                var sd: Int = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
                if (sd < 0) {
                    sd = 1
                }

                val engine = Axis.getService(IAthLivePlayerEngine::class.java)
                val basicDataContent = BasicDataContent.BasicDataContentBuilder()
                    .setNt(NetUtils.getNetworkState(engine?.getApplicationContext()))
                    .setSd(sd)
                    .setCode(code)
                    .setAbstractHiidoContent(fpflowCommonContent)
                    .build()
                // chps defaults to -1 when no GSLB time was stored for the current URL.
                val cugi = if (GslbUtils.isUseGslb) 1 else 0

                var chps = -1
                playerStatistics.mGslbMap?.get(playerStatistics.mUrl)?.let {
                    chps = it
                }
                val linkCorrelationContent = LinkCorrelationContent.LinkCorrelationContentBuilder()
                    .setAbstractHiidoContent(basicDataContent)
                    .setCugi(cugi)
                    .setChps(chps)
                    .setIsSupportQuic(playerStatistics.mIsSupportQuic)
                    .build()

                // The encoded text starts with "&" when non-empty, so it can be glued directly
                // onto the built content string.
                val playerStatis = urlEncodePlayerStatis(vodPlayerStatis)

                SLog.i(TAG, "doLiveingFirstAccess: playerStatis = $playerStatis")
                val originInfo = linkCorrelationContent.content + playerStatis
                SLog.i(TAG, "doLiveingFirstAccess cdps=${playerStatistics.mPlayerStatisticsInfo?.cdps} ,result=$originInfo")
                StatisticsReport.getInstance()
                    .doReportSync("lpfplayerfirstaccess", originInfo, playerStatistics.mUrl)
            }
        )
    }

    /**
     * Builds and sends one loop report for the record; unlike the first-access report it has no
     * once-only flag and runs on every type 2 event.
     */
    private fun doLivingLoop(uuid: Int, playerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap[uuid]
        if (null == playerStatistics) {
            SLog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }
        StatisticsReport.getInstance().doReport(
            Runnable {
                if (playerStatis != null) {
                    SLog.d(TAG, "doLivingLoop playerStatis = $playerStatis")
                }

                val abstractHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder().setAct("lpfplayerdownload")
                    .build()
                val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(abstractHiidoContent)
                    .setAppid(VodPlayerStatisticsConfig.mAppid.toLong())
                    .setScene(playerStatistics.mPlayerStatisticsInfo?.scene ?: -1)
                    .setEuid(playerStatistics.mPlayerStatisticsInfo?.euid ?: "-1")
                    .setUrl(playerStatistics.mUrl)
                    .setCln(playerStatistics.mPlayerStatisticsInfo?.cln ?: "-1")
                    .setAppinfo(playerStatistics.mPlayerStatisticsInfo?.appinfo ?: "-1")
                    .setUUid(playerStatistics.mUUid)
                    .setHdid(playerStatistics.mPlayerStatisticsInfo?.hdid ?: "-1")
                    .setVer(VodPlayerStatisticsConfig.mVodVersion)
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .setPkg(playerStatistics.mPlayerStatisticsInfo?.pkg ?: "-1")
                    .setQxd(playerStatistics.mPlayerStatisticsInfo?.qxd ?: "-1")
                    .setFbl(playerStatistics.mPlayerStatisticsInfo?.fbl ?: "-1")
                    .setOsv(playerStatistics.mPlayerStatisticsInfo?.osv ?: "-1")
                    .setCdps(playerStatistics.mPlayerStatisticsInfo?.cdps ?: "-1")
                    .setSubPros(if ((BridgeRepo.bridge?.getIsPlayerSubProcess() == true)) 1 else 0)
                    .build()

                // The stored list begins with a comma from addAnchorUid, e.g. ",42,7" is sent as
                // "42,7".
                var anchorUidResult: String = playerStatistics.mAnchorUid?.toString()!!
                if (!TextUtils.isEmpty(anchorUidResult) && anchorUidResult.startsWith(",")) {
                    anchorUidResult = anchorUidResult.replaceFirst(",", "")
                }
                // regularly content
                val regularlyCommonContent = RegularlyCommonContent.RegularlyCommonContentBuilder()
                    .setFpflowCommonContent(fpflowCommonContent)
                    .setOs(SystemUtil.getOs())
                    .setAnchorUid(anchorUidResult)
                    .build()

                // pt is time since mFirstPtTime; sd is that same span on the first loop report,
                // then the gap since the previous loop report, e.g. first report at pt 10000 gives
                // sd 10000, the next one 5000 ms later gives sd 5000.
                val pt = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
                var sd = 0
                if (playerStatistics.mLastLoopSd == 0) {
                    sd = pt
                    playerStatistics.mLastLoopSd = System.currentTimeMillis().toInt()
                } else {
                    val curTime = System.currentTimeMillis().toInt()
                    sd = curTime - playerStatistics.mLastLoopSd
                    playerStatistics.mLastLoopSd = curTime
                }
                val engine = Axis.getService(IAthLivePlayerEngine::class.java)
                val regularlyBasicDataContent = RegularlyBasicDataContent.RegularlyBasicDataContentBuilder()
                    .setAbstractHiidoContent(regularlyCommonContent)
                    .setNt(NetUtils.getNetworkState(engine?.getApplicationContext()))
                    .setSd(sd)
                    .setPt(pt)
                    .setLsq(playerStatistics.mPlayerStatisticsInfo?.lsq ?: "-1")
                    .build()

                // Index 1 of the CPU result feeds s2 and index 0 feeds s3.
                val cpuResult: IntArray = SystemUtil.getCpuRate()
                val regularlySystemContent = RegularlySystemContent.RegularlySystemContentBuilder()
                    .setAbstractHiidoContent(regularlyBasicDataContent)
                    .setS1(SystemUtil.getNumberOfCPUCores())
                    .setS2(cpuResult[1])
                    .setS3(cpuResult[0])
                    .setS4(SystemUtil.getUsedPercentValue(engine?.getApplicationContext()))
                    .setS5(SystemUtil.getAppMemoryUser(engine?.getApplicationContext()))
                    .setS6(SystemUtil.getTotalMemorySize().toInt())
                    .build()

                val playerStatisContent = urlEncodePlayerStatis(playerStatis)
                SLog.i(TAG, "doLivingLoop: playerStatis = $playerStatisContent")
                // The outermost system layer's content already carries the wrapped regularly,
                // common and base layers, with the encoded SDK text appended last.
                val origin = regularlySystemContent.content + playerStatisContent
                SLog.i(TAG, "doLivingLoop: cdps=${playerStatistics.mPlayerStatisticsInfo?.cdps} ,result=$origin")
                StatisticsReport.getInstance()
                    .doReportSync("lpfplayerdownload", origin, playerStatistics.mUrl)
            }
        )
    }

    // 对第三方可变数据进行url encode
    internal fun urlEncodePlayerStatis(playerStatis: String?): String? {
        if (TextUtils.isEmpty(playerStatis)) {
            return playerStatis
        }
        val stringBuilder = StringBuilder()
        playerStatis?.let {
            // Splits on "&" into key=value pairs; empty pieces are skipped.
            val contents = it.split("&")
            if (contents.isEmpty()) {
                return playerStatis
            }
            var havechpi: Boolean = false
            var cdn_ip: String? = null
            for (v in contents) {
                if (!TextUtils.isEmpty(v)) {
                    val kv = v.split("=")
                    // Only pairs that split into exactly two parts survive, so "k=a=b" and "flag"
                    // are dropped; keys are copied raw and only values are encoded.
                    if (kv.size == 2) {
                        stringBuilder.append("&")
                        stringBuilder.append(kv[0])
                        stringBuilder.append("=")
                        // UTF-8 form encoding, so "a b" becomes "a+b" and "x/y" becomes "x%2Fy".
                        stringBuilder.append(URLEncoder.encode(kv[1], "UTF-8"))
                        if (kv[0] == "chpi") {
                            havechpi = true
                        }
                        if (kv[0] == "cdn_ip") {
                            cdn_ip = kv[1]
                        }
                    }
                }
            }
            if (!havechpi) {
                cdn_ip?.let { ip ->
                    stringBuilder.append("&").append("chpi=").append(URLEncoder.encode(ip, "UTF-8"))
                }
            }
        }
        // Every kept pair is prefixed with "&", so a non-empty result always starts with "&".
        return stringBuilder.toString()
    }
}
