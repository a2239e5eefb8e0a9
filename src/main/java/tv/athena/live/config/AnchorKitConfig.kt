/*
 * Holds optional YLKInitParams supplied from outside, and names AnchorKitConfigConsumer as the
 * consumer class for this config.
 */
package tv.athena.live.config

import tv.athena.live.common.BaseConfig
import tv.athena.live.common.IConfigConsumer
import tv.athena.live.streambase.model.YLKInitParams

/**
 * 支持外部配置YLKInitParams信息
 */

open class AnchorKitConfig : BaseConfig() {
    var params: YLKInitParams? = null

    override fun getConsumerImplCls(): Class<out IConfigConsumer<out BaseConfig>>? {
        return AnchorKitConfigConsumer::class.java
    }
}
