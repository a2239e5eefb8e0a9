/*
 * One-method listener that is handed a non-null LivePublishQualityV2 report.
 */
package tv.athena.live.api.broadcast

import tv.athena.live.api.broadcast.bean.LivePublishQualityV2

/**
 * 主播端上行质量监听
 */
interface ILivePublishQualityListener {

    fun notifyLivePublishQualityV2(livePublishQualityV2: LivePublishQualityV2)
}
