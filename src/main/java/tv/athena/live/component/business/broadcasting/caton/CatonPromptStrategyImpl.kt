/*
 * Collects per-frame processing samples, network quality values and local video stats on one
 * background handler thread, and turns each batch into a publish-quality result. A batch is closed
 * when a frame's max processing time passes the configured limit, when the sample count reaches
 * the configured period, or when an external DUMP/HIGH stutter level arrives. Closing it sends a
 * LivePublishQualityV2 to the listener, posts a statistics event and clears all queues. Frame
 * samples are dropped until updateCatonPromptBroadcastInfo has supplied a positive frame rate.
 * Public entry points only post messages, so the queues are filled and read on the handler thread.
 */
package tv.athena.live.component.business.broadcasting.caton

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.thunder.livesdk.ThunderEventHandler.LocalVideoStats
import java.util.concurrent.ConcurrentLinkedQueue
import tv.athena.live.api.broadcast.ILivePublishQualityListener
import tv.athena.live.api.broadcast.bean.AthCatonPromptInfo
import tv.athena.live.api.broadcast.bean.CatonPromptBroadcastInfo
import tv.athena.live.api.broadcast.bean.LivePublishQuality
import tv.athena.live.api.broadcast.bean.LivePublishQualityV2
import tv.athena.live.api.broadcast.bean.LiveRobotQuality
import tv.athena.live.basesdk.config.BaseDataConfig
import tv.athena.live.player.statistics.StatisticsReport
import tv.athena.live.player.statistics.common.CommonStatisticsConfig
import tv.athena.live.player.statistics.hiido.AbstractHiidoContent
import tv.athena.live.player.statistics.hiido.BaseHiidoContent
import tv.athena.live.player.statistics.hiido.fpflow.FpflowCommonContent
import tv.athena.live.utils.ALog
import tv.athena.live.utils.DeviceUtil
import tv.athena.live.utils.UUidUtil

internal object CatonPromptStrategyImpl : ICatonPromptStrategy {

    const val TAG = "CatonPromptStrategyImpl"
    /**
     * Message codes handled by mHandler; 10005 is also sent as a literal by
     * notifyLivePublishQuality.
     */
    private const val NOTIFY_FRAME_ARRIVED = 10001
    private const val NOTIFY_UPDATE_CATONPROMPTBROADCASTINFO = 10002
    private const val NOTIFY_LOCALVIDEOSTATS = 10003
    private const val NOTIFY_TXQUALITY = 10004
    private const val NOTIFY_OLA_CATON = 10005
    const val ONE_SECONDS = 1000
    const val SHORT_MAXT = 0xffff
    const val TXQUALITY_BROADCAST_UID = "0"

    /**
     * Started in init and never stopped, so all message handling for this singleton runs on this
     * one looper thread.
     */
    private val mCatonPromptHandlerThread = HandlerThread(TAG)
    private var mHandler: Handler? = null

    private var mAthCatonPromptInfo: AthCatonPromptInfo? = null
    private var mCatonPromptBroadcastInfo: CatonPromptBroadcastInfo? = null
    private var mListener: ILivePublishQualityListener? = null
    private var mLastReportTime = System.currentTimeMillis() // 上次上报时间
    private var mUUID = UUidUtil.getUUID32()
    private var mStartTime = System.currentTimeMillis()

    /**
     * Holds 1000 / processTime per frame, a rate value rather than a duration: 40.0 ms is stored
     * as 25.
     */
    private val mProcessTimeList = ConcurrentLinkedQueue<Int>()
    private val mProcessMaxTimeList = ConcurrentLinkedQueue<Long>()
    private val mBeautyFrameTimeList = ConcurrentLinkedQueue<Long>()
    private val mEncodeFrameTimeList = ConcurrentLinkedQueue<Long>()
    private val mTxQualityList = ConcurrentLinkedQueue<Int>()
    private val mLocalVideoStatsList = ConcurrentLinkedQueue<LocalVideoStats>()

    /**
     * Set only through reset, from the broadcast info's frame rate; while it is 0 or below, frame
     * samples are discarded.
     */
    private var mCurrentFrameRate: Int = 0

