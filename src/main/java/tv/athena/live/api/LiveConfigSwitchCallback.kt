/*
 * Single-method hook that lets the host pick one element of the given LiveConfig list.
 */
package tv.athena.live.api

import tv.athena.live.streamanagerchor.bean.LiveConfig

/**
 * 开播/转推时从直播类型对应的码率配置列表中选出要用的一项；返回 null 时由内部规则选择
 */
interface LiveConfigSwitchCallback {

    fun getLiveConfig(liveConfigs: List<LiveConfig>): LiveConfig?
}
