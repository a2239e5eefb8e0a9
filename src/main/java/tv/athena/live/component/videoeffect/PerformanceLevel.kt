/*
 * Lists phone performance levels for VideoEffectConfig; Level_1 is the only one defined.
 */
package tv.athena.live.component.videoeffect

/**
 * 手机性能等级
 */
enum class PerformanceLevel {
    Level_1
}