    init {
        mStartTime = System.currentTimeMillis()
        mCatonPromptHandlerThread.start()
        mHandler = object : Handler(mCatonPromptHandlerThread.looper) {
            override fun handleMessage(msg: Message?) {
                when (msg?.what) {
                    NOTIFY_FRAME_ARRIVED -> {
                        try {
                            ALog.i(TAG, "handleMessage NOTIFY_FRAME_ARRIVED mCurrentFrameRate=$mCurrentFrameRate")
                            // Returns from handleMessage before the sample is queued, so frames
                            // that arrive before a positive frame rate is set are lost, not
                            // buffered.
                            if (mCurrentFrameRate <= 0) return
                            val frameInfo = msg?.obj as? FrameInfo
                            if (frameInfo != null) {
                                val processTime = frameInfo.processTime
                                val beautyFrameTime = frameInfo.beautyFrameTime
                                val encodeTime = frameInfo.encodeTime
                                val maxTime = frameInfo.maxTime
                                handFrameArrived(processTime, beautyFrameTime, encodeTime, maxTime)
                            }
                        } catch (ignore: Exception) {
                            ALog.e(TAG, "handleMessage", ignore)
                        }
                    }
                    NOTIFY_OLA_CATON -> {
                        // Falls back to HIGH if the message carries no stutter level; ktype 2
                        // marks this externally triggered report, and maxTime 0 keeps the max-time
                        // clause of the conclusion false.
                        val level = msg?.obj as? LivePublishQuality.CatTonLeval ?: LivePublishQuality.CatTonLeval.HIGH
                        doReport(0, level, 0L, 2)
                    }
                    NOTIFY_UPDATE_CATONPROMPTBROADCASTINFO -> {
                        val frameRate = mCatonPromptBroadcastInfo?.frameRate ?: 0
                        ALog.i(TAG, "handleMessage $frameRate ," + mCurrentFrameRate)
                        // Reads the info stored by updateCatonPromptBroadcastInfo on the caller
                        // thread, then clears all queues so samples taken at the old frame rate do
                        // not mix with the new one.
                        reset(frameRate)
                    }
                    NOTIFY_LOCALVIDEOSTATS -> {
                        val localVideoStats = msg?.obj as? LocalVideoStats
                        if (localVideoStats != null) {
                            mLocalVideoStatsList.add(localVideoStats)
                        }
                    }
                    NOTIFY_TXQUALITY -> {
                        val txQuality = msg?.obj as? TxQuality
                        if (txQuality != null) {
                            mTxQualityList.add(txQuality.txQuality)
                        }
                    }
                }
                ALog.i(TAG, " what = ${msg?.what}")
            }
        }
    }

    /**
     * Queues one frame's values and closes the batch when a trigger is hit.
     */
    private fun handFrameArrived(processTime: Double, beautyFrameTime: Long, encodeTime: Long, maxTime: Long) {
        ALog.i(TAG, "handFrameArrived processTime=$processTime,beautyFrameTime=$beautyFrameTime,encodeTime=$encodeTime," +
                "maxTime=$maxTime")
        // A processTime of 0 would divide by zero here; onFrameProcess already drops values at or
        // below 0.
        mProcessTimeList.add((1000 / processTime).toInt())
        mProcessMaxTimeList.add(maxTime)
        mEncodeFrameTimeList.add(encodeTime)
        mBeautyFrameTimeList.add(beautyFrameTime)

        if (maxTime > BaseDataConfig.getMaxFrameProcessTime() ||
                mProcessTimeList.size == BaseDataConfig.getPublishQualityCalculatePeriod()) {
            // 上报条件：最长处理时间超过阈值，或者ProcessTimeList达到统计周期
            val reson: Int = if (maxTime > BaseDataConfig.getMaxFrameProcessTime()) 1 else 0
            // If the threshold and the period are both hit on the same frame, reson is 1 and ktype
            // is 0.
            val ktype: Int = if (mProcessTimeList.size == BaseDataConfig.getPublishQualityCalculatePeriod()) 0 else 1
            doReport(reson, LivePublishQuality.CatTonLeval.NORMAL, maxTime, ktype)
        }
    }

