/*
 * Reads the integer p2p setting from the private shared preferences file p2p_config. It returns 0
 * when no context is available or the key is absent.
 */
package tv.athena.live.streamaudience.utils

import android.content.Context

import tv.athena.live.streambase.Env
import tv.athena.live.streambase.log.YLKLog

object P2PConfigTestUtil {
    fun readP2PConfigFile(): Int {
        YLKLog.i("P2PConfigTestUtil", "p2p " + Env.instance().context())
        var config = 0
        if (Env.instance().context() != null) {
            val configPreference = Env.instance().context().getSharedPreferences("p2p_config", Context.MODE_PRIVATE)
            config = configPreference.getInt("p2p", 0)
        }
        YLKLog.i("P2PConfigTestUtil", "p2p $config")
        return config
    }
}
