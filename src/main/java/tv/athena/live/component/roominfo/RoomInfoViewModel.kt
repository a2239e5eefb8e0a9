/*
 * Holds the room-info function objects and fans lifecycle, app-status and network events out to
 * them. A map keyed by API interface class is filled once at construction. onCreate passes the
 * component to each object, then subscribes to Sly messages and to the engine's network provider;
 * onDestroy undoes both before destroying each object. Sly delivers ApplicationStatus to
 * appStatus, and getFuncApi hands out an object by its interface class.
 */
package tv.athena.live.component.roominfo

import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.Sly
import tv.athena.live.api.IBeautyConfigApi
import tv.athena.live.api.IFuncApi
import tv.athena.live.api.ILiveRoomInfoApi
import tv.athena.live.api.IOnlineListApi
import tv.athena.live.api.IScreenTextApi
import tv.athena.live.base.mvvm.BaseComponentViewModel
import tv.athena.live.component.RoomInfoComponent
import tv.athena.live.component.roominfo.beauty.BeautyConfigImpl
import tv.athena.live.component.roominfo.liveroominfo.LiveRoomInfoImpl
import tv.athena.live.component.roominfo.onlinelist.OnlineListImpl
import tv.athena.live.component.roominfo.screentext.ScreenTextImpl
import tv.athena.live.room.api.INetworkProvider
import tv.athena.live.status.ApplicationStatus
import tv.athena.live.utils.ALog

/**
 * <pre>
 * 描述	：  RoomInfo ViewModel
 */
class RoomInfoViewModel : BaseComponentViewModel<RoomInfoComponent>() {
    /**
     * 功能对象列表
     */
    private val mFuncApis = hashMapOf<Class<out IFuncApi>, BaseFunc>()

    /**
     * mFuncApis is declared above this block, so it is already initialized when initFuncApi fills
     * it; moving the declaration below would break construction.
     */
    init {
        initFuncApi()
    }

    companion object {
        const val TAG = "RoomInfoViewModel"
    }

    override fun onCreate(component: RoomInfoComponent) {
        super.onCreate(component)
        mFuncApis.values.forEach {
            it.onCreate(component)
        }
        Sly.subscribe(this)
        // Because of the safe calls, no network subscription is made when the room, engine or
        // provider is absent.
        component.liveRoom?.engine?.getNetworkProvider()?.subscribeNetworkStatus(mNetworkStateChangedListener)
    }

    override fun onDestroy() {
        // Listeners are removed before each object's onDestroy runs, the reverse of the order used
        // in onCreate.
        Sly.unSubscribe(this)
        component?.liveRoom?.engine?.getNetworkProvider()?.unSubscribeNetworkStatus(mNetworkStateChangedListener)
        mFuncApis.values.forEach {
            it.onDestroy(component)
        }
        super.onDestroy()
    }

    /**
     * 初始化功能对象列表
     */
    private fun initFuncApi() {
        mFuncApis[IScreenTextApi::class.java] = ScreenTextImpl()
        mFuncApis[ILiveRoomInfoApi::class.java] = LiveRoomInfoImpl()
        mFuncApis[IOnlineListApi::class.java] = OnlineListImpl()
        mFuncApis[IBeautyConfigApi::class.java] = BeautyConfigImpl()
    }

    @MessageBinding
    fun appStatus(applicationStatus: ApplicationStatus) {
        mFuncApis.values.forEach {
            it.onAppStatus(applicationStatus)
        }
    }

    /**
     * 网络状态监听
     */
    private val mNetworkStateChangedListener = object : INetworkProvider.OnNetworkCallback {
        override fun onNetChanged(isConn: Boolean) {
            // Only reconnect events are forwarded; a false value reaches no function object, so
            // onNetChanged in BaseFunc subclasses is only ever called with true.
            if (isConn) {
                mFuncApis.values.forEach {
                    it.onNetChanged(isConn = isConn)
                }
            }
        }
    }

    /**
     * 获取功能对象api
     * @param apiClass 功能对象api class
     */
    fun <T : IFuncApi> getFuncApi(apiClass: Class<T>): T {
        // Returns the object registered for exactly this class; for a class outside the four
        // entered in initFuncApi, the lookup gives null and an error is logged.
        val api = mFuncApis[apiClass]
        if (api == null) {
            ALog.e(TAG, "*** getFuncApi.NotFound[$apiClass] ***")
        }
        return api as T
    }
}