    /**
     * Builds the report from the current queues, notifies the listener, posts the statistics
     * event, then clears everything through resetData, so each sample is counted in one report
     * only.
     */
    private fun doReport(reson: Int, catTonLeval: LivePublishQuality.CatTonLeval = LivePublishQuality.CatTonLeval.NORMAL, maxTime: Long, ktype: Int) {
        ALog.i(TAG, "doReport reson=$reson,catTonLeval=$catTonLeval")
        var totalProcessTime = 0
        var totalBeautyFrameTime = 0L
        // -1 stays in place when no network quality value arrived during the batch.
        var txQuality = -1
        var totalTxQuality = 0
        var configBirate = -1
        var encodedBitrate = -1
        var totalEncodedBitrate = 0
        var totalEncodeTime = 0L

        // 计算平均值，Sum，
        for (processTime in mProcessTimeList) {
            totalProcessTime += processTime.toInt()
        }
        // Variance below is the population variance of the stored rate values around this mean.
        val avg = totalProcessTime * 1.0f / mProcessTimeList.size
        var variance = 0f
        // 计算variance
        for (processTime in mProcessTimeList) {
            variance += (processTime - avg) * (processTime - avg)
        }
        variance /= mProcessTimeList.size
        // toIntArray copies the queue, so the quickselect in median reorders this copy only, and
        // the copy handed to LiveRobotQuality is no longer in arrival order.
        val datas = mProcessTimeList.toIntArray()
        // 计算median值
        val value = median(datas)
        // 结论为1：中位数低于预设帧率的比例值且低于最低阈值、方差小于阈值，或者最大处理时间大于最大阈值
        val conclusion = if (value < mCurrentFrameRate * BaseDataConfig.getFrameRatio() && value < BaseDataConfig.getMinFrameValue() && variance < BaseDataConfig.getFrameRate()
                || maxTime > BaseDataConfig.getMaxFrameProcessTime()) 1 else 0

        // Integer mean, so values 1 and 2 give 1.
        if (mTxQualityList.isNotEmpty()) {
            for (txQu in mTxQualityList) {
                totalTxQuality += txQu
            }
            txQuality = totalTxQuality / mTxQualityList.size
        }
        // Only lifts values below 4: with no samples (-1) and a HIGH level the result is 4, with
        // DUMP it is 5, while 5 or above is kept.
        if (txQuality < 4){
            txQuality = when {
                catTonLeval == LivePublishQuality.CatTonLeval.HIGH -> {4}
                catTonLeval == LivePublishQuality.CatTonLeval.DUMP -> {5}
                else -> {txQuality}
            }
        }
        if (mLocalVideoStatsList.isNotEmpty()) {
            // The configured bitrate comes from the first stats entry of the batch; the encoded
            // bitrate is the integer mean over all entries.
            val localVideoStats = mLocalVideoStatsList.first()
            configBirate = localVideoStats.configBitRate
            for (localVideoStts in mLocalVideoStatsList) {
                totalEncodedBitrate += localVideoStts.encodedBitrate
            }
            encodedBitrate = totalEncodedBitrate / mLocalVideoStatsList.size
            ALog.i(TAG, "handFrameArrived configBirate=" + configBirate + ",encodedBitrate=" + encodedBitrate + " " +
                    ",conclusion=" + conclusion + "，networkQuality=" + txQuality)
        }

        // 计算平均美颜耗时
        for (beautyFrameTime in mBeautyFrameTimeList) {
            totalBeautyFrameTime += beautyFrameTime
        }
        val btt = totalBeautyFrameTime * 1.0f / mBeautyFrameTimeList.size
        // 计算平均编码时间
        if (mEncodeFrameTimeList.isNotEmpty()) {
            for (encodeFrameTime in mEncodeFrameTimeList) {
                totalEncodeTime += encodeFrameTime
            }
            // totalEncodeTime is reused to hold the mean encode time from here on.
            totalEncodeTime = totalEncodeTime / mEncodeFrameTimeList.size
        }
        // The max-time queue is sent as its string form, or "-1" when the batch has none.
        var fmaxinfo = "-1"
        if (mProcessMaxTimeList.isNotEmpty()) {
            fmaxinfo = mProcessMaxTimeList.toString()
        }

        // The listener gets the conclusion, the trigger reason and the reordered rate array built
        // above.
        val notifyData = LiveRobotQuality(
                conclusion,
                reson,
                datas
        )
        val liveroomtemplateV2 = LivePublishQualityV2(
                notifyData,
                txQuality,
                configBirate,
                encodedBitrate
        )

        mListener?.notifyLivePublishQualityV2(liveroomtemplateV2)
        ALog.i(TAG, "onFrameProcess value=" + value + ",mCurrentFrameRate=" + mCurrentFrameRate + "，" +
                "mProcessTimeList=" + mProcessTimeList + ",conclusion=" + conclusion + ",variance=" + variance)
        //打点上报
        val baseHiidoContent: BaseHiidoContent = BaseHiidoContent.BaseHiidoContentBuilder()
                .setAct("lpfcatonpromptflow")
                .build()
        val appid = CommonStatisticsConfig.mAppid
        val content: FpflowCommonContent = FpflowCommonContent.FpflowCommonContentBuilder()
                .setAbstractHiidoContent(baseHiidoContent as AbstractHiidoContent)
                .setAppid(appid.toLong())
                .setEuid(mAthCatonPromptInfo?.euid ?: "-1")
                .setCln(mAthCatonPromptInfo?.cln ?: "-1")
                .setAppinfo(mAthCatonPromptInfo?.appinfo ?: "-1")
                .setPKg(CommonStatisticsConfig.packageName)
                .setFd1(mAthCatonPromptInfo?.fd1 ?: "-1")
                .setFd2(mAthCatonPromptInfo?.fd2 ?: "-1")
                .setHdid(mAthCatonPromptInfo?.hdid ?: "-1")
                .setCtype(2)
                .setVer(mAthCatonPromptInfo?.ver ?: "-1")
                .setUUid(mUUID)
                .setOsv(DeviceUtil.getOsv())
                .setInfo(DeviceUtil.getPhoneInfo())
                .setQxd(mCatonPromptBroadcastInfo?.qxd ?: "-1")
                .build()

        // sd is the time since the last reset of the queues, and pt is the time since this object
        // was created.
        val fflowCatonPromptBuilder: FFlowCatonPromptContent = FFlowCatonPromptContent.FFlowCatonPromptContentBuilder()
                .setAbstractHiidoContent(content as AbstractHiidoContent)
                .setFramerate(mCatonPromptBroadcastInfo?.frameRate ?: -1)
                .setCamera(mCatonPromptBroadcastInfo?.camera ?: -1)
                .setFrameinfo(mProcessTimeList.toString())
                .setAvg(avg)
                .setSd((System.currentTimeMillis() - mLastReportTime).toInt())
                .setPt((System.currentTimeMillis() - mStartTime).toInt())
                .setVariance(variance)
                .setMedian(value)
                .setBttInfo(mBeautyFrameTimeList.toString())
                .setFmaxinfo(fmaxinfo)
                .setDr1(configBirate)
                .setDr2(encodedBitrate)
                .setBtt(btt)
                .setEtinfo(mEncodeFrameTimeList.toString())
                .setTxq(txQuality)
                .setTxqInfo(mTxQualityList.toString())
                .setEt(totalEncodeTime)
                .setConclusion(conclusion)
                .setKtype(ktype)
                .build()

        val fFlowCatonPromptpublishQualiContent = fflowCatonPromptBuilder.content
        ALog.i(TAG, "handleMessage result = $fFlowCatonPromptpublishQualiContent")
        StatisticsReport.getInstance().doReport(fFlowCatonPromptpublishQualiContent)
        // Also sets mLastReportTime, which starts the next sd interval.
        resetData()
    }

