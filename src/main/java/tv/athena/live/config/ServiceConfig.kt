/*
 * Holds an optional service environment and broadcast type, and names ServiceConfigConsumer as the
 * class that applies them.
 */
package tv.athena.live.config

import tv.athena.live.common.BaseConfig
import tv.athena.live.common.IConfigConsumer
import tv.athena.live.request.env.ServiceEnv

class ServiceConfig : BaseConfig() {
    var serviceEnv: ServiceEnv? = null
    var broadcastType: Long? = null

    override fun getConsumerImplCls(): Class<out IConfigConsumer<out BaseConfig>>? {
        return ServiceConfigConsumer::class.java
    }
}
