/*
 * Keeps one statistics record per integer player id and turns it into three kinds of report
 * strings that are handed to StatisticsReport: a one-time first-access report, a periodic download
 * and system report, and a business-flow report. Records enter the map only through
 * addATHLivePlayerStatistics, and every setter just logs and returns when no record exists for the
 * id. init installs a player Preference callback: type 1 events send the first-access report with
 * code 0, and type 2 events send the periodic and business-flow reports. leave sends a
 * business-flow report at once, then after 5000 ms sends a code -2 first-access report if none
 * went out and drops the record. Each report is built inside a Runnable that reads the shared
 * record when it runs, not when it is queued.
 */
package tv.athena.live.player.vodplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.yy.transvod.preference.OnPlayerStatistics
import com.yy.transvod.preference.Preference
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import tv.athena.live.player.IAthLivePlayerEngine
import tv.athena.live.player.IAthLivePlayerStatisticsService
import tv.athena.live.player.bean.ATHLivePlayerStatistics
import tv.athena.live.player.bean.PlayerStatisticsInfo
import tv.athena.live.player.statistics.StatisticsReport
import tv.athena.live.player.statistics.common.CommonStatisticsConfig
import tv.athena.live.player.statistics.hiido.BaseHiidoContent
import tv.athena.live.player.statistics.hiido.fpflow.BasicDataContent
import tv.athena.live.player.statistics.hiido.fpflow.FpflowCommonContent
import tv.athena.live.player.statistics.hiido.fpflow.LinkCorrelationContent
import tv.athena.live.player.statistics.hiido.regularly.RegularlyBasicDataContent
import tv.athena.live.player.statistics.hiido.regularly.RegularlyCommonContent
import tv.athena.live.player.statistics.hiido.regularly.RegularlySystemContent
import tv.athena.live.player.vodplayer.utils.NetUtils
import tv.athena.live.player.vodplayer.utils.SystemUtil
import tv.athena.live.utils.ALog
import tv.athena.live.utils.DeviceUtil
import tv.athena.live.utils.GslbUtils
import tv.athena.live.utils.StatisticsUtils
import tv.athena.live.utils.UUidUtil

/**
 * @Description: Vod版:多路直播埋点上报
 */
@ServiceRegister(serviceInterface = IAthLivePlayerStatisticsService::class)
class VodAthLivePlayerStatisticsServiceImpl : IAthLivePlayerStatisticsService {

    companion object {
        private const val TAG = "VodAthLivePlayerStatisticsServiceImpl"
    }

    /**
     * Main-looper handler; only leave uses it, to post the delayed follow-up that may send a late
     * first-access report and then remove the record.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Stays "-1" until init runs, and reports also send "-1" if init stored null.
     */
    internal var mPackageName: String? = "-1"
    /**
     * Set by init and read when building reports, to get the screen resolution value.
     */
    internal var mContext: Context? = null
    /**
     * Player id to record. Entries are added only in addATHLivePlayerStatistics and removed only
     * in leave and removePlayerUid, and this concurrent map needs no outer lock for those calls.
     */
    private val mPlayserStatisticsMap = ConcurrentHashMap<Int, ATHLivePlayerStatistics>()

