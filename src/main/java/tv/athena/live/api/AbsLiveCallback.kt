package tv.athena.live.api

import tv.athena.live.api.entity.StepResult

/**
 *
 * 用于一键启播时，结果回调
 */
abstract class AbsLiveCallback : LiveCallback{

    /**
     * 可用于统计各步骤成功/耗时
     *
     * @param stepName 步骤名称
     * @param stepResult 详见 [StepResult]
     */
    open fun onStepResult(stepName: String, stepResult: StepResult) {
    }

    /**
     * 可用于统计失败步骤，未统计到的步骤运行后，必然成功
     *
     * @param stepName 步骤名称
     * @param athCode 错误码
     * @param athMsg 错误信息
     * @param stepResult 详见 [StepResult]
     */
    open fun onStepError(stepName: String, athCode: Int, athMsg: String, stepResult: StepResult?) {
    }

    /**
     * 某一步骤开始执行回调
     *
     * @param stepName 步骤名称
     */
    open fun onStepStart(stepName: String) {
    }

    /**
     * 某一步骤执行失败，但可回滚
     *
     * @param stepName 步骤名称
     * @param reason 错误原因
     */
    open fun onStepRollback(stepName: String, reason: String?) {
    }

    /**
     * 全部步骤都成功
     */
    override fun onSuccess() {
    }

    /**
     * 启播失败 调用 [onStepError] 替代
     */
    final override fun onStepError(athCode: Int, athMsg: String, stepResult: StepResult?) {}

    /**
     * 启播成功 调用 [onStepResult] 替代
     */
    final override fun onStepResult(stepResult: StepResult) {}
}
