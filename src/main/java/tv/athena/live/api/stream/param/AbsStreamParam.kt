/*
 * Holds the common settings for starting a channel broadcast: a mutable type that starts at 0,
 * plus a callback and an extra map that stay null until set.
 */
package tv.athena.live.api.stream.param

import tv.athena.live.api.LiveConfigSwitchCallback

/**
 * 频道开播参数描述类
 *
 */
abstract class AbsStreamParam {
    /**
     * 频道开播类型
     */
    var type: Int = 0

    /**
     * 直播配置切换回调
     */
    var liveConfigSwitchCallback: LiveConfigSwitchCallback? = null

    /**
     * 额外的数据
     */
    var extraMap: Map<String, Any>? = null

    /**
     * The callback and map appear through their own string forms.
     */
    override fun toString(): String {
        return "AbsStreamParam(type=$type, liveConfigSwitchCallback=$liveConfigSwitchCallback, extraMap=$extraMap)"
    }
}
