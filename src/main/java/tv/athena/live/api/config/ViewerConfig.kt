/*
 * Viewer configuration holding optional YLK and CDN init params, both null until assigned, and
 * naming ViewerConfigConsumer as its consumer.
 */
package tv.athena.live.api.config

import tv.athena.live.common.BaseConfig
import tv.athena.live.common.IConfigConsumer
import tv.athena.live.streamaudience.CdnInitParams
import tv.athena.live.streambase.model.YLKInitParams

open class ViewerConfig : BaseConfig() {

    var params: YLKInitParams? = null

    var cdnInitParams: CdnInitParams? = null

    /**
     * Returns the consumer class itself, not an instance.
     */
    override fun getConsumerImplCls(): Class<out IConfigConsumer<out BaseConfig>>? {
        return ViewerConfigConsumer::class.java
    }
}
