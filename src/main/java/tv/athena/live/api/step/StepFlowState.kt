/*
 * Three states of a start-stream flow: idle, starting and started.
 */
package tv.athena.live.api.step

/**
 * 开播流程状态
 */
enum class StepFlowState {
    IDLE,
    STARTING,
    STARTED
}
