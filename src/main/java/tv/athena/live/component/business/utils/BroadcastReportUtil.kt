/*
 * Collects broadcast network samples (rtt, transmit packet loss, sent and target bitrate) from
 * callbacks into queues. Once a minute, a main-looper Handler averages and drains them into an
 * "lpfanchordownload" report handed to StatisticsReport. attactUpLoadReport starts that cycle and
 * records the start time, and dettactUpLoadReport stops it. reportFirstLocalVideoFrameSent sends a
 * one-off "lpfanchorfirstaccess" report and stores the prompt info and uuid that later periodic
 * reports reuse. Both reports nest BaseHiidoContent inside FpflowCommonContent inside one of the
 * two nested content classes, joined as key=value pairs with "&".
 */
package tv.athena.live.component.business.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.player.statistics.StatisticsReport
import tv.athena.live.player.statistics.common.CommonStatisticsConfig
import tv.athena.live.player.statistics.hiido.AbstractHiidoContent
import tv.athena.live.player.statistics.hiido.BaseHiidoContent
import tv.athena.live.player.statistics.hiido.fpflow.FpflowCommonContent
import tv.athena.live.utils.ALog
import tv.athena.live.utils.DeviceUtil
import tv.athena.live.utils.NetUtils

object BroadcastReportUtil {

    const val TAG = "BroadcastReportUtil"
    /**
     * Bound to the main looper, so mUpLoadReportRunnable always runs on the main thread; the
     * report body itself is passed to StatisticsReport.doReport.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set only by reportFirstLocalVideoFrameSent; while null, every prompt-info field in a
     * periodic report falls back to "-1".
     */
    private var mAthCatonPromptInfo: AthCatonPromptInfo? = null
    /**
     * Stays "-1" in periodic reports until reportFirstLocalVideoFrameSent stores a real uuid.
     */
    private var mUuid = "-1"
    /**
     * The four queues are filled by the onRec callbacks and emptied by doUploadReport, and a
     * concurrent queue lets adds and polls interleave.
     */
    private var mRttList = ConcurrentLinkedQueue<Int>()
    private var mTxPacketLossRateList = ConcurrentLinkedQueue<Int>()
    private var mSentBitrateList = ConcurrentLinkedQueue<Int>()
    private var mTargetBitRateList = ConcurrentLinkedQueue<Int>()
    /**
     * -1 marks "not started"; doUploadReport subtracts this from the current time to get pt.
     */
    private var mStartLiveTime = -1L
    /**
     * Width and height stay -1 until onVideoSizeChanged, giving a qxd of "-1*-1".
     */
    private var mVideoWidth = -1
    private var mVideoHeight = -1

    private const val DELAY = 60 * 1000L

    /**
     * Uploads first and then reposts itself, so once started a report repeats every DELAY until
     * removeCallbacks cancels it.
     */
    var mUpLoadReportRunnable: Runnable = object : Runnable {
        override fun run() {
            doUploadReport()
            mHandler.postDelayed(this, DELAY)
        }
    }

    fun attactUpLoadReport() {
        // The first periodic report comes one DELAY (60000 ms) after this call, not immediately.
        mHandler.postDelayed(mUpLoadReportRunnable, DELAY)
        mStartLiveTime = System.currentTimeMillis()
    }

    fun dettactUpLoadReport() {
        // removeCallbacks drops every pending post of this runnable on mHandler.
        mHandler.removeCallbacks(mUpLoadReportRunnable)
        // The queues are not cleared here, so samples still queued after stopping go into the next
        // report that runs.
        mStartLiveTime = -1
    }

    /**
     * Adds one sample to each of the two queues per call, so their lengths grow together.
     */
    fun onRecBroadcastData(rtt: Int, txPacketLossRate: Int) {
        mRttList.add(rtt)
        mTxPacketLossRateList.add(txPacketLossRate)
    }

    fun onRecBitrateData(sentBitrate: Int, targetBitRate: Int) {
        mSentBitrateList.add(sentBitrate)
        mTargetBitRateList.add(targetBitRate)
    }

    /**
     * Only the latest size is kept, and it is read when a report is built.
     */
    fun onVideoSizeChanged(width: Int, height: Int) {
        mVideoWidth = width
        mVideoHeight = height
    }

