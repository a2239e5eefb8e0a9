/*
 * Collects component API classes through a Builder. The built config's components property hands
 * back the builder's own backing list, not a copy.
 */
package tv.athena.live.api

import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.manager.IComponentConfig

class ComponentConfig private constructor() : IComponentConfig {

    private val mComponents = arrayListOf<Class<out IComponentApi>>()

    override val components: List<Class<out IComponentApi>>
        get() = mComponents

    override fun toString(): String {
        return "ComponentConfig(mComponents=$mComponents)"
    }

    class Builder {

        private val config = ComponentConfig()

        private fun allComponent() = apply {
            //FIXME  需要补充
        }

        fun addComponent(componentApiCls: Class<out IComponentApi>) = apply {
            // Duplicates are skipped, so each class is kept once, in first-added order.
            if (!config.mComponents.contains(componentApiCls)) {
                config.mComponents.add(componentApiCls)
            }
        }

        /**
         * build returns the same instance on every call, so addComponent after build still changes
         * a config already returned.
         */
        fun build(): ComponentConfig = config
    }
}
