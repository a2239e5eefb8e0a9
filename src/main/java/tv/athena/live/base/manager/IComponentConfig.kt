/*
 * Lists the component api classes that a ComponentManager loads.
 */
package tv.athena.live.base.manager

import tv.athena.live.base.arch.IComponentApi

/**
 * 组件配置: 需要加载的组件Api列表
 */
interface IComponentConfig {
    val components: List<Class<out IComponentApi>>
}