    /**
     * Runs inside the doReport block: it builds the common content, drains the queues into
     * averages, and sends the joined string with doReportSync.
     */
    fun doUploadReport() {
        StatisticsReport.instance.doReport{
            val baseHiidoContent: AbstractHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                .setAct("lpfanchordownload")
                .build()

            val fpflowCommonContent: AbstractHiidoContent = FpflowCommonContent.FpflowCommonContentBuilder()
                .setAbstractHiidoContent(baseHiidoContent)
                .setAppid(CommonStatisticsConfig.mAppid.toLong())
                .setEuid(mAthCatonPromptInfo?.euid ?:"-1")
                .setCln(mAthCatonPromptInfo?.cln ?:"-1")
                .setAppinfo(mAthCatonPromptInfo?.appinfo ?:"-1")
                .setPKg(CommonStatisticsConfig.packageName)
                .setFbl(DeviceUtil.getScreenFbl(CommonStatisticsConfig.mContext)) //屏幕分辨率字段
                .setFd1(mAthCatonPromptInfo?.fd1 ?: "-1")
                .setFd2(mAthCatonPromptInfo?.fd2 ?:"-1")
                .setHdid(mAthCatonPromptInfo?.hdid ?:"-1")
                .setQxd("${mVideoWidth}*$mVideoHeight")
                .setUUid(mUuid)
                .setCtype(2)
                .setVer(mAthCatonPromptInfo?.ver ?:"-1")//客户端SDK版本号
                .setOsv(DeviceUtil.getOsv())
                .setInfo(DeviceUtil.getPhoneInfo())
                .build()



            var avgRtt = -1
            var avgLpr = -1.0f
            var avgSentBitrate = -1
            var avgTargetBitRate = -1

            // Each average covers only the samples queued since the previous report, because the
            // queue is drained as it is read. A window with no samples reports -1.
            if (!mRttList.isNullOrEmpty()) {
                var totalRtt = 0
                var rttCount = 0
                while (true) {
                    // poll returns null once the queue is empty, and the elvis break leaves before
                    // counting, so rttCount equals the number of values summed; samples 40, 60 and
                    // 50 sum to 150 and average to 50.
                    totalRtt += mRttList.poll() ?: break
                    rttCount++
                }
                // The emptiness check and the polls are separate steps, so the count guard keeps
                // this from dividing by zero; integer division truncates, so 10 and 11 give 10.
                if (rttCount > 0) avgRtt = totalRtt / rttCount
            }

            if (!mTxPacketLossRateList.isNullOrEmpty()) {
                var totalLpr = 0
                var lprCount = 0
                while (true) {
                    totalLpr += mTxPacketLossRateList.poll() ?: break
                    lprCount++
                }
                // Multiplying by 1f makes this a float division, so samples 1 and 2 give 1.5
                // rather than 1.
                if (lprCount > 0) avgLpr = (totalLpr * 1f) / lprCount
            }

            if (!mSentBitrateList.isNullOrEmpty()) {
                var totalSentBitrate = 0
                var sentCount = 0
                while (true) {
                    totalSentBitrate += mSentBitrateList.poll() ?: break
                    sentCount++
                }
                if (sentCount > 0) avgSentBitrate = totalSentBitrate / sentCount
            }

            if (!mTargetBitRateList.isNullOrEmpty()) {
                var totalTargetBitRate = 0
                var targetCount = 0
                while (true) {
                    totalTargetBitRate += mTargetBitRateList.poll() ?: break
                    targetCount++
                }
                if (targetCount > 0) avgTargetBitRate = totalTargetBitRate / targetCount
            }

            // pt is the milliseconds since attactUpLoadReport, and a negative difference, for
            // example after a clock change, is clamped to 0.
            var package_time = System.currentTimeMillis() - mStartLiveTime
            if (package_time < 0) package_time = 0

            // Joined with the common content, this yields
            // "<common>&nt=..&plr=..&rtt=..&pt=..&dr1=..&dr2=..", with the sent average as dr1 and
            // the target average as dr2.
            val videoFrame = UpLoadVideFrameContent.UpLoadVideFrameContentBuilder()
                .setAbstractHiidoContent(fpflowCommonContent)
                .setRtt(avgRtt)
                .setPlr(avgLpr)
                .setDr1(avgSentBitrate)
                .setDr2(avgTargetBitRate)
                .setPt(package_time)
                .setNt(NetUtils.getNetworkState(CommonStatisticsConfig.mContext))
                .build()


            val result = videoFrame.content
            ALog.i(TAG, "doUploadReport result = $result")
            StatisticsReport.instance.doReportSync(result)
        }
    }


