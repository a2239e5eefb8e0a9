/*
 * Runs download work on one background thread and offers a blocking HTTP download into a
 * directory. downloadTask queues any Runnable on the single-thread executor, so queued tasks run
 * one at a time in submission order. downloadSync blocks the calling thread, so it fits inside
 * such a task, and returns the written file's absolute path or null.
 */
package tv.athena.live.utils

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * 后台下载: 单线程执行下载任务, 同步下载文件到目录
 */
object DownloadUtil {

    private const val TAG = "DownloadUtil"

    private val mExecutor = Executors.newSingleThreadExecutor()

    fun downloadTask(task: Runnable) {
        mExecutor.execute(task)
    }

    /**
     * @return 下载后的文件路径, 失败为 null
     */
    fun downloadSync(url: String?, dir: String?, fileName: String?): String? {
        if (url.isNullOrEmpty() || dir.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            return null
        }
        var connection: HttpURLConnection? = null
        return try {
            File(dir).mkdirs()
            val target = File(dir, fileName)
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            // Any status other than 200 returns null here, and the finally block still
            // disconnects.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                ALog.i(TAG, "downloadSync failed code = ${connection.responseCode}")
                return null
            }
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
            target.absolutePath
        } catch (e: Exception) {
            ALog.e(TAG, "downloadSync", e)
            null
        } finally {
            connection?.disconnect()
        }
    }
}
