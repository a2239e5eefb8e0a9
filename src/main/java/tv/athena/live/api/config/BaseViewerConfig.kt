/*
 * Holds the player engine, CDN and GSLB settings that BaseViewerConfigConsumer reads when it is
 * initialized.
 */
package tv.athena.live.api.config

import tv.athena.live.common.BaseConfig
import tv.athena.live.common.IConfigConsumer
import tv.athena.live.player.util.GslbSDKConfig
import tv.athena.live.streamaudience.model.CdnPlayerInitParams
import tv.athena.live.streambase.model.YLKInitParams

class BaseViewerConfig :  BaseConfig() {
    // lib live player init param
    var initParams : YLKInitParams? = null
    // lib live player cdn param
    var cdnParams : CdnPlayerInitParams? = null
    // gslb param
    var gslbSDKConfig : GslbSDKConfig? = null


    /**
     * Names the consumer class, so the config framework can pair this config with
     * BaseViewerConfigConsumer.
     */
    override fun getConsumerImplCls(): Class<out IConfigConsumer<out BaseConfig>>? {
        return BaseViewerConfigConsumer::class.java
    }
}
