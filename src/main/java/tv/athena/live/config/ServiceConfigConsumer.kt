/*
 * Applies a ServiceConfig at init by storing it and, when it carries an environment, assigning
 * that to EnvHolder, which re-registers stored broadcasts; it requests no server keys and ignores
 * server config.
 */
package tv.athena.live.config

import tv.athena.live.common.IConfigConsumer
import tv.athena.live.request.env.EnvHolder
import tv.athena.live.request.env.ServiceEnv

class ServiceConfigConsumer : IConfigConsumer<ServiceConfig> {
    private var config: ServiceConfig? = null

    override fun onInit(config: ServiceConfig) {
        this.config = config
        // apply the service env from config as the current one
        config.serviceEnv?.let {
            EnvHolder.currentServiceEnv = it
        }
    }

    override fun getConsumeConfig(): ServiceConfig? {
        return config
    }

    override fun expectServerConfigurationKeys(): List<String> {
        return emptyList()
    }

    override fun onConfigFromServer(configMap: Map<String, String>) {
    }
}
