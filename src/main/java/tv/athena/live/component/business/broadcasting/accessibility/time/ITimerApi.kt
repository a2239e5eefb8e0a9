/*
 * Start and stop a live timer and register its observers.
 */
package tv.athena.live.component.business.broadcasting.accessibility.time

/**
 * 开播计时
 */
interface ITimerApi {

    fun startTimer()

    fun stopTimer()

    fun addObserTimeListener(listener: ObserTimeListener)
}
