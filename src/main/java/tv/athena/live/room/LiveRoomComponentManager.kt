/*
 * Creates, readies and destroys live room components on top of BaseComponentManager. initComponent
 * fills the shared common view model and component context, builds components from API classes,
 * then runs the all-ready and all-create passes. lazyLoadComponent runs the same passes only on
 * the newly built components and returns them. deInitComponent destroys every component, empties
 * both maps and resets the create guard.
 */
package tv.athena.live.room

import java.util.ArrayList

import tv.athena.live.base.arch.IComponent
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.manager.BaseComponentManager
import tv.athena.live.base.manager.ComponentConfigBuilder
import tv.athena.live.base.manager.ComponentManager
import tv.athena.live.common.CommonConfig
import tv.athena.live.utils.ALog

class LiveRoomComponentManager : BaseComponentManager() {

    private var hasCreateComponent = false

    companion object {
        const val TAG = "LiveRoomComponentManager"
    }

    /**
     * A null uid or sid leaves the common view model's current value unchanged; the context is
     * filled before traverseToInit builds any component.
     */
    fun initComponent(
        sid: String? = null,
        myUid: Long?,
        componentApiClsList: List<Class<out IComponentApi>>?,
        commonConfig: CommonConfig?
    ) {
        ALog.i(TAG, "initComponent(\n$sid, \n$myUid, \n$componentApiClsList)")
        myUid?.let {
            mCommonViewModel.setMyUid(it)
        }
        sid?.let {
            mCommonViewModel.setBzSid(it)
        }
        //绑定框架的context
        mComponentContext.componentManager = this
        mComponentContext.commonViewModel = mCommonViewModel
        mComponentContext.commonConfig = commonConfig

        val componentConfigBuilder = ComponentConfigBuilder()
        componentApiClsList?.forEach {
            componentConfigBuilder.addComponent(it)
        }
        traverseToInit(componentConfigBuilder.build())

        onAllReady()
        onAllCreate()
    }

    fun lazyLoadComponent(componentConfigs: List<Class<out IComponentApi>>?): ArrayList<IComponent<*>> {
        ALog.i(TAG, "lazyLoadComponent: $componentConfigs")
        val componentConfigBuilder = ComponentConfigBuilder()
        componentConfigs?.forEach {
            componentConfigBuilder.addComponent(it)
        }
        // Every new component gets onAllComponentsReady before any of them gets onCreate, the same
        // order initComponent uses.
        val componentObjs = traverseToInit(componentConfigBuilder.build())
        componentObjs.forEach { component ->
            component.onAllComponentsReady()
        }
        componentObjs.forEach { component ->
            component.onCreate()
        }
        return componentObjs
    }

    /**
     * Destruction runs before the maps are cleared, so every component still present gets
     * onDestroy.
     */
    fun deInitComponent() {
        ALog.i(TAG, "deInitComponent  $this")
        onAllDestroy()
        mComponents.clear()
        mComponentApiMap.clear()
        hasCreateComponent = false
    }

    private fun onAllDestroy() {
        mComponents.forEach { (_, component) ->
            component?.onDestroy()
        }
    }

    private fun onAllCreate() {
        // This runs at most once per init cycle; deInitComponent resets the flag.
        if (hasCreateComponent) {
            return
        }
        mComponents.forEach { (_, component) ->
            component?.onCreate()
        }
        hasCreateComponent = true
    }

    /**
     * Returns the live map rather than a copy, so callers see later lazy loads and the clearing
     * done by deInitComponent.
     */
    fun getAllComponents(): Map<Class<out IComponent<*>>, IComponent<*>> {
        return mComponents
    }
}
