/*
 * Holds common settings a module config can carry (app context, log callback and app id); the
 * companion copy builds a new holder from them.
 */
package tv.athena.live.common

import android.content.Context
import tv.athena.live.api.ILogDelegate

/**
 * 统一配置字段
 */
class CommonConfig {

    var applicationContext: Context? = null

    /**
     * 输出日志回调
     */
    var logDelegate: ILogDelegate? = null

    var compAppId: String? = null

    override fun toString(): String {
        return "CommonConfig(applicationContext=${applicationContext}, logDelegate=${logDelegate}, compAppId=${compAppId})"
    }

    companion object {
        /**
         * Shallow copy: the new holder shares the source's context and log delegate references.
         */
        fun copy(config: CommonConfig): CommonConfig {
            val copyConfig = CommonConfig()
            copyConfig.applicationContext = config.applicationContext
            copyConfig.compAppId = config.compAppId
            copyConfig.logDelegate = config.logDelegate

            return copyConfig
        }
    }
}
