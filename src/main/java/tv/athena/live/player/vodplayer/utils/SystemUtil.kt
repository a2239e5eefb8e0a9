package tv.athena.live.player.vodplayer.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import java.io.File

/**
 * 系统信息: cpu、内存、系统版本、屏幕分辨率, 用于播放统计上报
 */
object SystemUtil {
    private const val TAG = "SystemUtil"

    private var mLastTotalCpu = 0L
    private var mLastIdleCpu = 0L
    private var mLastAppCpu = 0L

    fun getOs(): String = "Android"

    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    /**
     * "宽*高" of the screen in pixels, "" without a context.
     */
    fun getScreenResolution(context: Context?): String {
        val metrics = context?.resources?.displayMetrics ?: return ""
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }

    fun getNumberOfCPUCores(): Int = Runtime.getRuntime().availableProcessors()

    /**
     * [0] is this process's cpu usage and [1] the whole system's, in percent, measured since the
     * previous call (since boot on the first call). Both are 0 when /proc cannot be read.
     */
    @Synchronized
    fun getCpuRate(): IntArray {
        val result = IntArray(2)
        try {
            val cpu = File("/proc/stat").readLines().first { it.startsWith("cpu ") }
                .split(Regex("\\s+")).drop(1).filter { it.isNotEmpty() }.map { it.toLong() }
            val total = cpu.sum()
            val idle = cpu[3] + (cpu.getOrNull(4) ?: 0L)
            val appFields = File("/proc/${Process.myPid()}/stat").readText()
                .substringAfterLast(")").trim().split(Regex("\\s+"))
            // utime and stime are fields 14 and 15 of the stat line, 12 and 13 after the name.
            val app = appFields[11].toLong() + appFields[12].toLong()

            val totalDiff = total - mLastTotalCpu
            if (totalDiff > 0) {
                result[0] = ((app - mLastAppCpu) * 100 / totalDiff).toInt()
                result[1] = ((totalDiff - (idle - mLastIdleCpu)) * 100 / totalDiff).toInt()
            }
            mLastTotalCpu = total
            mLastIdleCpu = idle
            mLastAppCpu = app
        } catch (e: Exception) {
            ALog.w(TAG, "getCpuRate error: $e")
        }
        return result
    }

    /**
     * Percent of the device memory in use, 0 without a context.
     */
    fun getUsedPercentValue(context: Context?): Int {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        if (info.totalMem <= 0) {
            return 0
        }
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    /**
     * Memory of this process in MB (total PSS), 0 without a context.
     */
    fun getAppMemoryUser(context: Context?): Int {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0
        val infos = am.getProcessMemoryInfo(intArrayOf(Process.myPid()))
        return infos?.firstOrNull()?.totalPss?.div(1024) ?: 0
    }

    /**
     * Total device memory in MB from /proc/meminfo, 0 when it cannot be read.
     */
    fun getTotalMemorySize(): Long {
        return try {
            val line = File("/proc/meminfo").readLines().first { it.startsWith("MemTotal") }
            line.split(Regex("\\s+"))[1].toLong() / 1024
        } catch (e: Exception) {
            ALog.w(TAG, "getTotalMemorySize error: $e")
            0L
        }
    }
}
