/*
 * Fluent wrapper over ComponentConfig.Builder that collects component api classes and builds an
 * IComponentConfig.
 */
package tv.athena.live.base.manager

import tv.athena.live.api.ComponentConfig
import tv.athena.live.base.arch.IComponentApi

/**
 * 构建ComponentManager使用的组件配置
 */
class ComponentConfigBuilder {

    private val builder = ComponentConfig.Builder()

    /**
     * Returns this builder, so addComponent calls can be chained.
     */
    fun addComponent(componentApiCls: Class<out IComponentApi>) = apply {
        builder.addComponent(componentApiCls)
    }

    fun build(): IComponentConfig = builder.build()
}
