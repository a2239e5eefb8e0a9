// Stand-in for the athena util SDK's DeviceUtils: facts about the device and its locale.
package tv.athena.util

import android.os.Build
import java.util.Locale

object DeviceUtils {

    @JvmStatic
    fun getSystemCountry(): String = Locale.getDefault().country

    @JvmStatic
    fun getSystemLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getModel(): String = Build.MODEL ?: ""

    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
}
