// Stand-in for the athena util SDK's FileUtils: file checks and deletion.
package tv.athena.util.common

import java.io.File

object FileUtils {

    @JvmStatic
    fun isFileExists(file: File?): Boolean = file != null && file.exists()

    /** Deletes the file or the directory with all it holds; true when nothing is left at [path]. */
    @JvmStatic
    fun delete(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val file = File(path)
        return !file.exists() || file.deleteRecursively()
    }
}
