/*
 * Reads device and system facts: Build fields, the default locale, the Android ID, a root check
 * and a MAC address from wlan0 or from the interface bound to an IPv4 address. Properties are
 * computed again on every access. The lookups that catch failures return a fallback, an empty
 * string or 02:00:00:00:00:00, instead of throwing.
 */
package tv.athena.live.streambase.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import java.io.File
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale

object DeviceUtils {

    private const val TAG = "DeviceUtils"

    @JvmStatic
    val systemVersion: String get() = Build.VERSION.RELEASE

    @JvmStatic
    @Deprecated("Old stuff", ReplaceWith("getModel()"))
    val systemModel: String get() = Build.MODEL

    @JvmStatic
    val deviceBrand: String get() = Build.BRAND

    @JvmStatic
    val systemLanguage: String get() = Locale.getDefault().language

    @JvmStatic
    val deviceSerial: String get() = Build.SERIAL

    @JvmStatic
    val localeStringForWeb: String
        get() {
            // An empty locale string leaves language as "", which passes through the split and
            // replace unchanged.
            var language: String = if (TextUtils.isEmpty(Locale.getDefault().toString()))
                ""
            else
                Locale.getDefault().toString()
            // Trailing empty pieces are dropped, so a locale ending in "_" does not add an empty
            // part.
            val lans = language.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // Only the first two parts are kept when there are three or more, e.g. "zh_CN_#Hans"
            // becomes "zh_CN"; "en_US" and "en" are left as they are.
            if (lans.size > 2) {
                language = "${lans[0]}_${lans[1]}"
            }
            // Underscores become hyphens, so "zh_CN" is returned as "zh-CN".
            return language.replace("_".toRegex(), "-")
        }

    /**
     * 设备AndroidID
     */
    @JvmStatic
    @Deprecated("Old stuff", ReplaceWith("getAndroidID()"))
    fun getAndroidID(ctx: Context): String {
        // Any Throwable from the resolver lookup gives an empty string.
        return try {
            Settings.System.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Reports rooted as soon as a file named su exists in any listed directory; only existence is
     * checked, not whether it runs.
     */
    fun isDeviceRooted(): Boolean {
        val su = "su"
        val locations = arrayOf(
            "/system/bin/",
            "/system/xbin/",
            "/sbin/",
            "/system/sd/xbin/",
            "/system/bin/failsafe/",
            "/data/local/xbin/",
            "/data/local/bin/",
            "/data/local/"
        )
        for (location in locations) {
            if (File(location + su).exists()) {
                return true
            }
        }
        return false
    }

    fun getSDKVersionName(): String = Build.VERSION.RELEASE

    fun getSDKVersionCode(): Int = Build.VERSION.SDK_INT

    /**
     * With no excepts, only the placeholder 02:00:00:00:00:00 counts as excluded; with excepts,
     * only those values are excluded and the placeholder passes.
     */
    private fun isAddressNotInExcepts(address: String, vararg excepts: String): Boolean {
        if (excepts.isEmpty()) return "02:00:00:00:00:00" != address
        for (filter in excepts) {
            if (address == filter) {
                return false
            }
        }
        return true
    }

    /**
     * Looks for an interface named wlan0, ignoring case, and formats its hardware address; returns
     * the placeholder if none matches, its address is empty, or enumeration throws.
     */
    private fun getMacAddressByNetworkInterface(): String {
        try {
            val nis: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (nis.hasMoreElements()) {
                val ni = nis.nextElement() ?: continue
                if (ni.name.equals("wlan0", true)) {
                    val macBytes: ByteArray? = ni.hardwareAddress
                    if (macBytes != null && macBytes.isNotEmpty()) {
                        val res1 = java.lang.StringBuilder()
                        for (b in macBytes) {
                            // Each byte becomes two lowercase hex digits and a colon; the
                            // substring then drops the final colon, so six bytes give 17
                            // characters.
                            res1.append(String.format("%02x:", b))
                        }
                        return res1.substring(0, res1.length - 1)
                    }
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return "02:00:00:00:00:00"
    }

    /**
     * Takes the interface that owns the address from getInetAddress and formats its hardware
     * address the same way; any miss or exception gives the placeholder.
     */
    private fun getMacAddressByInetAddress(): String {
        try {
            val inetAddress: InetAddress? = getInetAddress()
            if (inetAddress != null) {
                val ni = NetworkInterface.getByInetAddress(inetAddress)
                if (ni != null) {
                    val macBytes: ByteArray? = ni.hardwareAddress
                    if (macBytes != null && macBytes.isNotEmpty()) {
                        val res1 = java.lang.StringBuilder()
                        for (b in macBytes) {
                            res1.append(String.format("%02x:", b))
                        }
                        return res1.substring(0, res1.length - 1)
                    }
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return "02:00:00:00:00:00"
    }

    /**
     * Walks interfaces that are up and returns the first non-loopback address whose text has no
     * colon, which skips IPv6 forms; null when none is found or a SocketException is thrown.
     */
    private fun getInetAddress(): InetAddress? {
        try {
            val nis: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (nis.hasMoreElements()) {
                val ni = nis.nextElement()
                if (!ni.isUp) {
                    continue
                }
                val addresses = ni.inetAddresses
                while (addresses.hasMoreElements()) {
                    val inetAddress = addresses.nextElement()
                    if (!inetAddress.isLoopbackAddress) {
                        val hostAddress = inetAddress.hostAddress
                        if (hostAddress.indexOf(':') < 0) {
                            return inetAddress
                        }
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return null
    }

    fun getManufacturer():String = Build.MANUFACTURER

    /**
     * Trims the model and removes all whitespace inside it, so "Model X 1" becomes "ModelX1"; a
     * null model gives an empty string.
     */
    fun getModel():String = Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""
}
