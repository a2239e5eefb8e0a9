/*
 * Gets each tick as elapsed seconds and as formatted text.
 */
package tv.athena.live.component.business.broadcasting.accessibility.time

/**
 * 开播时长的变化: 秒数与 HH:mm:ss 文本
 */
interface ObserTimeListener {

    fun changeLiveTime(second: Long)

    fun changeLiveTimeStr(timeStr: String)
}