    //获取数组中位数
    fun median(nums: IntArray): Int {
        // Returns 0 for an empty array so a report with no frame samples still gets a median.
        if (nums.isEmpty()) {
            return 0
        }
        var start = 0
        var end = nums.size - 1
        var index = partition(nums, start, end)
        // For an even size the lower middle element is chosen: [5,1,4,2] sorts to 1,2,4,5 and
        // index 1 gives 2; an odd [3,1,2] gives index 1, also 2.
        if (nums.size % 2 == 0) {
            // Quickselect: each pass partitions only the side that holds the target index, leaving
            // nums partly reordered.
            while (index != nums.size / 2 - 1) {
                if (index > nums.size / 2 - 1) {
                    index = partition(nums, start, index - 1)
                } else {
                    index = partition(nums, index + 1, end)
                }
            }
        } else {
            while (index != nums.size / 2) {
                if (index > nums.size / 2) {
                    index = partition(nums, start, index - 1)
                } else {
                    index = partition(nums, index + 1, end)
                }
            }
        }
        return nums[index]
    }

    /**
     * Moves nums[start] as pivot into its sorted position within [start, end] by filling holes
     * from both ends, leaving smaller-or-equal values left of it and larger-or-equal values right
     * of it; returns that position.
     */
    private fun partition(nums: IntArray, start: Int, end: Int): Int {
        var start = start
        var end = end
        var pivot = nums[start]
        while (start < end) {
            while (start < end && nums[end] >= pivot) {
                end--
            }
            if (start < end) {
                nums[start] = nums[end]
                start++
            }
            while (start < end && nums[start] <= pivot) {
                start++
            }
            if (start < end) {
                nums[end] = nums[start]
                end--
            }
        }
        nums[start] = pivot
        return start
    }

    /**
     * Carries one frame's values from the caller thread to the handler thread as message obj.
     */
    data class FrameInfo(
        val processTime: Double,
        val beautyFrameTime: Long,
        val encodeTime: Long,
        val maxTime: Long
    )

    /**
     * Wraps the int network quality so it can travel as message obj.
     */
    data class TxQuality(
        val txQuality: Int
    )