    /**
     * Stores the prompt info and uuid before reporting, so later periodic reports carry them too;
     * this report uses the uuid argument directly.
     */
    fun reportFirstLocalVideoFrameSent(uuid: String, time: Long, mAthCatonPromptInfo: AthCatonPromptInfo?) {
        this.mAthCatonPromptInfo = mAthCatonPromptInfo
        mUuid = uuid
        StatisticsReport.instance.doReport{
            val baseHiidoContent: AbstractHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                .setAct("lpfanchorfirstaccess")
                .build()

            val fpflowCommonContent: AbstractHiidoContent = FpflowCommonContent.FpflowCommonContentBuilder()
                .setAbstractHiidoContent(baseHiidoContent)
                .setAppid(CommonStatisticsConfig.mAppid.toLong())
                .setEuid(mAthCatonPromptInfo?.euid ?:"-1")
                .setCln(mAthCatonPromptInfo?.cln ?:"-1")
                .setAppinfo(mAthCatonPromptInfo?.appinfo ?:"-1")
                .setPKg(CommonStatisticsConfig.packageName)
                .setFbl(DeviceUtil.getScreenFbl(CommonStatisticsConfig.mContext)) //屏幕分辨率字段
                .setFd1(mAthCatonPromptInfo?.fd1 ?: "-1")
                .setFd2(mAthCatonPromptInfo?.fd2 ?:"-1")
                .setHdid(mAthCatonPromptInfo?.hdid ?:"-1")
                .setQxd("${mVideoWidth}*$mVideoHeight")
                .setUUid(uuid)
                .setCtype(2)
                .setVer(mAthCatonPromptInfo?.ver ?:"-1")//客户端SDK版本号
                .setOsv(DeviceUtil.getOsv())
                .setInfo(DeviceUtil.getPhoneInfo())
                .build()

            val videoFrame = FirstSendVideFrameContent.FirstSendVideFrameContentBuilder()
                .setAbstractHiidoContent(fpflowCommonContent)
                .setVfvs(time)
                .setNt(NetUtils.getNetworkState(CommonStatisticsConfig.mContext))
                .build()


            val result = videoFrame.content
            ALog.i(TAG, "reportFirstLocalVideoFrameSent result = $result")
            StatisticsReport.instance.doReportSync(result)
        }
    }

    /**
     * Only its builder can create it, and hiidoContent is lateinit, so getContent fails with
     * UninitializedPropertyAccessException unless setAbstractHiidoContent was called first.
     */
    class FirstSendVideFrameContent private constructor() : AbstractHiidoContent() {
        private lateinit var hiidoContent: AbstractHiidoContent

        private var vfvs = -1L

        /**
         * 网络类型
         */
        private var nt = -1

        /**
         * Produces "nt=<nt>&vfvs=<vfvs>" with no leading "&"; getContent adds the separator
         * between this and the inner content.
         */
        private fun buildContent(): String {
            val contents = StringBuilder()


            contents.append(NT)
            contents.append("=")
            contents.append(nt)
            contents.append("&")

            contents.append(VFVS)
            contents.append("=")
            contents.append(vfvs)
            return contents.toString()
        }

        /**
         * Reads the inner content's own getContent each time, so the result reflects the inner
         * builders' values at call time.
         */
        override fun getContent(): String {
            val builder = StringBuilder()
            return builder.append(hiidoContent.content)
                .append("&")
                .append(buildContent())
                .toString()
        }

        class FirstSendVideFrameContentBuilder {
            /**
             * The builder wraps a single instance, and build returns that same instance, so setter
             * calls after build still change the built object.
             */
            private val firstSendVideFrameContent: FirstSendVideFrameContent = FirstSendVideFrameContent()

            fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): FirstSendVideFrameContentBuilder {
                firstSendVideFrameContent.hiidoContent = hiidoContent
                return this
            }

            fun setVfvs(vfvs: Long): FirstSendVideFrameContentBuilder {
                firstSendVideFrameContent.vfvs = vfvs
                return this
            }

            /**
             * 网络类型
             */
            fun setNt(nt: Int): FirstSendVideFrameContentBuilder {
                firstSendVideFrameContent.nt = nt
                return this
            }

            fun build(): FirstSendVideFrameContent {
                return firstSendVideFrameContent
            }
        }

        companion object {
            private const val VFVS = "vfvs"
            private const val NT = "nt"
        }
    }

    /**
     * Follows the same builder pattern as FirstSendVideFrameContent; every metric defaults to -1
     * when its setter is not called.
     */
    class UpLoadVideFrameContent private constructor() : AbstractHiidoContent() {
        private lateinit var hiidoContent: AbstractHiidoContent

        /**
         * 网络丢包率
         */
        private var plr = -1f

        /**
         * 网络rtt
         */
        private var rtt = -1

        /**
         * 本端发出的码率
         */
        private var dr1 = -1

        /**
         * 本端期望发出的码率
         */
        private var dr2 = -1

        /**
         * 开播至今的时长（毫秒）
         */
        private var pt = -1L

        /**
         * 网络类型
         */
        private var nt = -1

        /**
         * Keys always come out in the fixed order nt, plr, rtt, pt, dr1, dr2; plr is a Float, so
         * it prints as, say, "1.5" or "-1.0".
         */
        private fun buildContent(): String {
            val contents = StringBuilder()

            contents.append(NT)
            contents.append("=")
            contents.append(nt)
            contents.append("&")

            contents.append(PLR)
            contents.append("=")
            contents.append(plr)
            contents.append("&")

            contents.append(RTT)
            contents.append("=")
            contents.append(rtt)
            contents.append("&")

            contents.append(PT)
            contents.append("=")
            contents.append(pt)
            contents.append("&")

            contents.append(DR1)
            contents.append("=")
            contents.append(dr1)
            contents.append("&")

            contents.append(DR2)
            contents.append("=")
            contents.append(dr2)
            return contents.toString()
        }

        /**
         * Fails with UninitializedPropertyAccessException if setAbstractHiidoContent was never
         * called on the builder.
         */
        override fun getContent(): String {
            val builder = StringBuilder()
            return builder.append(hiidoContent.content)
                .append("&")
                .append(buildContent())
                .toString()
        }

        class UpLoadVideFrameContentBuilder {
            /**
             * Each setter below writes into this one instance, and build hands it back without
             * copying.
             */
            private val firstSendVideFrameContent: UpLoadVideFrameContent = UpLoadVideFrameContent()

            fun setAbstractHiidoContent(hiidoContent: AbstractHiidoContent): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.hiidoContent = hiidoContent
                return this
            }

            /**
             * 网络丢包率
             */
            fun setPlr(plr: Float): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.plr = plr
                return this
            }

            /**
             * 网络rtt
             */
            fun setRtt(rtt: Int): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.rtt = rtt
                return this
            }

            /**
             * 本端发出的码率
             */
            fun setDr1(dr1: Int): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.dr1 = dr1
                return this
            }

            /**
             * 本端期望发出的码率
             */
            fun setDr2(dr2: Int): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.dr2 = dr2
                return this
            }

            fun setPt(pt: Long): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.pt = pt
                return this
            }

            /**
             * 网络类型
             */
            fun setNt(nt: Int): UpLoadVideFrameContentBuilder {
                firstSendVideFrameContent.nt = nt
                return this
            }

            fun build(): UpLoadVideFrameContent {
                return firstSendVideFrameContent
            }
        }

        companion object {
            private const val PLR = "plr"
            private const val RTT = "rtt"
            private const val DR1 = "dr1"
            private const val DR2 = "dr2"
            private const val PT = "pt"
            private const val NT = "nt"
        }
    }
}
