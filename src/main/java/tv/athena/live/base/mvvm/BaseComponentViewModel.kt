package tv.athena.live.base.mvvm

import tv.athena.live.base.arch.IComponent
import tv.athena.live.base.arch.IComponentViewModel

/**
 * 组件 ViewModel 基类, 持有所属组件, 并记录组件是否已创建.
 */
open class BaseComponentViewModel<T : IComponent<*>> : IComponentViewModel {
    open var component: T? = null

    private var hasCreated = false

    /**
     * The subclass must call super.onCreate.
     */
    open fun onCreate(component: T) {
        // isActive() turns true only here, so a subclass override that skips super stays inactive
        // with a null component.
        this.component = component
        hasCreated = true
    }

    /**
     * The subclass must call super.onDestroy.
     */
    open fun onDestroy() {
        // Clears the component reference, so isActive() returns false until onCreate runs again.
        component = null
        hasCreated = false
    }

    /**
     * ViewModel 是否有效， true: 组件已经创建，ViewModel 可用
     */
    fun isActive(): Boolean = hasCreated
}
