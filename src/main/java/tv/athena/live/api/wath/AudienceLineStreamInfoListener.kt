/*
 * Each method registers an action that runs when audience CDN lines arrive, leave or are
 * recommended, or when the CDN status changes.
 */
package tv.athena.live.api.wath

import tv.athena.live.api.wath.bean.LineStreamInfo

/**
 * 观众端CDN线路的变化监听: 线路到达, 线路离开, 推荐线路, CDN状态
 */
interface AudienceLineStreamInfoListener {

    fun onAudienceLineStreamInfoArrive(action: (List<LineStreamInfo>) -> Unit)

    fun onAudienceLineStreamLeave(action: (List<LineStreamInfo>) -> Unit)

    fun onRecommendLineStream(action: (List<LineStreamInfo>) -> Unit)

    fun onAudienceCDNStatus(action: (AudienceCDNStatus) -> Unit)
}
