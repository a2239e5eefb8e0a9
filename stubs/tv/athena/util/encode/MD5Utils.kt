// Stand-in for the athena util SDK's MD5Utils: MD5 of a file, as lower-case hex.
package tv.athena.util.encode

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object MD5Utils {

    /** The MD5 of the file at [path] in lower-case hex, or null when it cannot be read. */
    @JvmStatic
    fun fileMd5(path: String?): String? {
        if (path.isNullOrEmpty() || !File(path).isFile) {
            return null
        }
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(path).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) {
                    break
                }
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    @JvmStatic
    @Throws(java.io.IOException::class)
    fun getFileMd5String(path: String?): String? = fileMd5(path)
}
