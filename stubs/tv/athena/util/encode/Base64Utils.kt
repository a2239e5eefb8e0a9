// Stand-in for the athena util SDK's Base64Utils: Base64 with android.util.Base64 flags.
package tv.athena.util.encode

import android.util.Base64

object Base64Utils {

    @JvmStatic
    fun decode(str: String?, flags: Int): ByteArray = Base64.decode(str ?: "", flags)

    @JvmStatic
    fun encodeToString(input: ByteArray?, flags: Int): String = Base64.encodeToString(input ?: ByteArray(0), flags)
}
