/*
 * Gives Step subclasses empty onCancel and onFinish, so neither has to be overridden.
 */
package tv.athena.live.internal

import tv.athena.live.framework.arch.flows.Step

/**
 * @Description: 若继承此类，清重写onCancel和onFinish生命周期
 */
abstract class StepDelegate<I, O> : Step<I, O>() {
    override fun onCancel() {
    }

    override fun onFinish() {
    }
}
