/*
 * Holds the global current service environment, starting at PRODUCT; each assignment logs the
 * change and re-registers every stored broadcast with Service.
 */
package tv.athena.live.request.env

import kotlin.properties.Delegates

import tv.athena.live.request.internal.BroadcastStorage
import tv.athena.live.streambase.services.Service
import tv.athena.live.utils.ALog

object EnvHolder {
    /**
     * The observer runs after every assignment, even when the new value equals the old one.
     */
    var currentServiceEnv: ServiceEnv by Delegates.observable<ServiceEnv>(YYServiceEnv.PRODUCT) { p, o, n ->
        ALog.i("EnvHolder", "currentServiceEnv Changed, from $o to $n")
        BroadcastStorage.getBroadcastMap().takeIf { it.isNotEmpty() }?.forEach {
            Service.instance().unregister(it.value)
            // re-register
            Service.instance().register(it.value)
        }
    }
}
