// Stand-in for the athena service SDK's ISvcService (an Axis service): configures the service channel.
package tv.athena.service.api

interface ISvcService {

    fun config(): SvcConfig
}

/**
 * Builder returned by ISvcService.config(); apply() hands the values to the service channel.
 */
class SvcConfig internal constructor() {

    private var appId: Long = 0L
    private var defaultRouteArgs: String? = null

    fun setAppId(appId: Long): SvcConfig {
        this.appId = appId
        return this
    }

    fun setDefaultRouteArgs(routeArgs: String?): SvcConfig {
        this.defaultRouteArgs = routeArgs
        return this
    }

    fun apply() {
        Service.configure(appId, defaultRouteArgs)
    }
}

internal class SvcServiceImpl : ISvcService {

    override fun config(): SvcConfig = SvcConfig()
}
