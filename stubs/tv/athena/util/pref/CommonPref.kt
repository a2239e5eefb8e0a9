// Stand-in for the athena util SDK's CommonPref: the app's common SharedPreferences.
package tv.athena.util.pref

import android.content.Context
import android.content.SharedPreferences
import tv.athena.util.RuntimeInfo

/**
 * Creates one SharedPreferences wrapper lazily, with double-checked locking. instance() throws
 * IllegalStateException while no application context is found.
 */
class CommonPref private constructor(private val pref: SharedPreferences) {

    fun getString(key: String): String? = pref.getString(key, null)

    fun putString(key: String, value: String?) {
        pref.edit().putString(key, value).apply()
    }

    companion object {
        private const val PREF_NAME = "CommonPref"

        @Volatile
        private var sInstance: CommonPref? = null

        @JvmStatic
        fun instance(): CommonPref {
            sInstance?.let { return it }
            synchronized(this) {
                sInstance?.let { return it }
                val context = RuntimeInfo.getSAppContext()
                    ?: throw IllegalStateException("no application context")
                return CommonPref(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)).also { sInstance = it }
            }
        }
    }
}
