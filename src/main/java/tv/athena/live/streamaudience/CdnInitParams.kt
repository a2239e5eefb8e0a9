/*
 * Carries the CDN player init params and the GSLB config into AudienceKit.init. Either one may be
 * null, and the code that consumes them skips the matching setup.
 */
package tv.athena.live.streamaudience

import tv.athena.live.player.util.GslbSDKConfig
import tv.athena.live.streamaudience.model.CdnPlayerInitParams

/**
 * Desc: cdn初始化参数
 * 包括cdn播放器的初始化参数和gslb初始化参数
 */
class CdnInitParams(cdnPlayerInitParams: CdnPlayerInitParams?,
                    gslbSDKConfig: GslbSDKConfig?) {
    var mCdnPlayerInitParams: CdnPlayerInitParams? = cdnPlayerInitParams  //cdn播放器参数
    var mGslbSDKConfig: GslbSDKConfig? = gslbSDKConfig  //gslb sdk参数

    override fun toString(): String {
        return "CdnInitParams(mCdnPlayerInitParams=$mCdnPlayerInitParams, mGslbSDKConfig=$mGslbSDKConfig)"
    }
}
