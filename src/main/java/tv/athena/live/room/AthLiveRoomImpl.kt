/*
 * Drives one live room. The constructor builds the components, activeOn hooks the room into the
 * process lifecycle, Sly and the engine and attaches the components, and activeOff reverses that
 * and resets shared state. Channel status events and bzSid changes fan out to every
 * LiveRoomComponent, while foreground and background transitions reach every component. destroy
 * runs activeOff, tears the components down and blocks later lazy loads.
 */
package tv.athena.live.room

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner

import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.live.basesdk.liveroom.LivePlatformSdk
import tv.athena.live.api.ComponentConfig
import tv.athena.live.api.IAthLiveRoom
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.LiveRoomDataModel
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.mvvm.LiveRoomComponent
import tv.athena.live.status.ApplicationStatus
import tv.athena.live.status.BzChannelStatusEvent
import tv.athena.live.utils.ALog

class AthLiveRoomImpl(
    private val initParams: IAthLiveRoom.AthLiveRoomInitParams
) : BaseLiveRoom(), LifecycleObserver {

    companion object {
        const val TAG = "AthLiveRoomImpl"
    }

    private val mComponentManager: LiveRoomComponentManager = LiveRoomComponentManager()

    private var mJoinRoomParams: HashMap<String, Any?>? = null

    private val mLiveRoomDataModel = LiveRoomDataModel()

    /**
     * Set only by destroy and never cleared; lazyLoadComponents checks it.
     */
    private var mIsDestroy: Boolean = false

    /**
     * Components are created and get onCreate here, before any activeOn call; a null component
     * config yields an empty list.
     */
    init {
        val componentConfig = initParams.componentConfig
        val componentList = ArrayList(componentConfig?.components ?: emptyList())
        val commonConfig = LivePlatformSdk.getInstance().getLivePlatformConfig()?.commonConfig
        val uid = initParams.uid
        mComponentManager.initComponent(initParams.roomId, uid, componentList, commonConfig)
    }

    override fun createEngine(): AthEngine {
        return AthEngineImpl()
    }

    /**
     * The observer is removed before it is added, so repeated activeOn calls never register
     * bzSidObserver twice.
     */
    override fun activeOn(joinParams: HashMap<String, Any?>?, callback: IDataCallback<IAthLiveRoom.JoinResult>?) {
        ALog.i(TAG, "activeOn: $initParams")
        mJoinRoomParams = joinParams
        initRoom()

        //通过AthenabzSid变化，再通知组件
        mComponentManager.commonViewModel?.removeObserveBzSidForever(bzSidObserver)
        mComponentManager.commonViewModel?.observeBzSidForever(bzSidObserver)
    }

    /**
     * Clears the common view model state and drops bzSidObserver before detaching. destroy calls
     * this too, and the engine's started flag stops onStop from running twice.
     */
    override fun activeOff() {
        ALog.i(TAG, "activeOff: $mJoinRoomParams")

        // 重置
        mComponentManager.commonViewModel?.setHasRegisterBroadcastByBzSid(false)
        mComponentManager.commonViewModel?.resetAll()
        mComponentManager.commonViewModel?.removeObserveBzSidForever(bzSidObserver)
        deInitRoom()
    }

    override fun updateUid(uid: Long) {
        ALog.i(TAG, "updateUid: $uid")
        mComponentManager.commonViewModel.setMyUid(uid)
    }

    /**
     * Components are detached from the room before deInitComponent destroys them and empties the
     * map.
     */
    override fun destroy() {
        activeOff()
        mComponentManager.deInitComponent()
        mIsDestroy = true
    }

    /**
     * A failure to observe the process lifecycle is swallowed, so the Sly subscription, engine
     * start and component attachment still happen.
     */
    private fun initRoom() {
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (ignored: Exception) {
        }
        Sly.subscribe(this)
        (engine as AthEngine).start()
        notifyComponentAttachedToRoom()
    }

    private fun deInitRoom() {
        try {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        } catch (ignored: Exception) {
        }
        Sly.unSubscribe(this)
        (engine as AthEngine).stop()
        notifyComponentDetachedFromRoom()
    }

    override fun <T : IComponentApi> getLiveRoomComponentApi(apiClass: Class<T>?): T {
        return mComponentManager.getOtherComponentApi(apiClass)
    }

    /**
     * Refreshes sid and uid from the common view model on each call and returns the same shared
     * instance.
     */
    override fun getLiveRoomDataModel(): LiveRoomDataModel {
        mLiveRoomDataModel.sid = mComponentManager.commonViewModel?.bzSid
        mLiveRoomDataModel.uid = mComponentManager.commonViewModel?.myUid
        return mLiveRoomDataModel
    }

    /**
     * Only LiveRoomComponent instances receive room callbacks here; other components in the map
     * are skipped.
     */
    private fun notifyComponentAttachedToRoom() {
        ALog.i(TAG, "notifyComponentAttachedToRoom")
        mComponentManager.getAllComponents().forEach { (_, component) ->
            if (component is LiveRoomComponent<*, *, *>) {
                component.onAttachedToRoom(this@AthLiveRoomImpl)
            }
        }
    }

    private fun notifyComponentDetachedFromRoom() {
        ALog.i(TAG, "notifyComponentDetachedFromRoom")
        mComponentManager.getAllComponents().forEach { (_, component) ->
            if (component is LiveRoomComponent<*, *, *>) {
                component.onDetachedFromRoom()
            }
        }
    }

    private fun notifyJoinServerChannel(bzSid: String?) {
        ALog.i(TAG, "notifyJoinServerChannel: $bzSid")
        mComponentManager.getAllComponents().forEach { (_, component) ->
            if (component is LiveRoomComponent<*, *, *>) {
                component.onJoinChannel(bzSid)
            }
        }
    }

    private fun notifyLeaveServerChannel(bzSid: String?) {
        ALog.i(TAG, "notifyLeaveServerChannel: $bzSid")
        mComponentManager.getAllComponents().forEach { (_, component) ->
            if (component is LiveRoomComponent<*, *, *>) {
                component.onLeaveChannel(bzSid)
            }
        }
    }

    private fun notifyLiveRoomIdChanged(bzSid: String?) {
        ALog.i(TAG, "notifyLiveRoomIdChanged: $bzSid")
        mComponentManager.getAllComponents().forEach { (_, component) ->
            if (component is LiveRoomComponent<*, *, *>) {
                component.onLiveRoomIdChanged(bzSid)
            }
        }
    }

    /**
     * Statuses -1 and 0 are accepted silently, 1 notifies a join, 2 notifies a leave, and any
     * other value is only logged. For example, status 2 with sid "123" calls onLeaveChannel("123")
     * on each LiveRoomComponent.
     */
    @MessageBinding
    fun onChannelStatusEvent(event: BzChannelStatusEvent) {
        ALog.w(TAG, "onChannelStatusEvent: $event")
        when (event.status) {
            -1, 0 -> {}
            1 ->
                notifyJoinServerChannel(event.sid)
            2 ->
                notifyLeaveServerChannel(event.sid)
            else -> ALog.w(TAG, "onChannelStatusEvent: unHandle status")
        }
    }

    /**
     * Fires on process ON_START while the room is observed. It posts a foreground status on Sly
     * and calls onStart on every component, not only on LiveRoomComponent ones.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun appOnForeground() {
        ALog.i(TAG, "appOnForeground")
        Sly.postMessage(ApplicationStatus(ApplicationStatus.Status.ONFOREGROUND))
        mComponentManager.getAllComponents().forEach { (_, component) ->
            component?.onStart()
        }
    }

    /**
     * Mirrors appOnForeground for ON_STOP, posting a background status and calling onStop on every
     * component.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun appOnBackground() {
        ALog.i(TAG, "appOnBackground")
        Sly.postMessage(ApplicationStatus(ApplicationStatus.Status.ONBACKGROUND))
        mComponentManager.getAllComponents().forEach { (_, component) ->
            component?.onStop()
        }
    }

    /**
     * The manager has already run onAllComponentsReady and onCreate on the returned components;
     * here only the LiveRoomComponent ones are attached to this room.
     */
    override fun lazyLoadComponents(config: ComponentConfig) {
        if (mIsDestroy) {
            ALog.w(TAG, "lazyLoadComponents: liveRoom is call destroy, ignore!")
            return
        }
        ALog.i(TAG, "lazyLoadComponents: $config")
        val componentObjs = mComponentManager.lazyLoadComponent(config.components)
        componentObjs.forEach { component ->
            if (component is LiveRoomComponent<*, *, *>) {
                component.onAttachedToRoom(this)
            }
        }
    }

    override fun toString(): String {
        return "AthLiveRoomImpl(obj=${super.toString()} initParams=$initParams)"
    }

    /**
     * Forwards each new bzSid value to the components as a room id change.
     */
    private val bzSidObserver = Observer<String> { bzSid ->
        notifyLiveRoomIdChanged(bzSid)
    }
}
