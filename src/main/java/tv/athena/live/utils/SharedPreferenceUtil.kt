/*
 * Reads and writes strings and ints in one private SharedPreferences file named by PREF_NAME. With
 * a null context, writes do nothing and reads return defValue. Writes use apply, which commits
 * asynchronously.
 */
package tv.athena.live.utils

import android.content.Context

/**
 * SDK 自己的 SharedPreferences 读写
 */
class SharedPreferenceUtil {
    companion object {
        private const val PREF_NAME = "ath_live_sdk_pref"

        /**
         * Returns null for a null context, and each caller passes that null on through its ?.
         * chain.
         */
        private fun prefs(context: Context?) =
            context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        fun saveString(context: Context?, key: String, value: String?) {
            prefs(context)?.edit()?.putString(key, value)?.apply()
        }

        fun getString(context: Context?, key: String, defValue: String?): String? {
            return prefs(context)?.getString(key, defValue) ?: defValue
        }

        fun saveInt(context: Context?, key: String, value: Int) {
            prefs(context)?.edit()?.putInt(key, value)?.apply()
        }

        fun getInt(context: Context?, key: String, defValue: Int): Int {
            return prefs(context)?.getInt(key, defValue) ?: defValue
        }
    }
}