    /**
     * Applies a new frame rate and clears every queue so a fresh batch starts.
     */
    private fun reset(frameRate: Int) {
        ALog.i(TAG, "reset frameRate=$frameRate")
        mCurrentFrameRate = frameRate
        resetData()
    }

    /**
     * Clears all six queues together so the counts and averages of the next report cover the same
     * interval.
     */
    private fun resetData() {
        mProcessTimeList.clear()
        mBeautyFrameTimeList.clear()
        mTxQualityList.clear()
        mLocalVideoStatsList.clear()
        mProcessMaxTimeList.clear()
        mEncodeFrameTimeList.clear()
        mLastReportTime = System.currentTimeMillis()
    }

    fun onLocalVideoStatsNotify(localVideoStats: LocalVideoStats) {
        // Drops stats whose encoded width or height is 0xffff or more before they reach the queue.
        if (localVideoStats.encodedFrameWidth >= SHORT_MAXT || localVideoStats.encodedFrameHeight >= SHORT_MAXT) {
            return
        }
        val msg = mHandler?.obtainMessage(NOTIFY_LOCALVIDEOSTATS)
        msg?.obj = localVideoStats
        mHandler?.sendMessage(msg)
    }


    fun onTxQualityNotify(uid: String?, txQuality: Int) {
        ALog.i(TAG, "onTxQualityNotify uid=$uid,txQuality=$txQuality" + ",euid=" + mAthCatonPromptInfo?.euid)
        // Only values reported for uid "0" are queued; values for any other uid are logged and
        // ignored.
        if (TextUtils.equals(uid, TXQUALITY_BROADCAST_UID)) {
            val msg = mHandler?.obtainMessage(NOTIFY_TXQUALITY)
            msg?.obj = TxQuality(txQuality)
            mHandler?.sendMessage(msg)
        }
    }

    fun updateAthCatonPromptInfo(info: AthCatonPromptInfo?) {
        // Runs on the handler thread so the clear and the new UUID do not interleave with a report
        // in progress; later reports carry the new info and UUID.
        mHandler?.post {
            resetData()
            mAthCatonPromptInfo = info
            mUUID = UUidUtil.getUUID32()
            ALog.i(TAG, "updateAthCatonPromptInfo " + mAthCatonPromptInfo)
        }
    }

    fun updateCatonPromptBroadcastInfo(info: CatonPromptBroadcastInfo?) {
        // Stored on the caller thread; the handler reads its frameRate when the message below is
        // handled, so a newer call before that message is processed wins.
        mCatonPromptBroadcastInfo = info
        ALog.i(TAG, "updateCatonPromptBroadcastInfo " + mCatonPromptBroadcastInfo)
        mCatonPromptBroadcastInfo?.let { broadcastInfo ->
            val qxd = broadcastInfo.qxd
            val frameRate = broadcastInfo.frameRate
            val camera = broadcastInfo.camera
            ALog.i(TAG, "updateCatonPromptBroadcastInfo " + qxd + ',' + frameRate + ',' + camera)
            // No message is sent when info is null, so the current frame rate stays as it was.
            val msg = mHandler?.obtainMessage(NOTIFY_UPDATE_CATONPROMPTBROADCASTINFO)
            mHandler?.sendMessage(msg)
        }
    }


    override fun onFrameProcess(processTime: Double, beautyFrameTime: Long, encodeTime: Long, maxTime: Long) {
        try {
            ALog.i(TAG, "onFrameProcess processTime=$processTime,mHandler=$mHandler,$this")
            // Values at or below 0 are rejected here because handFrameArrived divides 1000 by
            // processTime.
            if (processTime <= 0) return
            val msg = mHandler?.obtainMessage(NOTIFY_FRAME_ARRIVED)
            msg?.obj = FrameInfo(processTime, beautyFrameTime, encodeTime, maxTime)
            mHandler?.sendMessage(msg)
        } catch (ignore: Exception) {
            ALog.e(TAG, "onFrameProcess", ignore)
        }
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops notifications.
     */
    override fun observeLivePublishQualityListener(iLivePublishQualityListener: ILivePublishQualityListener?) {
        mListener = iLivePublishQualityListener
    }

    fun notifyLivePublishQuality(it: LivePublishQuality) {
        // Only DUMP and HIGH levels trigger an immediate report; other levels are ignored.
        if (it.catTonLeval == LivePublishQuality.CatTonLeval.DUMP ||
                it.catTonLeval == LivePublishQuality.CatTonLeval.HIGH) {
            val msg = mHandler?.obtainMessage(10005)
            msg?.obj = it.catTonLeval
            mHandler?.sendMessage(msg)
        }
    }
}
