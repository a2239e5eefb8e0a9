/*
 * Forwards process-wide settings to transvod. The local DNS flag and the uid are each wrapped as a
 * one-key JSON string for P2pManager.setParameter, while config maps go straight to
 * Preference.setMediaConfig.
 */
package tv.athena.live.player.vodplayer

import com.yy.transvod.p2p.P2pManager
import com.yy.transvod.preference.OnDnsHostResolveCallback
import com.yy.transvod.preference.Preference

import java.util.HashMap

import tv.athena.live.player.vodplayer.utils.ALog

object VodPlayerPreference {
    private const val TAG = "VodPlayerPreference"

    private val dnsHostResolveCallback = OnDnsHostResolveCallback { _ -> null }

    fun initVodPlayerDns() {
        ALog.i(TAG, "initVodPlayerDns ----------------------")
    }

    fun enableLocalDns(enable: Boolean) {
        val stringBuilder = StringBuilder()
        // For enable=true this builds {"enableLocalDNS":true}.
        stringBuilder.append("{").append("\"enableLocalDNS\":").append(enable).append('}')
        val local = stringBuilder.toString()
        ALog.i(TAG, "enableLocalDns: $local")
        P2pManager.setParameter(local)
    }

    fun setUid(uid: Long) {
        val stringBuilder = StringBuilder()
        // The uid is appended unquoted, so 42 gives {"setUidStr":42}.
        stringBuilder.append("{").append("\"setUidStr\":").append(uid).append('}')
        val local = stringBuilder.toString()
        ALog.i(TAG, "setUid: $uid")
        P2pManager.setParameter(local)
    }

    fun setVodConfigs(map: HashMap<String, String>?) {
        // Null and empty maps are dropped, so Preference never gets an empty config.
        map ?: return
        if (map.isEmpty()) return
        Preference.setMediaConfig(map)
    }

    var localP2pOption: Int = 0
}