    /**
     * Each call also stores a fresh value from UUidUtil.getUUID32 as mUUid, so reports made after
     * a URL change carry a new id next to the new URL.
     */
    override fun setPlayerUrl(playerUUid: Int, url: String) {
        ALog.i(TAG, "setPlayerUrl $playerUUid $url")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setPlayerUrl playerStatistics == null $playerUUid")
            return
        }
        playerStatistics.mUrl = url
        val uuid32 = UUidUtil.getUUID32()
        playerStatistics.mUUid = uuid32
    }

    /**
     * The stored flag appears only in the link section of the first-access report.
     */
    override fun setIsSupportQuic(playerUUid: Int, supportQuic: Boolean) {
        ALog.i(TAG, "setIsSupportQuic $playerUUid $supportQuic")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setIsSupportQuic playerStatistics == null")
            return
        }
        playerStatistics.mIsSupportQuic = supportQuic
    }

    /**
     * Writes into mPlayerStatisticsInfo, so nothing is stored unless setPlayerStatisticsInfo has
     * run first for this id.
     */
    override fun setSceneId(playerUUid: Int, sceneId: Long) {
        ALog.i(TAG, "setSceneId $playerUUid $sceneId")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setSceneId playerStatistics == null")
            return
        }
        playerStatistics.mPlayerStatisticsInfo?.scene = sceneId.toInt()
    }

    /**
     * The value is keyed by the record's current mUrl, so setPlayerUrl must come first. The
     * first-access report looks it up by mUrl again, and a URL changed in between leaves chps at
     * -1.
     */
    override fun setGslbTime(playerUUid: Int, gslbTime: Int) {
        ALog.i(TAG, "setGslbTime $playerUUid $gslbTime")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setGslbTime playerStatistics == null")
            return
        }
        playerStatistics.mGslbMap?.put(playerStatistics.mUrl,gslbTime)
    }

    /**
     * Anchor uids collect in one comma-joined builder, and each append puts a comma in front. For
     * example, adding 42 to an empty builder gives ",42", which the reports send as "42". Adding
     * 42 again is skipped, because splitting ",42" yields ["", "42"].
     */
    override fun addAnchorUid(playerUUid: Int, mUid: String?) {
        ALog.i(TAG, "addAnchorUid $playerUUid $mUid")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "addAnchorUid playerStatistics == null")
            return
        }
        mUid?.let {
            if (!playerStatistics.mAnchorUid?.split(",")?.contains(it)!!){
                playerStatistics.mAnchorUid?.append(",")
                playerStatistics.mAnchorUid?.append(it)
            }
        }

    }

    /**
     * 设置清晰度参数
     */
    override fun setConfigResolution(mPlayerUUid: Int, configResolution: String) {
        // Reported as the qxd field, and an empty value is sent as "-1".
        ALog.i(TAG, "setConfigResolution $mPlayerUUid $configResolution")
        val playerStatistics = mPlayserStatisticsMap.get(mPlayerUUid)
        if (playerStatistics == null) {
            ALog.i(TAG, "setConfigResolution playerStatistics == null")
            return
        }
        playerStatistics.configResolution = configResolution
    }

    /**
     * A true flag makes all three report methods return without reporting, and leave then drops
     * the record at once.
     */
    override fun updateCannelType(mPlayerUUid: Int, flag: Boolean) {
        ALog.i(TAG, "updateCannelType $mPlayerUUid $flag")
        val playerStatistics = mPlayserStatisticsMap.get(mPlayerUUid)
        if (playerStatistics == null) {
            ALog.i(TAG, "updateCannelType playerStatistics == null")
            return
        }
        playerStatistics.isMultiCannel = flag
    }

    /**
     * Returns the live record, not a copy, so changes the caller makes show up in later reports.
     */
    override fun getATHLivePlayerStatistics(playerUUid: Int): ATHLivePlayerStatistics? {
        return mPlayserStatisticsMap?.get(playerUUid)
    }


    override fun leave(playerUUid: Int) {
        ALog.i(TAG, "leave $playerUUid")
        val playerStatistics = mPlayserStatisticsMap.get(playerUUid)
        if (playerStatistics == null) {
            ALog.i(TAG, "leave playerStatistics == null")
            return
        }
        // Multi-channel players skip both the business-flow report and the code -2 report. Their
        // entry is removed at once, since no first-access report is ever flagged for them.
        if (playerStatistics.isMultiCannel) {
            mPlayserStatisticsMap.remove(playerUUid)
            ALog.i(TAG, "leave isMultiCannel == ${playerStatistics.isMultiCannel}")
            return
        }
        // Sent before the delayed removal, while the record is still in the map, because
        // doBusinessFlow looks the record up again by id.
        doBusinessFlow(playerUUid)
        //延迟5秒，若仍未首次上报则以code -2补报，然后移除
        mHandler?.postDelayed(object : Runnable {
            override fun run() {
                // Reads the record captured when leave ran, whose flag is set by a first-access
                // report sent from the Preference callback in the meantime.
                if (!playerStatistics.mFirstaccessReport) {
                    // An empty text makes urlEncodePlayerStatis return it unchanged, so no CDN
                    // values are cached and nothing is appended to the report.
                    doLiveingFirstAccess(playerUUid, -2 , "")
                }
                removePlayerUid(playerUUid)
            }
        }, 5000)
    }

    /**
     * Removes the entry only when its first-access flag is set, and otherwise leaves it in the
     * map. When leave calls it, the preceding doLiveingFirstAccess has set that flag on the stored
     * record unless the record was missing or multi-channel.
     */
    private fun removePlayerUid(playerUUid: Int) {
        ALog.i(TAG, "removePlayerUid $playerUUid")
        val playerStatistics = mPlayserStatisticsMap.get(playerUUid)
        if (playerStatistics == null) {
            ALog.i(TAG, "removePlayerUid playerStatistics == null")
            return
        }
        if (playerStatistics.mFirstaccessReport) {
            ALog.i(TAG, "leave ${playerStatistics.mFirstaccessReport}")
            mPlayserStatisticsMap.remove(playerUUid)
            return
        }
    }

    /**
     * Replaces the whole info object. The scene setter and the scene, euid, cln, appinfo, fd1,
     * fd2, hdid and cdps report fields all read from it, and fall back to -1 or "-1" while it is
     * null.
     */
    override fun setPlayerStatisticsInfo(playerUUid: Int, playerStatisticsInfo: PlayerStatisticsInfo) {
        val playerStatistics = mPlayserStatisticsMap.get(playerUUid)
        if (playerStatistics == null) {
            ALog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }
        playerStatistics.mPlayerStatisticsInfo = playerStatisticsInfo
    }

    /**
     * Must run before playback reports are expected, since the Preference callback registered here
     * is what triggers the first-access and periodic reports.
     */
    override fun init(packageName: String?, context: Context) {
        mPackageName = packageName
        mContext = context
        Preference.setStatisticsCallback(object : OnPlayerStatistics {
            override fun onStatistics(taskId: Int, type: Int, text: String?) {
                ALog.i(TAG, "onStatistics taskId=${taskId},type = $type,text = $text")
                // The player's task id is used directly as the map key, so it must equal the id
                // the record was added under.
                if (type == 1) {
                    doLiveingFirstAccess(taskId, 0, text)
                }
                // Both reports for a type 2 event read the same record, but each keeps its own
                // interval counter, so one does not shorten the other's sd.
                if (type == 2) {
                    doLivingLoop(taskId, text)
                    doBusinessFlow(taskId)
                }
            }
        })
    }

    /**
     * Builds the business-flow report: common fields, then anchor uids and OS, then timing and
     * network state. The Runnable queued with doReport sends the finished string through
     * doReportSync.
     */
    private fun doBusinessFlow(uuid: Int) {
        val playerStatistics = mPlayserStatisticsMap.get(uuid)
        if (playerStatistics == null) {
            ALog.i(TAG, "doBusinessFlow playerStatistics == null")
            return
        }
        if (playerStatistics.isMultiCannel) {
            ALog.i(TAG, "doBusinessFlow playerStatistics isMultiCannel = true")
            return
        }
        StatisticsReport.getInstance().doReport(Runnable {
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerbusinessflow").build()
            // The resolution is read when the Runnable runs, so a later setConfigResolution call
            // can still change it.
            val qxd =
                if (TextUtils.isEmpty(playerStatistics.configResolution)) "-1" else playerStatistics.configResolution

            val fpflowCommonContent =
                    FpflowCommonContent.FpflowCommonContentBuilder()
                            .setAbstractHiidoContent(baseHiidoContent)
                            .setAppid(CommonStatisticsConfig.getMAppid().toLong())
                            .setScene((playerStatistics.mPlayerStatisticsInfo?.scene ?: -1))
                            .setEuid((playerStatistics.mPlayerStatisticsInfo?.euid ?: "-1"))
                            .setUrl((playerStatistics.mUrl))
                            .setCln((playerStatistics.mPlayerStatisticsInfo?.cln) ?: "-1")
                            .setAppinfo((playerStatistics.mPlayerStatisticsInfo?.appinfo) ?: "-1")
                            .setUUid(playerStatistics.mUUid)
                            .setPKg(mPackageName ?: "-1")
                            .setQxd(qxd)
                            .setFd1(playerStatistics.mPlayerStatisticsInfo?.fd1 ?: "-1")
                            .setFd2(playerStatistics.mPlayerStatisticsInfo?.fd2 ?: "-1")
                            .setFbl(DeviceUtil.getScreenFbl(mContext))
                            .setOsv(DeviceUtil.getOsv())
                            .setHdid((playerStatistics.mPlayerStatisticsInfo?.hdid) ?: "-1")
                            .setVer("10.12.145.aar")
                            .setInfo(DeviceUtil.getPhoneInfo())
                            .setCtype(2)
                            .build()

            // Strips the single leading comma that addAnchorUid puts in front of the first uid.
            var anchorUid = playerStatistics.mAnchorUid!!.toString()
            if (!TextUtils.isEmpty(anchorUid) && anchorUid.startsWith(",")) {
                anchorUid = anchorUid.replaceFirst(",", "")
            }
            val regularlyCommonContent = RegularlyCommonContent
                    .RegularlyCommonContentBuilder()
                    .setFpflowCommonContent(fpflowCommonContent)
                    .setOs(SystemUtil.getOs())
                    .setAnchorUid(anchorUid)
                    .build()

            // pt is the time in milliseconds since mFirstPtTime on the record.
            val pt: Int = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()

            // Zero marks "no business-flow report yet". The first report sends sd equal to pt and
            // stores the current time. Later reports send the gap since the previous one: pt 8000
            // gives sd 8000, and a report 30000 ms later gives sd 30000.
            val sd = if (playerStatistics.mLastBussinessLoopSd == 0) {
                val curentSd = System.currentTimeMillis().toInt()
                playerStatistics.mLastBussinessLoopSd = curentSd
                pt
            }else {
                val currentTime = System.currentTimeMillis().toInt()
                val realSd = currentTime - playerStatistics.mLastBussinessLoopSd
                playerStatistics.mLastBussinessLoopSd = currentTime
                realSd
            }

            // Network state comes from the engine service's application context, not from
            // mContext.
            val basicDataContent = RegularlyBasicDataContent.RegularlyBasicDataContentBuilder()
                    .setAbstractHiidoContent(regularlyCommonContent)
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.getApplicationContext()))
                    .setSd(sd)
                    .setPt(pt)
                    .build()
            val result = basicDataContent.getContent()
            ALog.d(TAG, "doBusinessFlow result = $result")
            StatisticsReport.getInstance().doReportSync(result)
        })
    }

    /**
     * The record must not be null, since the non-null assertion throws before anything is stored.
     * An existing record for the same id is replaced.
     */
    override fun addATHLivePlayerStatistics(playerUUid: Int, playerStatistics: ATHLivePlayerStatistics?) {
        mPlayserStatisticsMap?.put(playerUUid, playerStatistics!!)
    }

    /**
     * code is 0 when the Preference callback calls this and -2 from leave's delayed task.
     * vodPlayerStatis is the player's key=value text, which is encoded and appended to the report.
     */
    override fun doLiveingFirstAccess(playerUUid: Int, code: Int, vodPlayerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap.get(playerUUid)
        if (playerStatistics == null) {
            ALog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }
        if (playerStatistics.isMultiCannel) {
            ALog.i(TAG, "doLiveingFirstAccess playerStatistics isMultiCannel = true")
            return
        }
        // The check and set happen under the record's own lock, so the callback and leave's
        // delayed task cannot both send a report. The flag is set before the Runnable is queued,
        // which is what lets removePlayerUid drop the entry right after.
        synchronized(playerStatistics) {
            if (playerStatistics.mFirstaccessReport) {
                ALog.i(TAG, "doLiveingFirstAccess ${playerStatistics.mFirstaccessReport}")
                return
            }
            playerStatistics.mFirstaccessReport = true
        }
        StatisticsReport.getInstance().doReport(Runnable {
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerfirstaccess").build()
            val qxd =
                if (TextUtils.isEmpty(playerStatistics.configResolution)) "-1" else playerStatistics.configResolution

            val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(baseHiidoContent)
                    .setAppid(CommonStatisticsConfig.getMAppid().toLong())
                    .setScene((playerStatistics.mPlayerStatisticsInfo?.scene ?: -1))
                    .setEuid((playerStatistics.mPlayerStatisticsInfo?.euid ?: "-1"))
                    .setUrl((playerStatistics.mUrl))
                    .setUUid(playerStatistics.mUUid)
                    .setPKg(mPackageName ?: "-1")
                    .setQxd(qxd)
                    .setFd1(playerStatistics.mPlayerStatisticsInfo?.fd1 ?: "-1")
                    .setFd2(playerStatistics.mPlayerStatisticsInfo?.fd2 ?: "-1")
                    .setFbl(DeviceUtil.getScreenFbl(mContext))
                    .setOsv(DeviceUtil.getOsv())
                    .setCdps(playerStatistics.mPlayerStatisticsInfo?.cdnPlaySuffix ?: "-1")
                    .setHdid(playerStatistics.mPlayerStatisticsInfo?.hdid ?: "-1")
                    .setCln(playerStatistics.mPlayerStatisticsInfo?.cln ?: "-1")
                    .setAppinfo(playerStatistics.mPlayerStatisticsInfo?.appinfo ?: "-1")
                    .setVer("10.12.145.aar")
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .build()
            // sd is the time since mFirstPtTime when the Runnable runs, in milliseconds.
            var sd = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
            //离开后延迟补报时，扣除延迟的5秒
            if (code == -2) {
                sd -= 5000
            }

            // A negative result is reported as 1. For example, a -2 report made 4800 ms after the
            // first pt time gives 4800 - 5000 = -200, which becomes 1.
            if (sd < 0) {
                sd = 1
            }
            val basicDataContent = BasicDataContent.BasicDataContentBuilder()
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.getApplicationContext()))
                    .setSd(sd)
                    .setCode(code)
                    .setAbstractHiidoContent(fpflowCommonContent)
                    .build()
            // cugi is 1 when GslbUtils reports that it is in use, and 0 otherwise.
            val cugi = if (GslbUtils.isUseGslb()) 1 else 0
            // chps stays -1 unless setGslbTime stored a value under the current mUrl.
            var chps = -1
            playerStatistics.mGslbMap?.let {
                val get =it.get(playerStatistics.mUrl) as Int?
                if (get != null) {
                    chps = get
                }
            }
            val linkCorrelationContent = LinkCorrelationContent.LinkCorrelationContentBuilder()
                .setAbstractHiidoContent(basicDataContent)
                .setCugi(cugi)
                .setChps(chps)
                .setIsSupportQuic(playerStatistics.mIsSupportQuic)
                .build()

            // Passing true caches httpcode, dspeed and dlsize per player through StatisticsUtils,
            // and skips the chpi fallback.
            val urlEncoderPlayerStatis = urlEncodePlayerStatis(vodPlayerStatis, playerUUid, true)
            ALog.d(TAG, "doLiveingFirstAccess urlEncoderPlayerStatis = $urlEncoderPlayerStatis")
            // The encoded text is appended directly, and each of its pairs already starts with
            // "&".
            val result = linkCorrelationContent.getContent() + urlEncoderPlayerStatis
            ALog.d(TAG, "doLiveingFirstAccess result = $result")
            StatisticsReport.getInstance().doReportSync(result)
        })
    }

    /**
     * Builds the periodic "lpfplayerdownload" report. It has the same common and timing layers as
     * the business-flow report, plus CPU and memory figures, and then the encoded player text.
     */
    private fun doLivingLoop(uuid: Int, playerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap.get(uuid)
        if (playerStatistics == null) {
            ALog.i(TAG, "doLivingLoop playerStatistics == null")
            return
        }
        if (playerStatistics.isMultiCannel) {
            ALog.i(TAG, "doLivingLoop playerStatistics isMultiCannel = true")
            return
        }
        StatisticsReport.getInstance().doReport(Runnable {
            playerStatis?.let {
                ALog.d(TAG, "doLivingLoop playerStatis = $playerStatis")
            }
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerdownload").build()
            val qxd =
                if (TextUtils.isEmpty(playerStatistics.configResolution)) "-1" else playerStatistics.configResolution

            val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(baseHiidoContent)
                    .setAppid(CommonStatisticsConfig.getMAppid().toLong())
                    .setScene((playerStatistics.mPlayerStatisticsInfo?.scene ?: -1))
                    .setEuid((playerStatistics.mPlayerStatisticsInfo?.euid ?: "-1"))
                    .setUrl((playerStatistics.mUrl))
                    .setCln((playerStatistics.mPlayerStatisticsInfo?.cln) ?: "-1")
                    .setAppinfo((playerStatistics.mPlayerStatisticsInfo?.appinfo) ?: "-1")
                    .setUUid(playerStatistics.mUUid)
                    .setPKg(mPackageName ?: "-1")
                    .setQxd(qxd)
                    .setCdps(playerStatistics.mPlayerStatisticsInfo?.cdnPlaySuffix ?: "-1")
                    .setFd1(playerStatistics.mPlayerStatisticsInfo?.fd1 ?: "-1")
                    .setFd2(playerStatistics.mPlayerStatisticsInfo?.fd2 ?: "-1")
                    .setFbl(DeviceUtil.getScreenFbl(mContext))
                    .setOsv(DeviceUtil.getOsv())
                    .setHdid((playerStatistics.mPlayerStatisticsInfo?.hdid) ?: "-1")
                    .setVer("10.12.145.aar")
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .build()

            var anchorUid = playerStatistics.mAnchorUid!!.toString()
            if (!TextUtils.isEmpty(anchorUid) && anchorUid.startsWith(",")) {
                anchorUid = anchorUid.replaceFirst(",", "")
            }

            val regularlyCommonContent = RegularlyCommonContent
                    .RegularlyCommonContentBuilder()
                    .setFpflowCommonContent(fpflowCommonContent)
                    .setOs(SystemUtil.getOs())
                    .setAnchorUid(anchorUid)
                    .build()

            // Same interval scheme as doBusinessFlow, but tracked in mLastLoopSd, so the two
            // reports sent for one type 2 event each measure from their own previous send.
            val pt: Int = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
            val sd = if (playerStatistics.mLastLoopSd == 0) {
                val curentSd = System.currentTimeMillis().toInt()
                playerStatistics.mLastLoopSd = curentSd
                pt
            }else {
                val currentTime = System.currentTimeMillis().toInt()
                val realSd = currentTime - playerStatistics.mLastLoopSd
                playerStatistics.mLastLoopSd = currentTime
                realSd
            }
            val basicDataContent = RegularlyBasicDataContent.RegularlyBasicDataContentBuilder()
                    .setAbstractHiidoContent(regularlyCommonContent)
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.getApplicationContext()))
                    .setSd(sd)
                    .setPt(pt)
                    .build()

            // s2 takes element 1 of the returned array and s3 takes element 0, so the order of the
            // returned values matters.
            val cpuResult = SystemUtil.getCpuRate()
            val osBaseHiidoContent = RegularlySystemContent.RegularlySystemContentBuilder()
                    .setAbstractHiidoContent(basicDataContent)
                    .setS1(SystemUtil.getNumberOfCPUCores())
                    .setS2(cpuResult[1])
                    .setS3(cpuResult[0])
                    .setS4(SystemUtil.getUsedPercentValue(Axis.getService(IAthLivePlayerEngine::class.java)?.getApplicationContext()))
                    .setS5(SystemUtil.getAppMemoryUser(Axis.getService(IAthLivePlayerEngine::class.java)?.getApplicationContext()))
                    .setS6(SystemUtil.getTotalMemorySize().toInt())
                    .build()
            // Not first access, so the text gets a chpi pair taken from cdn_ip when it has no
            // non-empty chpi of its own.
            val urlEncoderPlayerStatis = urlEncodePlayerStatis(playerStatis, uuid)
            ALog.d(TAG, "doLivingLoop urlEncoderPlayerStatis = $urlEncoderPlayerStatis")
            val result = osBaseHiidoContent.getContent() + urlEncoderPlayerStatis
            ALog.d(TAG, "doLivingLoop result = $result")
            StatisticsReport.getInstance().doReportSync(result)
        })
    }

    /**
     * Rebuilds the player text as "&key=value" pairs with each value URL-encoded as UTF-8. Empty
     * segments and segments that do not split into exactly two parts are dropped. For example,
     * "a=1 2&&b" becomes "&a=1+2".
     */
    internal fun urlEncodePlayerStatis(playerStatis: String?, playerUUid: Int, isFirstAccess: Boolean = false): String? {
        ALog.d(TAG, "urlEncodePlayerStatis playerStatis =$playerStatis")
        // Null or empty input is returned unchanged, so a report gets nothing appended and no CDN
        // values are cached.
        if (TextUtils.isEmpty(playerStatis)) {
            return playerStatis
        }
        return try {
            val result = StringBuilder()
            playerStatis?.let { playerString ->
                val contents = playerString.split("&").toTypedArray()
                if (contents.isEmpty()) {
                    return playerStatis
                }
                //非首次上报时使用：chpi字段是否存在及cdn_ip的值
                var hasChpiVaule = false
                var cdnIp = "-1"

                for (index in contents.indices) {
                    val everyContent = contents[index]
                    if (!TextUtils.isEmpty(everyContent)) {
                        val content = everyContent.split("=").toTypedArray()
                        // A value that itself contains "=", as in "k=a=b", splits into three parts
                        // and the whole pair is dropped.
                        if (content.size == 2) {
                            result.append("&")
                            result.append(content[0])
                            result.append("=")
                            result.append(URLEncoder.encode(content[1], "UTF-8"))
                            //首次上报，缓存Cdn相关参数
                            if (isFirstAccess) {
                                if (TextUtils.equals(content[0], "httpcode")) {
                                    StatisticsUtils.updateCdnHttpCode(playerUUid,content[1])
                                }
                                if (TextUtils.equals(content[0], "dspeed")) {
                                    StatisticsUtils.updateCdnDdspeed(playerUUid, content[1])
                                }
                                if (TextUtils.equals(content[0], "dlsize")) {
                                    StatisticsUtils.updateCdnDlsize(playerUUid,content[1])
                                }
                            }else {
                                //非首次上报，判断是否存在chpi字段
                                if (TextUtils.equals(content[0], "chpi") && !TextUtils.isEmpty(content[1])) {
                                    hasChpiVaule = true
                                }
                                if (TextUtils.equals(content[0], "cdn_ip") && !TextUtils.isEmpty(content[1])) {
                                    cdnIp = content[1]
                                }
                            }
                        }
                    }
                }
                // cdnIp starts as "-1", so without a chpi the text always gains one: "cdn_ip=x"
                // becomes "&cdn_ip=x&chpi=x", and text without cdn_ip gets "&chpi=-1".
                if (!isFirstAccess && !hasChpiVaule && !TextUtils.isEmpty(cdnIp)) {
                    //不存在的话把cdn_ip内容放入chpi字段
                    result.append("&")
                    result.append("chpi")
                    result.append("=")
                    result.append(URLEncoder.encode(cdnIp, "UTF-8"))
                }
            }
            result.toString()
        } catch (e: Exception) {
            ALog.e(TAG, "urlEncodePlayerStatis", e)
            playerStatis
        }
    }
}
