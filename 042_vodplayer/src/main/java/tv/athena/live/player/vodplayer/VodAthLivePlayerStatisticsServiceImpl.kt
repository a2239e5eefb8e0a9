/*
 * Keeps one statistics record per player id and turns each record into report strings sent through
 * StatisticsReport. A record must first be registered with addATHLivePlayerStatistics; every
 * setter and report then looks it up by id and does nothing if none is found. init registers a
 * player callback whose type code chooses the report: first access, download loop plus business
 * flow, or adaptive-bitrate switch. Each report is built inside a runnable given to
 * StatisticsReport, where content builders wrap one another and the player's URL-encoded key=value
 * text is appended before sending. leave sends a last business-flow report, then after 5 s forces
 * a first-access report if none was sent and drops the record.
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
import tv.athena.live.player.bean.PlayerStatisticsExtraInfo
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
import tv.athena.live.player.vodplayer.utils.SystemUtil
import tv.athena.live.utils.ALog
import tv.athena.live.utils.DeviceUtil
import tv.athena.live.utils.GslbUtils
import tv.athena.live.utils.NetUtils
import tv.athena.live.utils.StatisticsUtils
import tv.athena.live.utils.UUidUtil

@ServiceRegister(serviceInterface = IAthLivePlayerStatisticsService::class)
class VodAthLivePlayerStatisticsServiceImpl : IAthLivePlayerStatisticsService {
    /**
     * Main-looper handler used only by leave, to run the final first-access check and the record
     * removal 5000 ms later.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    /**
     * Written into the pkg field of every report; it stays "-1" until init runs, and a null passed
     * to init is also reported as "-1".
     */
    var mPackageName: String? = "-1"
    /**
     * Used only to read the screen resolution for the reports; null until init stores it.
     */
    var mContext: Context? = null
    /**
     * Records keyed by player id. Setters, report runnables and the delayed task in leave all read
     * and remove entries here, so a concurrent map is used.
     */
    private val mPlayserStatisticsMap = ConcurrentHashMap<Int, ATHLivePlayerStatistics?>()

    companion object {
        private const val TAG = "VodAthLivePlayerStatisticsServiceImpl"
    }

    /**
     * Queues one delay sample; doLivingLoop averages all queued samples and clears the list on its
     * next report. With no record or a null list, the sample is dropped.
     */
    override fun setTimeDelay(mPlayerUUid: Int, timeDelay: Long) {
        val playerStatistics = mPlayserStatisticsMap[mPlayerUUid] ?: return
        playerStatistics.mTimeDelayList?.add(timeDelay)
    }


    /**
     * Writes the same field as setConfigResolution, but without logging. The business-flow,
     * first-access and download reports send it as qxd, and empty text is sent as "-1".
     */
    override fun updateQxd(mPlayerUUid: Int, qxd: String) {
        val playerStatistics = mPlayserStatisticsMap[mPlayerUUid] ?: return
        playerStatistics.configResolution = qxd
    }

    /**
     * A new 32-character uuid is drawn on each call, so reports after a URL change carry a new id.
     * mUrl is also the key that setGslbTime writes under and that first access reads from, so the
     * URL should be set before the GSLB time.
     */
    override fun setPlayerUrl(playerUUid: Int, url: String) {
        ALog.i(TAG, "setPlayerUrl $playerUUid $url")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setPlayerUrl playerStatistics == null $playerUUid")
            return
        }
        playerStatistics.mUrl = url
        playerStatistics.mUUid = UUidUtil.getUUID32()
    }

    /**
     * Only the first-access report reads this flag, through LinkCorrelationContent.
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
     * The id is cut to Int with toInt. It is dropped while no PlayerStatisticsInfo is set, and a
     * later setPlayerStatisticsInfo replaces the whole object and loses it, so call this after
     * setPlayerStatisticsInfo.
     */
    override fun setSceneId(playerUUid: Int, sceneId: Long) {
        ALog.i(TAG, "setSceneId $playerUUid $sceneId")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setSceneId playerStatistics == null")
            return
        }
        val playerStatisticsInfo = playerStatistics.mPlayerStatisticsInfo
        playerStatisticsInfo?.scene = sceneId.toInt()
    }

    override fun setGslbTime(playerUUid: Int, gslbTime: Int) {
        ALog.i(TAG, "setGslbTime $playerUUid $gslbTime")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setGslbTime playerStatistics == null")
            return
        }
        // Stored under the URL the record holds now. doLiveingFirstAccess looks up chps by mUrl
        // when it runs, so the time is found only while the URL is unchanged. With a null map, the
        // value is dropped.
        playerStatistics.mGslbMap?.put(playerStatistics.mUrl, gslbTime)
    }

    /**
     * Passes the id through to the record; unknown ids are ignored. The report methods remove one
     * leading comma from the combined text.
     */
    override fun addAnchorUid(playerUUid: Int, mUid: String?) {
        mPlayserStatisticsMap[playerUUid]?.addAnchorUid(mUid)
    }


    override fun setConfigResolution(mPlayerUUid: Int, configResolution: String) {
        ALog.i(TAG, "setConfigResolution $mPlayerUUid $configResolution")
        val playerStatistics = mPlayserStatisticsMap[mPlayerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "setConfigResolution playerStatistics == null")
            return
        }
        playerStatistics.configResolution = configResolution
    }

    /**
     * Once true, doBusinessFlow, doLivingLoop and doLiveingFirstAccess return without reporting,
     * and leave removes the record at once. The adaptive-bitrate report does not check this flag.
     */
    override fun updateCannelType(mPlayerUUid: Int, flag: Boolean) {
        ALog.i(TAG, "updateCannelType $mPlayerUUid $flag")
        val playerStatistics = mPlayserStatisticsMap[mPlayerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "updateCannelType playerStatistics == null")
            return
        }

        playerStatistics.isMultiCannel = flag
    }

    /**
     * Returns the record held in the map itself, so changes the caller makes show up in later
     * reports.
     */
    override fun getATHLivePlayerStatistics(playerUUid: Int): ATHLivePlayerStatistics? = mPlayserStatisticsMap[playerUUid]

    /**
     * Reports for a normal player: the business-flow report is queued now, and the first-access
     * fallback and the removal run 5 s later on the main thread.
     */
    override fun leave(playerUUid: Int) {
        ALog.i(TAG, "leave $playerUUid")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "leave playerStatistics == null")
            return
        }
        // Multi-channel players send none of the leave reports. Their entry is removed at once,
        // since no first-access report is ever claimed for them.
        if (playerStatistics.isMultiCannel) {
            mPlayserStatisticsMap.remove(playerUUid)
            ALog.i(TAG, "leave isMultiCannel == ${playerStatistics.isMultiCannel}")
            return
        }
        doBusinessFlow(playerUUid)
        // The lambda holds the record fetched above. Code -2 marks a first access the player never
        // reported, and doLiveingFirstAccess subtracts 5000 ms from its sd so this wait is not
        // counted. Example: leave at 3000 ms after mFirstPtTime gives about 8000 - 5000 = 3000.
        mHandler?.postDelayed({
            if (!playerStatistics.mFirstaccessReport) {
                doLiveingFirstAccess(playerUUid, -2, "")
            }
            // doLiveingFirstAccess sets mFirstaccessReport before it queues its runnable, so after
            // the fallback above the flag is normally set and the removal goes ahead.
            removePlayerUid(playerUUid)
        }, 5000)


    }

    /**
     * Removes the entry only once a first-access report has been claimed; otherwise the record
     * stays in the map.
     */
    private fun removePlayerUid(playerUUid: Int) {
        ALog.i(TAG, "removePlayerUid $playerUUid")
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "removePlayerUid playerStatistics == null")
            return
        }
        if (playerStatistics.mFirstaccessReport) {
            ALog.i(TAG, "leave ${playerStatistics.mFirstaccessReport}")
            mPlayserStatisticsMap.remove(playerUUid)
        }
    }

    /**
     * Replaces both objects outright. Most report fields come from them, with "-1" (or -1 for
     * numbers) sent while a field or object is unset.
     */
    override fun setPlayerStatisticsInfo(playerUUid: Int, playerStatisticsInfo: PlayerStatisticsInfo, playerStatisticsExtraInfo: PlayerStatisticsExtraInfo) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }
        playerStatistics.mPlayerStatisticsInfo = playerStatisticsInfo
        playerStatistics.mPlayerStatisticsExtraInfo = playerStatisticsExtraInfo
    }

    /**
     * The callback's taskId is used directly as the map key, so records must be registered under
     * the same id the player passes as taskId.
     */
    override fun init(packageName: String?, context: Context) {
        this.mPackageName = packageName
        this.mContext = context
        Preference.setStatisticsCallback(object : OnPlayerStatistics {
            override fun onStatistics(taskId: Int, type: Int, text: String?) {
                ALog.i(TAG, "onStatistics taskId=$taskId,type = $type,text = $text")
                // Type 1 sends the first-access report with code 0, type 2 sends both the
                // download-loop and business-flow reports, type 3 sends the adaptive-switch
                // report, and any other type is ignored.
                when (type) {
                    1 -> doLiveingFirstAccess(taskId, 0, text)
                    2 -> {
                        doLivingLoop(taskId, text)
                        doBusinessFlow(taskId)
                    }
                    3 -> {
                        doAdaptiveBitRateReport(taskId, text)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Adaptive-bitrate switch report. Unlike the other reports, it is sent for multi-channel
     * players too and does not depend on the first-access flag.
     */
    private fun doAdaptiveBitRateReport(playerUUid: Int, vodPlayerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "doAdaptiveBitRateReport playerStatistics == null")
            return
        }
        // The record is read when StatisticsReport runs the runnable, not when this method is
        // called, so setters called in between still affect the report.
        StatisticsReport.getInstance()?.doReport(Runnable {
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfautoadaptiveswitch")
                    .build()
            val playerStatisticsInfo = playerStatistics.mPlayerStatisticsInfo
            val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(baseHiidoContent)
                    .setAppid(CommonStatisticsConfig.mAppid.toLong())
                    .setScene(playerStatisticsInfo?.scene ?: -1)
                    .setEuid((playerStatisticsInfo?.euid ?: "-1"))
                    .setUrl((playerStatistics.mUrl))
                    .setUUid(playerStatistics.mUUid)
                    .setPKg((mPackageName ?: "-1"))
                    .setFd1(playerStatisticsInfo?.fd1 ?: "-1")
                    .setFd2(playerStatisticsInfo?.fd2 ?: "-1")
                    .setFbl(DeviceUtil.getScreenFbl(mContext))
                    .setOsv(DeviceUtil.getOsv())
                    .setCdps(playerStatisticsInfo?.cdnPlaySuffix ?: "-1")
                    .setLsq(playerStatistics.mPlayerStatisticsExtraInfo?.servicePmrovider ?: -1)
                    .setMprotocol(playerStatistics.mPlayerStatisticsExtraInfo?.mediaProtocol ?: -1)
                    .setHdid(playerStatisticsInfo?.hdid ?: "-1")
                    .setCln((playerStatisticsInfo?.cln ?: "-1"))
                    .setAppinfo((playerStatisticsInfo?.appinfo ?: "-1"))
                    .setVer("0.0.0.142.3.aar")
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .build()
            //pt
            var pt: Int = 0
            // pt is the milliseconds since mFirstPtTime; a negative value is clamped to 1.
            pt = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
            if (pt < 0) {
                pt = 1
            }
            //sd
            var sd: Int = 0
            // The first report sends pt as sd; each later one sends the time since the previous
            // adaptive report. Example: the first report at pt 4000 sends sd 4000, and one 15 s
            // later sends 15000. Each report type keeps its own marker field, so the intervals do
            // not mix.
            if (playerStatistics.mAdaptiveBitRateLoopSd == 0) {
                sd = pt
                playerStatistics.mAdaptiveBitRateLoopSd = System.currentTimeMillis().toInt()
            } else {
                val currentTime = System.currentTimeMillis().toInt()
                sd = currentTime - playerStatistics.mAdaptiveBitRateLoopSd
                playerStatistics.mAdaptiveBitRateLoopSd = currentTime
            }
            // Removes one leading comma, so ",12,34" becomes "12,34". Null or empty text is passed
            // on unchanged.
            var anchorUidResult = playerStatistics.mAnchorUid?.toString()
            if (!TextUtils.isEmpty(anchorUidResult) && anchorUidResult!!.startsWith(",")) {
                anchorUidResult = anchorUidResult.replaceFirst(",", "")
            }
            val basicDataContent = BasicDataContent.BasicDataContentBuilder()
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.applicationContext))
                    .setSd1(sd)
                    .setPt(pt)
                    .setAnchorUid(anchorUidResult)
                    .setAbstractHiidoContent(fpflowCommonContent)
                    .build()
            // With false, no CDN values are forwarded, and chpi is filled from cdn_ip when the
            // player text lacks it.
            val urlEncoderPlayerStatis = urlEncodePlayerStatis(vodPlayerStatis, playerUUid, false)
            ALog.d(TAG, "doAdaptiveBitRateReport urlEncoderPlayerStatis = $urlEncoderPlayerStatis")
            val result = basicDataContent?.getContent() + urlEncoderPlayerStatis
            ALog.d(TAG, "doAdaptiveBitRateReport result = $result")
            StatisticsReport.getInstance()?.doReportSync(result)
        })
    }


    /**
     * Business-flow report, sent on each type-2 callback and once from leave. It is skipped for
     * multi-channel players.
     */
    private fun doBusinessFlow(uuid: Int) {
        val playerStatistics = mPlayserStatisticsMap[uuid]
        if (playerStatistics == null) {
            ALog.i(TAG, "doBusinessFlow playerStatistics == null")
            return
        }
        if (playerStatistics.isMultiCannel) {
            ALog.i(TAG, "doBusinessFlow playerStatistics isMultiCannel = true")
            return
        }
        StatisticsReport.getInstance()?.doReport(Runnable {
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerbusinessflow")
                    .build()
            // Empty or null resolution is sent as "-1"; the first-access and download reports do
            // the same.
            val configResolution = if (TextUtils.isEmpty(playerStatistics.configResolution)) "-1" else playerStatistics.configResolution
            val playerStatisticsInfo = playerStatistics.mPlayerStatisticsInfo
            val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(baseHiidoContent)
                    .setAppid(CommonStatisticsConfig.mAppid.toLong())
                    .setScene(playerStatisticsInfo?.scene ?: -1)
                    .setEuid((playerStatisticsInfo?.euid ?: "-1"))
                    .setUrl((playerStatistics.mUrl))
                    .setCln((playerStatisticsInfo?.cln ?: "-1"))
                    .setAppinfo((playerStatisticsInfo?.appinfo ?: "-1"))
                    .setUUid(playerStatistics.mUUid)
                    .setPKg((mPackageName ?: "-1"))
                    .setQxd(configResolution)
                    .setFd1(playerStatisticsInfo?.fd1 ?: "-1")
                    .setFd2(playerStatisticsInfo?.fd2 ?: "-1")
                    .setFbl(DeviceUtil.getScreenFbl(mContext))
                    .setOsv(DeviceUtil.getOsv())
                    .setHdid(playerStatisticsInfo?.hdid ?: "-1")
                    .setVer("0.0.0.142.3.aar")
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .build()
            var anchorUidResult = playerStatistics.mAnchorUid?.toString()
            if (!TextUtils.isEmpty(anchorUidResult) && anchorUidResult!!.startsWith(",")) {
                anchorUidResult = anchorUidResult.replaceFirst(",", "")
            }
            val regularlyCommonContent = RegularlyCommonContent.RegularlyCommonContentBuilder()
                    .setFpflowCommonContent(fpflowCommonContent)
                    .setOs(SystemUtil.getOs())
                    .setAnchorUid(anchorUidResult)
                    .build()

            //pt
            var pt: Int = 0
            pt = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
            //sd
            var sd: Int = 0
            // Uses mLastBussinessLoopSd as its marker: the first business report sends pt as sd,
            // and later ones send the milliseconds since the previous business report.
            if (playerStatistics.mLastBussinessLoopSd == 0) {
                sd = pt
                playerStatistics.mLastBussinessLoopSd = System.currentTimeMillis().toInt()
            } else {
                val currentTime = System.currentTimeMillis().toInt()
                sd = currentTime - playerStatistics.mLastBussinessLoopSd
                playerStatistics.mLastBussinessLoopSd = currentTime
            }
            val regularlyBasicDataContent = RegularlyBasicDataContent.RegularlyBasicDataContentBuilder()
                    .setAbstractHiidoContent(regularlyCommonContent)
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.applicationContext))
                    .setSd1(sd)
                    .setPt(pt)
                    .build()
            val result = regularlyBasicDataContent?.getContent()
            ALog.d(TAG, "doBusinessFlow result = $result")
            StatisticsReport.getInstance()?.doReportSync(result)
        })
    }

    /**
     * Every setter and report needs a record registered here first. Adding a record under an
     * existing id replaces the old one, including its first-access flag and its interval markers.
     */
    override fun addATHLivePlayerStatistics(playerUUid: Int, playerStatistics: ATHLivePlayerStatistics?) {
        mPlayserStatisticsMap.put(playerUUid, playerStatistics)
    }

    /**
     * First-access report, sent at most once per record: code 0 comes from the player callback and
     * -2 from the fallback in leave.
     */
    override fun doLiveingFirstAccess(playerUUid: Int, code: Int, vodPlayerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap[playerUUid]
        if (playerStatistics == null) {
            ALog.i(TAG, "doLiveingFirstAccess playerStatistics == null")
            return
        }
        if (playerStatistics.isMultiCannel) {
            ALog.i(TAG, "doLiveingFirstAccess playerStatistics isMultiCannel = true")
            return
        }
        // The check and the set happen together under the record's lock, so if the player callback
        // and the fallback in leave race, only one of them sends.
        synchronized(playerStatistics) {
            if (playerStatistics.mFirstaccessReport) {
                ALog.i(TAG, "doLiveingFirstAccess ${playerStatistics.mFirstaccessReport}")
                return
            }
            playerStatistics.mFirstaccessReport = true
        }
        StatisticsReport.getInstance()?.doReport(Runnable {
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerfirstaccess")
                    .build()
            val configResolution = if (TextUtils.isEmpty(playerStatistics.configResolution)) "-1" else playerStatistics.configResolution
            val playerStatisticsInfo = playerStatistics.mPlayerStatisticsInfo
            val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(baseHiidoContent)
                    .setAppid(CommonStatisticsConfig.mAppid.toLong())
                    .setScene(playerStatisticsInfo?.scene ?: -1)
                    .setEuid((playerStatisticsInfo?.euid ?: "-1"))
                    .setUrl((playerStatistics.mUrl))
                    .setUUid(playerStatistics.mUUid)
                    .setPKg((mPackageName ?: "-1"))
                    .setQxd(configResolution)
                    .setFd1(playerStatisticsInfo?.fd1 ?: "-1")
                    .setFd2(playerStatisticsInfo?.fd2 ?: "-1")
                    .setFbl(DeviceUtil.getScreenFbl(mContext))
                    .setOsv(DeviceUtil.getOsv())
                    .setCdps(playerStatisticsInfo?.cdnPlaySuffix ?: "-1")
                    .setLsq(playerStatistics.mPlayerStatisticsExtraInfo?.servicePmrovider ?: -1)
                    .setMprotocol(playerStatistics.mPlayerStatisticsExtraInfo?.mediaProtocol ?: -1)
                    .setHdid(playerStatisticsInfo?.hdid ?: "-1")
                    .setCln((playerStatisticsInfo?.cln ?: "-1"))
                    .setAppinfo((playerStatisticsInfo?.appinfo ?: "-1"))
                    .setVer("0.0.0.142.3.aar")
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .build()
            //sd:
            var sd: Int = 0
            // sd is the milliseconds since mFirstPtTime, minus 5000 for code -2, clamped to 1 if
            // negative. Example: the runnable runs at 7200 ms with -2, giving 2200; at 3000 ms
            // with -2 the result is -2000, which is sent as 1.
            sd = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
            if (code == -2) {
                sd -= 5000
            }
            if (sd < 0) {
                sd = 1
            }
            val basicDataContent = BasicDataContent.BasicDataContentBuilder()
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.applicationContext))
                    .setSd1(sd)
                    .setCode(code)
                    .setAbstractHiidoContent(fpflowCommonContent)
                    .build()
            // cugi is 1 when GSLB is in use; chps is the GSLB time stored for the current URL, or
            // -1 if none was stored.
            var cugi = if (GslbUtils.isUseGslb()) 1 else 0
            var chps = -1
            playerStatistics.mGslbMap?.let {
                chps = it[playerStatistics.mUrl] ?: -1
            }
            val linkCorrelationContent = LinkCorrelationContent.LinkCorrelationContentBuilder()
                    .setAbstractHiidoContent(basicDataContent)
                    .setCugi(cugi)
                    .setChps(chps)
                    .setIsSupportQuic(playerStatistics.mIsSupportQuic)
                    .build()
            // With true, the httpcode, dspeed and dlsize values are passed to StatisticsUtils.
            // firstAccessExtend is appended after an "&" as given, without encoding.
            var urlEncoderPlayerStatis = urlEncodePlayerStatis(vodPlayerStatis, playerUUid, true)
            if (!TextUtils.isEmpty(playerStatistics.mPlayerStatisticsInfo?.firstAccessExtend)) {
                urlEncoderPlayerStatis = "$urlEncoderPlayerStatis&${playerStatistics.mPlayerStatisticsInfo?.firstAccessExtend}"
            }
            ALog.d(TAG, "doLiveingFirstAccess urlEncoderPlayerStatis = $urlEncoderPlayerStatis")
            val result = linkCorrelationContent?.getContent() + urlEncoderPlayerStatis
            ALog.d(TAG, "doLiveingFirstAccess result = $result")
            StatisticsReport.getInstance()?.doReportSync(result)
        })
    }

    /**
     * Download-loop report, sent on each type-2 callback. It also reports CPU and memory figures
     * and the averaged delay.
     */
    private fun doLivingLoop(uuid: Int, playerStatis: String?) {
        val playerStatistics = mPlayserStatisticsMap[uuid]
        if (playerStatistics == null) {
            ALog.i(TAG, "doLivingLoop playerStatistics == null")
            return
        }
        if (playerStatistics.isMultiCannel) {
            ALog.i(TAG, "doLivingLoop playerStatistics isMultiCannel = true")
            return
        }
        StatisticsReport.getInstance()?.doReport(Runnable {
            if (playerStatis != null) {
                ALog.d(TAG, "doLivingLoop playerStatis = $playerStatis")
            }
            val baseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                    .setAct("lpfplayerdownload")
                    .build()
            val configResolution = if (TextUtils.isEmpty(playerStatistics.configResolution)) "-1" else playerStatistics.configResolution
            val playerStatisticsInfo = playerStatistics.mPlayerStatisticsInfo
            val fpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                    .setAbstractHiidoContent(baseHiidoContent)
                    .setAppid(CommonStatisticsConfig.mAppid.toLong())
                    .setScene(playerStatisticsInfo?.scene ?: -1)
                    .setEuid((playerStatisticsInfo?.euid ?: "-1"))
                    .setUrl((playerStatistics.mUrl))
                    .setCln((playerStatisticsInfo?.cln ?: "-1"))
                    .setAppinfo((playerStatisticsInfo?.appinfo ?: "-1"))
                    .setUUid(playerStatistics.mUUid)
                    .setPKg((mPackageName ?: "-1"))
                    .setQxd(configResolution)
                    .setCdps(playerStatisticsInfo?.cdnPlaySuffix ?: "-1")
                    .setLsq(playerStatistics.mPlayerStatisticsExtraInfo?.servicePmrovider ?: -1)
                    .setMprotocol(playerStatistics.mPlayerStatisticsExtraInfo?.mediaProtocol ?: -1)
                    .setFd1(playerStatisticsInfo?.fd1 ?: "-1")
                    .setFd2(playerStatisticsInfo?.fd2 ?: "-1")
                    .setFbl(DeviceUtil.getScreenFbl(mContext))
                    .setOsv(DeviceUtil.getOsv())
                    .setHdid(playerStatisticsInfo?.hdid ?: "-1")
                    .setVer("0.0.0.142.3.aar")
                    .setInfo(DeviceUtil.getPhoneInfo())
                    .setCtype(2)
                    .build()
            var anchorUidResult = playerStatistics.mAnchorUid?.toString()
            if (!TextUtils.isEmpty(anchorUidResult) && anchorUidResult!!.startsWith(",")) {
                anchorUidResult = anchorUidResult.replaceFirst(",", "")
            }
            val regularlyCommonContent = RegularlyCommonContent.RegularlyCommonContentBuilder()
                    .setFpflowCommonContent(fpflowCommonContent)
                    .setOs(SystemUtil.getOs())
                    .setAnchorUid(anchorUidResult)
                    .build()

            //pt
            var pt: Int = 0
            pt = (System.currentTimeMillis() - playerStatistics.mFirstPtTime).toInt()
            //sd
            var sd: Int = 0
            // Uses mLastLoopSd as its marker: the first loop report sends pt as sd, and later ones
            // send the time since the previous loop report.
            if (playerStatistics.mLastLoopSd == 0) {
                sd = pt
                playerStatistics.mLastLoopSd = System.currentTimeMillis().toInt()
            } else {
                val currentTime = System.currentTimeMillis().toInt()
                sd = currentTime - playerStatistics.mLastLoopSd
                playerStatistics.mLastLoopSd = currentTime
            }
            val regularlyBasicDataContent = RegularlyBasicDataContent.RegularlyBasicDataContentBuilder()
                    .setAbstractHiidoContent(regularlyCommonContent)
                    .setNt(NetUtils.getNetworkState(Axis.getService(IAthLivePlayerEngine::class.java)?.applicationContext))
                    .setSd1(sd)
                    .setPt(pt)
                    .build()
            // a2up is the integer mean of the delay samples queued since the last loop report, or
            // -1 if there are none. Example: 40, 50 and 61 give 151 / 3 = 50. Clearing the list
            // means the next report averages only new samples.
            var a2up = -1
            val mTimeDelayList = playerStatistics.mTimeDelayList
            if (!mTimeDelayList.isNullOrEmpty()) {
                var a2upTotal = 0L
                playerStatistics.mTimeDelayList.forEach {
                    a2upTotal += it
                }
                a2up = (a2upTotal / playerStatistics.mTimeDelayList.size).toInt()
                playerStatistics.mTimeDelayList.clear()
            }
            // Index 1 of the CPU result goes to s2 and index 0 goes to s3.
            val cpuResult = SystemUtil.getCpuRate()
            val regularlySystemContent = RegularlySystemContent.RegularlySystemContentBuilder()
                    .setAbstractHiidoContent(regularlyBasicDataContent)
                    .setS1(SystemUtil.getNumberOfCPUCores())
                    .setS2(cpuResult[1])
                    .setS3(cpuResult[0])
                    .setS4(SystemUtil.getUsedPercentValue(Axis.getService(IAthLivePlayerEngine::class.java)?.applicationContext))
                    .setS5(SystemUtil.getAppMemoryUser(Axis.getService(IAthLivePlayerEngine::class.java)?.applicationContext))
                    .setS6(SystemUtil.getTotalMemorySize().toInt())
                    .setA2up(a2up)
                    .build()
            // Uses the default isFirstAccess = false, so chpi is filled from cdn_ip the same way
            // as in the adaptive report.
            val urlEncoderPlayerStatis = urlEncodePlayerStatis(playerStatis, uuid)
            ALog.d(TAG, "doLivingLoop urlEncoderPlayerStatis = $urlEncoderPlayerStatis")
            val result = regularlySystemContent?.getContent() + urlEncoderPlayerStatis
            ALog.d(TAG, "doLivingLoop result = $result")
            StatisticsReport.getInstance()?.doReportSync(result)
        })
    }


    /**
     * Each "&"-separated piece with exactly one "=" is written back as "&key=" plus the
     * URL-encoded value. Pieces with no "=" or with more than one are dropped. Example: "a=1 2&b"
     * becomes "&a=1+2". The leading "&" lets callers append the result directly to the content.
     */
    fun urlEncodePlayerStatis(playerStatis: String?, playerUUid: Int, isFirstAccess: Boolean = false): String? {
        ALog.d(TAG, "urlEncodePlayerStatis playerStatis =$playerStatis")
        if (TextUtils.isEmpty(playerStatis)) {
            return playerStatis
        }
        try {
            var result = StringBuilder()
            if (playerStatis != null) {
                val contents = playerStatis.split("&").toTypedArray()
                if (contents.isEmpty()) {
                    return playerStatis
                }
                // Only used when isFirstAccess is false: notes whether a non-empty chpi was seen
                // and keeps the last non-empty cdn_ip.
                var hasChpiVaule = false
                var cdnIp = "-1"
                for (value in contents) {
                    if (!TextUtils.isEmpty(value)) {
                        val kv = value.split("=").toTypedArray()
                        if (kv.size == 2) {
                            result.append("&")
                                    .append(kv[0])
                                    .append("=").append(URLEncoder.encode(kv[1], "UTF-8"))
                            //这里需要将 cdn的参数按照协议定制组装好，发送statistics
                            if (isFirstAccess) {
                                if (TextUtils.equals(kv[0], "httpcode")) {
                                    StatisticsUtils.updateCdnHttpCode(playerUUid, kv[1])
                                }
                                if (TextUtils.equals(kv[0], "dspeed")) {
                                    StatisticsUtils.updateCdnDdspeed(playerUUid, kv[1])
                                }
                                if (TextUtils.equals(kv[0], "dlsize")) {
                                    StatisticsUtils.updateCdnDlsize(playerUUid, kv[1])
                                }
                            } else {
                                if (TextUtils.equals(kv[0], "chpi") && !TextUtils.isEmpty(kv[1])) {
                                    hasChpiVaule = true
                                }
                                if (TextUtils.equals(kv[0], "cdn_ip") && !TextUtils.isEmpty(kv[1])) {
                                    cdnIp = kv[1]
                                }
                            }
                        }
                    }
                }
                // When no non-empty chpi was present, one is added from cdn_ip, or from "-1" if
                // there was no cdn_ip. Example: "cdn_ip=abc" becomes "&cdn_ip=abc&chpi=abc".
                if (!isFirstAccess && !hasChpiVaule && !TextUtils.isEmpty(cdnIp)) {
                    result.append("&")
                            .append("chpi")
                            .append("=")
                            .append(URLEncoder.encode(cdnIp, "UTF-8"))
                }

            }
            return result.toString()
        } catch (e: Exception) {
            // On any exception, the error is logged and the original text is returned; the partly
            // built result is discarded.
            ALog.e(TAG, "urlEncodePlayerStatis", e)
        }
        return playerStatis
    }
}
